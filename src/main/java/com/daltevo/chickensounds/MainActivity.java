/*
 * Drives a soundboard screen of 28 image cells, each tied by its grid position to a raw sound
 * resource. onCreate builds the grid, an empty placeholder player, the interstitial request and
 * all listeners. A tap passes a gate made of isClickable and lastTappedPosition, then swaps
 * mPlayer for a new player of that cell's sound, while a long press only records the sound and
 * asks whether to make it the ringtone. Both write the shared resourceId, which setAsRintone
 * reads: saveas first copies the raw resource to a fixed file on external storage and registers
 * it, then setAsRintone registers that file again and sets it as the default ringtone. A banner is
 * rebuilt on each resume, playback stops in onStop, and back opens an exit dialog sized from the
 * screen metrics taken in onCreate.
 */
package com.daltevo.chickensounds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends Activity {

    /**
     * Holds the sound cells. A position reported by its listeners indexes gridArray and also
     * selects the sound in both switch statements below, so the grid order and the switch cases
     * have to stay aligned.
     */
    GridView gridView;

    /**
     * Created and loaded once per onCreate, and shown by its own listener as soon as it loads.
     * onBackPressed sets this field to null, and the listener reads the field rather than a
     * captured copy, so an ad that finishes loading after the exit dialog opened is not shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * The banner currently placed in the banner container, or null before the first resume.
     * displayAd removes and destroys this view before it builds the next one, so repeated resumes
     * replace the banner instead of adding another.
     */
    private AdView adView;
    /**
     * Ad unit identifiers are passed to the ad objects exactly as written here. The banner one is
     * public and static, so it can be read without an instance of this activity.
     */
    private String Interstitial_Ad_id = "ca-app-pub-0000000000000000/0000000000";
    public static String Banner_Ad_id = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Entries for the exit dialog. This class only reads the list, and every read is guarded by a
     * null check and a size of at least four, because indices 0 to 3 are used directly; with a
     * shorter list the dialog keeps whatever its layout file shows.
     */
    public static List<App> appsList;
    /**
     * Backing list for the grid adapter, filled in onCreate before the adapter is created. Its
     * order decides which picture sits at each position, and so which sound that position plays.
     */
    ArrayList<Item> gridArray = new ArrayList<>();
    /**
     * Raw resource id of the last tapped or long-pressed cell. Zero means no cell has been chosen
     * on this activity instance, and setAsRintone then only asks the user to pick one. Because a
     * tap also writes it, the ringtone button saves whichever sound was played or long-pressed
     * last.
     */
    int resourceId = 0;

    /**
     * Display size in pixels, read once in onCreate. onBackPressed sizes and places every view of
     * the exit dialog from these two values, so they have to be set before the first back press.
     */
    private int screenWidth, screenHeight;
    /**
     * Together with lastTappedPosition this forms the tap gate. It goes false when a sound starts
     * and returns to true from a player's completion listener, or when onStop() stops the sound.
     */
    private boolean isClickable = true;

    /**
     * Connectivity sampled once at the end of onCreate and not refreshed later. It decides whether
     * LoadApps runs and, in the exit dialog, whether the app tiles get their grid layout and click
     * handlers.
     */
    private Boolean isInternetPresent = false;

    /**
     * Used only in onCreate, to take the single connectivity sample stored in isInternetPresent.
     */
    private ConnectionDetector cd;


    /**
     * Exit dialog built anew on each back press; the cancel and exit listeners dismiss whatever
     * dialog this field holds when they run.
     */
    private Dialog customDialog;
    /**
     * One builder shared by every long press. Each long press sets the title and both buttons
     * again before show(), so a dialog never carries buttons left over from an earlier press.
     */
    private AlertDialog.Builder dialog;
    /**
     * A single pulsing scale animation made in onCreate and started on all four app tiles of the
     * exit dialog, so the tiles pulse in step with each other.
     */
    private Animation animation;
    /**
     * Ringtone button; its tap runs setAsRintone on whatever resourceId the last tap or long press
     * left.
     */
    ImageView setAsRintone;
    ImageView moreApps;



    /**
     * The one player used for grid sounds. onCreate gives it an empty player, and each accepted
     * tap points the field at a new player for the chosen sound and releases the player it
     * replaced, so at most one grid sound plays at a time.
     */
    MediaPlayer mPlayer;

    /**
     * Adapter over gridArray that supplies the grid's cell views.
     */
    CustomGridViewAdapter customGridAdapter;
    /**
     * Directory shared by saveas and setAsRintone: the external storage root, a slash, the package
     * name and a trailing slash. If the root is /sdcard, this becomes
     * /sdcard/com.daltevo.chickensounds/. Both methods build it in the same way, so the file
     * saveas writes is the file setAsRintone registers.
     */
    String dataPath;
    /**
     * Evaluated when the activity object is constructed, before onCreate runs, from the external
     * storage directory at that moment.
     */
    String ringtoneDir = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/media/Ringtones/";
    String ringtone = ringtoneDir + "/scaryRingtones.mp3";

    /**
     * Sets up the screen in a fixed order: screen metrics and the pulse animation first, because
     * the exit dialog needs both, then the 28 grid items and the adapter, the placeholder player,
     * the interstitial request, the long-press and tap handlers, the two buttons, and last the
     * connectivity check that may start LoadApps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pixel size of the default display. The exit dialog's ratios such as 450/480 and 750/800
        // are written against a 480 by 800 screen, so on exactly that screen they come out as
        // plain pixel counts, and on other screens they scale in proportion.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        // Shrinks the view from full size to 90 percent around its own centre, with both pivots at
        // 0.5 relative to the view. With a 300 ms duration, infinite repeats and REVERSE mode,
        // each shrink-and-grow cycle lasts 600 ms and runs until the view clears the animation.
        animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);

        // All 28 images are decoded at full resolution here and handed to the grid items, which
        // hold them for the life of the activity. Image N goes with sound N, since position N-1
        // maps to R.raw.soundN in both listeners.
        Bitmap laughingsound1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image1);
        Bitmap laughingsound2 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image2);
        Bitmap laughingsound3 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image3);
        Bitmap laughingsound4 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image4);
        Bitmap laughingsound5 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image5);
        Bitmap laughingsound6 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image6);
        Bitmap laughingsound7 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image7);
        Bitmap laughingsound8 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image8);
        Bitmap laughingsound9 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image9);
        Bitmap laughingsound10 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image10);
        Bitmap laughingsound11 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image11);
        Bitmap laughingsound12= BitmapFactory.decodeResource(getResources(),
                R.drawable.image12);
        Bitmap laughingsound13= BitmapFactory.decodeResource(getResources(),
                R.drawable.image13);
        Bitmap laughingsound14= BitmapFactory.decodeResource(getResources(),
                R.drawable.image14);
        Bitmap laughingsound15= BitmapFactory.decodeResource(getResources(),
                R.drawable.image15);
        Bitmap laughingsound16= BitmapFactory.decodeResource(getResources(),
                R.drawable.image16);
        Bitmap laughingsound17= BitmapFactory.decodeResource(getResources(),
                R.drawable.image17);
        Bitmap laughingsound18 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image18);
        Bitmap laughingsound19= BitmapFactory.decodeResource(getResources(),
                R.drawable.image19);
        Bitmap laughingsound20 = BitmapFactory.decodeResource(getResources(),
                R.drawable.image20);
        Bitmap laughingsound21= BitmapFactory.decodeResource(getResources(),
                R.drawable.image21);
        Bitmap laughingsound22= BitmapFactory.decodeResource(getResources(),
                R.drawable.image22);
        Bitmap laughingsound23= BitmapFactory.decodeResource(getResources(),
                R.drawable.image23);
        Bitmap laughingsound24= BitmapFactory.decodeResource(getResources(),
                R.drawable.image24);
        Bitmap laughingsound25= BitmapFactory.decodeResource(getResources(),
                R.drawable.image25);
        Bitmap laughingsound26= BitmapFactory.decodeResource(getResources(),
                R.drawable.image26);
        Bitmap laughingsound27= BitmapFactory.decodeResource(getResources(),
                R.drawable.image27);
        Bitmap laughingsound28= BitmapFactory.decodeResource(getResources(),
                R.drawable.image28);


        // The order of these adds is the grid order: position 0 is "chicken Sound 1" and position
        // 27 is "chicken Sound 28". Inserting or moving an item here has to be mirrored in both
        // switch statements below, which map positions to sounds by number.
        gridArray.add(new Item(laughingsound1, "chicken Sound 1"));
        gridArray.add(new Item(laughingsound2, "chicken Sound 2"));
        gridArray.add(new Item(laughingsound3, "chicken Sound 3"));
        gridArray.add(new Item(laughingsound4, "chicken Sound 4"));
        gridArray.add(new Item(laughingsound5, "chicken Sound 5"));
        gridArray.add(new Item(laughingsound6, "chicken Sound 6"));
        gridArray.add(new Item(laughingsound7, "chicken Sound 7"));
        gridArray.add(new Item(laughingsound8, "chicken Sound 8"));
        gridArray.add(new Item(laughingsound9, "chicken Sound 9"));
        gridArray.add(new Item(laughingsound10, "chicken Sound 10"));
        gridArray.add(new Item(laughingsound11, "chicken Sound 11"));
        gridArray.add(new Item(laughingsound12, "chicken Sound 12"));
        gridArray.add(new Item(laughingsound13, "chicken Sound 13"));
        gridArray.add(new Item(laughingsound14, "chicken Sound 14"));
        gridArray.add(new Item(laughingsound15, "chicken Sound 15"));
        gridArray.add(new Item(laughingsound16, "chicken Sound 16"));
        gridArray.add(new Item(laughingsound17, "chicken Sound 17"));
        gridArray.add(new Item(laughingsound18, "chicken Sound 18"));
        gridArray.add(new Item(laughingsound19, "chicken Sound 19"));
        gridArray.add(new Item(laughingsound20, "chicken Sound 20"));
        gridArray.add(new Item(laughingsound21, "chicken Sound 21"));
        gridArray.add(new Item(laughingsound22, "chicken Sound 22"));
        gridArray.add(new Item(laughingsound23, "chicken Sound 23"));
        gridArray.add(new Item(laughingsound24, "chicken Sound 24"));
        gridArray.add(new Item(laughingsound25, "chicken Sound 25"));
        gridArray.add(new Item(laughingsound26, "chicken Sound 26"));
        gridArray.add(new Item(laughingsound27, "chicken Sound 27"));
        gridArray.add(new Item(laughingsound28, "chicken Sound 28"));

        // The adapter receives gridArray and the per-cell layout; the grid shows the items in list
        // order.
        gridView = findViewById(R.id.grid_view);
        customGridAdapter = new CustomGridViewAdapter(this,
                R.layout.laughingsounds, gridArray);
        gridView.setAdapter(customGridAdapter);

        // A bare player with no data source. It gives the first tap an object to call isPlaying()
        // on, which reports false here, and that first tap then releases it as the replaced
        // player.
        mPlayer = new MediaPlayer();

        // The interstitial is requested once per onCreate; nothing in this class requests another
        // one later.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Interstitial_Ad_id);

        // The listener reaches the ad through the field, so the null assignment in onBackPressed
        // affects what onAdLoaded sees.
        interstitialAd.setAdListener(new AdListener() {

            // Shows the ad the moment it has loaded, which can be well after the grid appears. The
            // null check is what makes the onBackPressed assignment effective: once the exit
            // dialog has opened, a late load shows nothing.
            public void onAdLoaded() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            // A failed load is ignored, and no further request is made, so this activity instance
            // shows no interstitial after a failure.
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        // A default request with no extra targeting, also used in the same form for the banner in
        // displayAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);


        // Created once here and reused by every long press.
        dialog = new AlertDialog.Builder(this);

        // A long press only chooses a sound and asks a question; it plays nothing and leaves
        // isClickable and lastTappedPosition unchanged, so the tap gate behaves as if the long
        // press had not happened.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to R.raw.sound(i+1): a long press on the fifth cell gives i = 4
                // and so sound5. Any position outside 0 to 27 falls to the default and chooses
                // sound9, the same sound the ninth cell plays.
                switch (i) {
                    case 0:
                        resourceId = R.raw.sound1;
                        break;
                    case 1:
                        resourceId = R.raw.sound2;
                        break;
                    case 2:
                        resourceId = R.raw.sound3;
                        break;
                    case 3:
                        resourceId = R.raw.sound4;
                        break;
                    case 4:
                        resourceId = R.raw.sound5;
                        break;
                    case 5:
                        resourceId = R.raw.sound6;
                        break;
                    case 6:
                        resourceId = R.raw.sound7;
                        break;
                    case 7:
                        resourceId = R.raw.sound8;
                        break;
                    case 8:
                        resourceId = R.raw.sound9;
                        break;
                    case 9:
                        resourceId = R.raw.sound10;
                        break;
                    case 10:
                        resourceId = R.raw.sound11;
                        break;
                    case 11:
                        resourceId = R.raw.sound12;
                        break;
                    case 12:
                        resourceId = R.raw.sound13;
                        break;
                    case 13:
                        resourceId = R.raw.sound14;
                        break;
                    case 14:
                        resourceId = R.raw.sound15;
                        break;
                    case 15:
                        resourceId = R.raw.sound16;
                        break;
                    case 16:
                        resourceId = R.raw.sound17;
                        break;
                    case 17:
                        resourceId = R.raw.sound18;
                        break;
                    case 18:
                        resourceId = R.raw.sound19;
                        break;
                    case 19:
                        resourceId = R.raw.sound20;
                        break;
                    case 20:
                        resourceId = R.raw.sound21;
                        break;
                    case 21:
                        resourceId = R.raw.sound22;
                        break;
                    case 22:
                        resourceId = R.raw.sound23;
                        break;
                    case 23:
                        resourceId = R.raw.sound24;
                        break;
                    case 24:
                        resourceId = R.raw.sound25;
                        break;
                    case 25:
                        resourceId = R.raw.sound26;
                        break;
                    case 26:
                        resourceId = R.raw.sound27;
                        break;
                    case 27:
                        resourceId = R.raw.sound28;
                        break;
                    default:
                        resourceId = R.raw.sound9;
                        break;
                }

                // Yes calls setAsRintone with the resourceId just stored. No closes the dialog
                // without undoing anything, so resourceId keeps the long-pressed sound and a later
                // tap on the ringtone button uses it.
                dialog.setTitle("Do you want to set as Ringtone?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        setAsRintone();
                                    }

                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).show();

                // Returning true consumes the long press, so no tap (and no sound) follows on
                // release.
                return true;
            }
        });

        // Each accepted tap stops any sound still running, starts a fresh player for the cell's
        // sound, records that sound in resourceId and releases the replaced player, all before the
        // handler returns.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    // A tap is accepted when the last sound has finished, or when it targets a
                    // different cell than the last accepted tap. For example: tap cell 3, then tap
                    // cell 3 again while it plays, and the second tap is ignored. Tap cell 5
                    // instead, and cell 3 is stopped and cell 5 starts. lastTappedPosition starts
                    // at 0, but the first tap always passes because isClickable starts true.
                    if (isClickable || lastTappedPosition != i) {

                        // Cleared before the new player exists and set back by that player's
                        // completion listener or by onStop(). A sound stopped early by a different
                        // tap never reports completion, but the next player's listener takes over.
                        isClickable = false;
                        // Stored before the switch, so the gate on the next tap compares against
                        // this cell whether or not the switch matched a case.
                        lastTappedPosition = i;
                        // The player this tap replaces, released once the switch has made the new
                        // one.
                        MediaPlayer previous = mPlayer;


                        // Each of the 28 cases repeats the same steps with its own sound, keeping
                        // resourceId equal to the sound that plays. A new cell needs a new case
                        // with both the playing branch and the idle branch.
                        switch (i) {
                            case 0:
                                resourceId = R.raw.sound1;
                                // The running sound is stopped first so two sounds never overlap.
                                // The field then points at a new player; the stopped one is
                                // released after the switch.
                                if (mPlayer.isPlaying()) {

                                    mPlayer.stop();

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound1);
                                    // The listener is attached after start(). Completion events
                                    // are delivered through the main thread's looper, so the
                                    // callback cannot run before this handler has finished and the
                                    // listener is in place, even for a very short sound.
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            // Reopens the gate for every cell, this one included.
                                            // lastTappedPosition keeps its value, so replaying the
                                            // same cell depends on this flag alone.
                                            isClickable = true;
                                        }
                                    });

                                } else {

                                    // Nothing is playing, either because nothing has been tapped
                                    // yet or because the last sound has finished. A new player is
                                    // created in either case, and the earlier one is released
                                    // after the switch.
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound1);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            // The second cell sets sound2 for both playback and a later ringtone
                            // save.
                            case 1:
                                resourceId = R.raw.sound2;
                                if (mPlayer.isPlaying()) {

                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound2);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound2);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }

                                break;
                            case 2:
                                resourceId = R.raw.sound3;
                                if (mPlayer.isPlaying()) {

                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound3);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound3);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }

                                    });
                                }
                                break;

                            // Worked case of the gate: tapping this cell twice in quick
                            // succession, the second tap sees isClickable false and
                            // lastTappedPosition 3 equal to i, so it is dropped and sound4 keeps
                            // playing from the start of the first tap.
                            case 3:

                                resourceId = R.raw.sound4;

                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound4);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound4);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 4:
                                resourceId = R.raw.sound5;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound5);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound5);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            // After this case resourceId is R.raw.sound6, so the ringtone button
                            // now saves this sound even if a different cell had been long-pressed
                            // just before.
                            case 5:
                                resourceId = R.raw.sound6;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound6);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound6);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 6:
                                resourceId = R.raw.sound7;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound7);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound7);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 7:
                                resourceId = R.raw.sound8;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound8);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound8);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;

                            // R.raw.sound9 is also the default of the long-press switch, so a long
                            // press on an unmatched position chooses the same resource this cell
                            // plays.
                            case 8:

                                resourceId = R.raw.sound9;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound9);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound9);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            // From this case on the resource number has two digits, but the rule
                            // stays the same: position 9 plays sound10.
                            case 9:
                                resourceId = R.raw.sound10;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound10);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound10);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 10:
                                resourceId = R.raw.sound11;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound11);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound11);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 11:
                                resourceId = R.raw.sound12;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound12);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound12);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 12:
                                resourceId = R.raw.sound13;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound13);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound13);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 13:
                                resourceId = R.raw.sound14;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound14);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound14);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });

                                }
                                break;
                            // If sound15 has finished and this cell is tapped again, isClickable
                            // is true and isPlaying() is false, so the else branch builds a new
                            // player; the finished player is released below instead of being
                            // rewound and reused.
                            case 14:
                                resourceId = R.raw.sound15;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound15);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound15);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 15:
                                resourceId = R.raw.sound16;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound16);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound16);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 16:
                                resourceId = R.raw.sound17;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound17);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound17);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 17:
                                resourceId = R.raw.sound18;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound18);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound18);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            // If onStop stopped sound19 and the user returns, isPlaying() reports
                            // false, so a tap here takes the else branch and the stopped player is
                            // released by the common step after the switch.
                            case 18:
                                resourceId = R.raw.sound19;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound19);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound19);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;


                            case 19:
                                resourceId = R.raw.sound20;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound20);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound20);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 20:
                                resourceId = R.raw.sound21;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound21);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound21);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 21:
                                resourceId = R.raw.sound22;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound22);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound22);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 22:
                                resourceId = R.raw.sound23;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound23);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound23);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;

                            // A long press on this cell sets the same sound24 without playing it;
                            // a later tap here plays it and writes the same value into resourceId
                            // again.
                            case 23:
                                resourceId = R.raw.sound24;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound24);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound24);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 24:
                                resourceId = R.raw.sound25;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound25);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound25);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            case 25:
                                resourceId = R.raw.sound26;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound26);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound26);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;

                            case 26:
                                resourceId = R.raw.sound27;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound27);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound27);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;
                            // Position 27 is the 28th and last cell. A position beyond it matches
                            // no case: resourceId and mPlayer stay as they were, and the check
                            // below releases nothing.
                            case 27:
                                resourceId = R.raw.sound28;
                                if (mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound28);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                } else {

                                    mPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound28);
                                    mPlayer.start();
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            isClickable = true;
                                        }
                                    });
                                }
                                break;


                        }
                        // When a case ran, mPlayer is a new object and previous is the stopped,
                        // finished or placeholder player, which is released here after the field
                        // already points at its successor, so mPlayer never refers to a released
                        // player. When no case ran, both references are the same object and it
                        // stays alive.
                        if (previous != mPlayer) {
                            previous.release();
                        }

                    }

            }
        });

        // Before any tap or long press resourceId is 0, so this button only shows the prompt
        // asking for a selection.
        setAsRintone = findViewById(R.id.ringtone);
        setAsRintone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                setAsRintone();
            }
            });

        // Opens a store search through a market: URI in whichever app handles that scheme.
        moreApps = findViewById(R.id.moreapps);
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:ExamplePublisher&hl=en"));
                startActivity(search);

            }
        });


        // The single connectivity sample is taken only after the grid and buttons are ready.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // doInBackground ignores its argument; the empty string only fills the varargs of
            // execute.
            new LoadApps().execute("");

        }

    }

    /**
     * Written only by a tap that passes the gate, never by a long press or by onStop, so a long
     * press on another cell does not change which cell counts as a repeat.
     */
    private int lastTappedPosition;

    /**
     * Replaces the default back handling: super.onBackPressed() is not called and the dialog
     * cannot be cancelled, so back alone does not leave this screen; leaving happens through the
     * dialog's exit button. Any exception while the dialog is built is swallowed, and back then
     * does nothing further.
     */
    @Override
    public void onBackPressed() {

        try {
            // Clearing the field stops a still-loading interstitial from appearing over the exit
            // dialog. It is not restored, so after the first back press this activity instance
            // shows no interstitial.
            interstitialAd = null;
            // A new dialog on each back press; the field then refers to this one, which the cancel
            // and exit buttons dismiss.
            customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(R.layout.exit_layout);
            customDialog.setCancelable(false);

            customDialog.show();
            // Lookups search the dialog's exit layout, not the activity. An id absent from that
            // layout gives null, and the first call on it throws into the catch at the end.
            RelativeLayout root = customDialog.findViewById(R.id.rootLayout);
            LinearLayout appsbg = customDialog.findViewById(R.id.appsbg);
            ImageView cancel = customDialog.findViewById(R.id.cancel);
            ImageView exit = customDialog.findViewById(R.id.exit);

            ImageView app1 = customDialog.findViewById(R.id.app1);
            ImageView app2 = customDialog.findViewById(R.id.app2);
            ImageView app3 = customDialog.findViewById(R.id.app3);
            ImageView app4 = customDialog.findViewById(R.id.app4);
            TextView app1Name = customDialog.findViewById(R.id.app1name);
            TextView app2Name = customDialog.findViewById(R.id.app2name);
            TextView app3Name = customDialog.findViewById(R.id.app3name);
            TextView app4Name = customDialog.findViewById(R.id.app4name);

            // Names are set only with at least four entries, since indices 0 to 3 are read;
            // otherwise the text views keep their layout text.
            if (appsList != null && appsList.size()>=4) {
                app1Name.setText(appsList.get(0).getAppName());
                app2Name.setText(appsList.get(1).getAppName());
                app3Name.setText(appsList.get(2).getAppName());
                app4Name.setText(appsList.get(3).getAppName());
            }

            // Sizes are written against a 480 by 800 reference and scaled by the real screen. On a
            // 720 by 1280 screen the root becomes 720*450/480 = 675 by 1280*750/800 = 1200. The
            // multiplication happens before the integer division, so only the final fraction is
            // dropped.
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(screenWidth * 450 / 480, screenHeight * 750 / 800);
            root.setLayoutParams(rootParams);

            // On the same 720 by 1280 screen the exit button is 720*300/480 = 450 wide and
            // 1280*115/800 = 184 high, with a left margin of 90 and a top margin of 720.
            RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(screenWidth * 300 / 480, screenHeight * 115 / 800);
            exitParams.setMargins(screenWidth * 60 / 480, screenHeight * 450 / 800, 0, 0);
            exit.setLayoutParams(exitParams);


            // On that screen the cancel button is 450 by 1280*125/800 = 200, placed at left 90 and
            // top 1280*550/800 = 880, the same left edge as the exit button.
            RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(screenWidth * 300 / 480, screenHeight * 125 / 800);
            cancelParams.setMargins(screenWidth * 60 / 480, screenHeight * 550 / 800, 0, 0);
            cancel.setLayoutParams(cancelParams);


            // The panel height is the width divided by 1.1 and truncated: 720 gives 654, from
            // 654.5. The side margins are a fiftieth of the width, 14 pixels each at 720.
            RelativeLayout.LayoutParams appsBgParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.1));
            appsBgParams.setMargins(screenWidth / 50, 0, screenWidth / 50, 0);
            appsbg.setLayoutParams(appsBgParams);


            // The two-by-two tile layout is applied only when connected; offline the tiles keep
            // their layout-file sizes. Each tile is a third of the width by a fifth of the height.
            // At 720 by 1280 the tiles are 240 by 256, with left margins 36 and 36 + 360 = 396 and
            // top margins 80 and 80 + 256 = 336.
            if (isInternetPresent) {
                RelativeLayout.LayoutParams app1Params = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
                app1Params.setMargins(screenWidth / 20, screenWidth / 9, 0, 0);
                app1.setLayoutParams(app1Params);

                RelativeLayout.LayoutParams app2Params = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
                app2Params.setMargins(screenWidth / 20 + (screenWidth / 2), screenWidth / 9, 0, 0);
                app2.setLayoutParams(app2Params);

                RelativeLayout.LayoutParams app3Params = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
                app3Params.setMargins(screenWidth / 20, screenWidth / 9 + (screenHeight / 5), 0, 0);
                app3.setLayoutParams(app3Params);

                RelativeLayout.LayoutParams app4Params = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
                app4Params.setMargins(screenWidth / 20 + (screenWidth / 2), screenWidth / 9 + (screenHeight / 5), 0, 0);
                app4.setLayoutParams(app4Params);
            }


            // Labels are placed whether or not the device is connected. Left margins are a
            // twenty-fifth of the width, 28 at a width of 720, or 28 + 360 = 388 for the right
            // column. The upper row sits at a fixed 15 pixels and the lower row at
            // screenHeight/2.1, which is 609 for a height of 1280.
            RelativeLayout.LayoutParams app1NameParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
            app1NameParams.setMargins(screenWidth / 25, 15, 0, 0);
            app1Name.setLayoutParams(app1NameParams);

            RelativeLayout.LayoutParams app2NameParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
            app2NameParams.setMargins(screenWidth / 25 + (screenWidth / 2), 15, 0, 0);
            app2Name.setLayoutParams(app2NameParams);

            RelativeLayout.LayoutParams app3NameParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
            app3NameParams.setMargins(screenWidth / 25, (int) (screenHeight / 2.1), 0, 0);
            app3Name.setLayoutParams(app3NameParams);

            RelativeLayout.LayoutParams app4NameParams = new RelativeLayout.LayoutParams(screenWidth / 3, screenHeight / 5);
            app4NameParams.setMargins(screenWidth / 25 + (screenWidth / 2), (int) (screenHeight / 2.1), 0, 0);
            app4Name.setLayoutParams(app4NameParams);


            // Same guard as the names: images are set only with four or more entries.
            if (appsList != null && appsList.size()>=4) {
                app1.setImageBitmap(appsList.get(0).getImage());
                app2.setImageBitmap(appsList.get(1).getImage());
                app3.setImageBitmap(appsList.get(2).getImage());
                app4.setImageBitmap(appsList.get(3).getImage());
            }


            // All four tiles share one Animation object, so they pulse together; they pulse even
            // when offline or with no images set.
            app1.startAnimation(animation);
            app2.startAnimation(animation);
            app3.startAnimation(animation);
            app4.startAnimation(animation);
            // Click handlers are attached only when connected and with four entries; otherwise the
            // tiles pulse but do nothing. Each handler reads appsList again when clicked, so it
            // opens whatever entry sits at its index at that moment.
            if (isInternetPresent && appsList != null && appsList.size()>=4) {

                app1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The entry's URL text is parsed as given and sent as a VIEW intent, so
                        // the app that opens depends on its scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList.get(0).getAppUrl())));
                    }
                });
                app2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList.get(1).getAppUrl())));
                    }
                });
                app3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList.get(2).getAppUrl())));
                    }
                });
                app4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList.get(3).getAppUrl())));
                    }
                });
            }
            // Cancel only closes the dialog; the activity stays, and the next back press builds a
            // new dialog.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    customDialog.dismiss();
                }
            });

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before finish(), so its window is closed before the
                    // activity goes away.
                    customDialog.dismiss();

                    finish();
                }
            });
        } catch (Exception ignored) {
        }


    }


    /**
     * Runs the XML parse off the main thread. doInBackground returns true when parseXmlData
     * completes and false when it throws; onPostExecute passes that value to super only, and this
     * task reads nothing back from the parser.
     */
    class LoadApps extends AsyncTask<String, Void, Boolean> {


        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                // A new parser for each run of the task.
                XmlDataParser xmlDataParser = new XmlDataParser();
                xmlDataParser.parseXmlData("http://apps.publisher.example/apps.xml");
            } catch (Exception ignored) {
                // Any Exception from the parse becomes false, so the background thread ends
                // normally.
                return false;
            }
            return true;
        }

        /**
         * Runs on the main thread after doInBackground, with its Boolean result.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }


    /**
     * Has three outcomes. With resourceId 0 it asks for a selection; when saveas fails it shows
     * "fail"; otherwise it registers the saved file again with full metadata and makes it the
     * default ringtone, showing "fail" or "Ringtone Selected". saveas has to run first in the same
     * call, because the steps after it read the file it writes, such as its length.
     */
    public void setAsRintone() {


        if (resourceId != 0) {
            if (saveas(resourceId)) {

                // Rebuilds dataPath exactly as saveas does. filepath repeats a slash, and
                // java.io.File collapses repeated separators, so ringtoneFile names the file
                // saveas just wrote.
                String cardRoot = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/";
                dataPath = cardRoot + getClass().getPackage().getName()
                        + "/";
                String filepath = dataPath + "/" + "examplefile" + ".mp3";
                File ringtoneFile = new File(filepath);


                ContentValues content = new ContentValues();
                content.put(MediaStore.MediaColumns.DATA,
                        ringtoneFile.getAbsolutePath());
                content.put(MediaStore.MediaColumns.TITLE, ringtoneFile.getName());
                // length() reads the file on disk now, after saveas has written the whole
                // resource, so SIZE matches the copy; a file that does not exist gives 0.
                content.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                content.put(MediaStore.Audio.Media.ARTIST, "artist");
                // The duration column takes milliseconds, read from the sound itself.
                MediaPlayer probe = MediaPlayer.create(MainActivity.this, resourceId);
                content.put(MediaStore.Audio.Media.DURATION,
                        probe.getDuration());
                // The probe only reports the duration; it is released right away and never
                // started.
                probe.release();
                // This row marks the file as a ringtone only, while saveas flagged its own row as
                // ringtone, notification and alarm. The delete below removes that earlier row, so
                // these flags are the ones left.
                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                content.put(MediaStore.Audio.Media.IS_ALARM, false);
                content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                // Remove any earlier media entry for this file before inserting it again
                Uri uri = MediaStore.Audio.Media
                        .getContentUriForPath(ringtoneFile.getAbsolutePath());
                // The where clause matches the DATA column against the file's absolute path, the
                // same value saveas inserted, so this delete also removes the row saveas just
                // added.
                getApplicationContext()
                        .getContentResolver()
                        .delete(uri,
                                MediaStore.MediaColumns.DATA + "=\""
                                        + ringtoneFile.getAbsolutePath() + "\"",
                                null);
                // insert returns the new row's URI, or null when the provider does not add a row;
                // that value is passed to the ringtone setting below.
                Uri newUri = getApplicationContext()
                        .getContentResolver()
                        .insert(uri, content);

                try {
                    // Changing the default ringtone is a system-settings write that can throw, for
                    // example when the app lacks permission. A null row (the insert failed) must
                    // not clear the ringtone either. Both give "fail", not "Ringtone Selected".
                    RingtoneManager.setActualDefaultRingtoneUri(
                            getApplicationContext(),
                            RingtoneManager.TYPE_RINGTONE, Objects.requireNonNull(newUri));
                } catch (Throwable t) {
                    // Logs the failure and shows "fail"; the return skips the success toast.
                    Log.d("TAG","catch exception");
                    Toast.makeText(MainActivity.this, "fail", Toast.LENGTH_LONG).show();
                    return;
                }

                // Reached only when setting the default ringtone did not throw.
                Toast.makeText(MainActivity.this,
                        "Ringtone Selected",

                        Toast.LENGTH_LONG).show();
            } else {
                // saveas returned false: reading the raw resource or writing the copy threw.
                Toast.makeText(MainActivity.this,
                        "fail",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // resourceId is still 0, so no tap or long press has happened on this activity
            // instance.
            Toast.makeText(MainActivity.this, "Please Select the Ringtone",

                    Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onResume() {
        // A new AdView is built and added to the banner container on every resume, including the
        // first one right after onCreate. It replaces the one from the resume before.
        displayAd();
        // The banner is built before the superclass resume runs.
        super.onResume();
    }


    /**
     * The old banner is taken out of its container and destroyed before the new one is built, so
     * repeated resumes do not stack banners. Any exception here, such as a missing banner
     * container, is swallowed and leaves the screen without a banner.
     */
    public void displayAd() {
        try {
            if (adView != null) {
                ((RelativeLayout) findViewById(R.id.banner)).removeView(adView);
                adView.destroy();
            }
            adView = new AdView(this);
            // Size and unit id are set before loadAd, as the ads library requires. The view is
            // attached to the container first and then loaded.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Banner_Ad_id);
            RelativeLayout banner = findViewById(R.id.banner);
            banner.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStop() {


        // Playback stops once the activity is no longer visible. mPlayer is never null here
        // because onCreate() assigns a placeholder. A stopped player never reports completion, so
        // the tap gate is reopened here and the same cell plays again after returning.
        if(mPlayer.isPlaying()){

            mPlayer.stop();
            isClickable = true;}


        // The superclass stop runs after playback has been stopped.
        super.onStop();
    }
    /**
     * Copies the raw resource to the package folder on external storage as examplefile.mp3, asks
     * the media scanner to index it, and inserts a MediaStore row for it. Each call writes the
     * same file, so only the latest saved sound is kept. It returns false when reading the
     * resource or writing the file throws; the insert result is not checked, so true means the
     * file was written.
     */
    private boolean saveas(int resourceId) {
        InputStream fIn = getBaseContext().getResources().openRawResource(
                resourceId);
        byte[] buffer = null;
        try {
            // The buffer size comes from available(), and the single read() fills it; the write
            // below writes the whole buffer.
            buffer = new byte[fIn.available()];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            // A read failure returns false before any directory or file is touched.
            return false;
        }

        String cardRoot = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/";
        // Assigns the shared dataPath field; setAsRintone builds the same value again after this
        // call.
        dataPath = cardRoot + getClass().getPackage().getName()
                + "/";
        String filename = "examplefile.mp3";

        FileOutputStream save;
        // The folder is created on first use. The result of mkdirs is not checked; if the folder
        // is still missing, opening the stream below throws FileNotFoundException and the method
        // returns false.
        File createDir = new File(dataPath);
        if (!createDir.exists())
            createDir.mkdirs(); // create the folders the file is written to

        try {
            // FileOutputStream truncates an existing file, so each save replaces the previously
            // saved sound.
            save = new FileOutputStream(dataPath + filename);

            save.write(buffer);
            save.flush();
            save.close();
        } catch (java.io.FileNotFoundException fnfe) {
            // FileNotFoundException is a subclass of IOException; both catches return false, the
            // first covering a folder or file that could not be opened.
            return false;
        } catch (java.io.IOException e2) {
            return false;
        }

        // Broadcasts the scan request with a file: URI built from the same path that was written,
        // asking the system to index the new file.
        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dataPath + filename)));

        // A second File for the written path; its absolute path is the DATA value that
        // setAsRintone later deletes by.
        File savedFile = new File(dataPath, filename);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, savedFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "exampletitle");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST, "cssounds ");

        // These flags mark the copy as usable for ringtone, notification and alarm; setAsRintone
        // replaces this row with ringtone-only flags.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(savedFile
                .getAbsolutePath());
        // The returned URI is not kept; setAsRintone finds this row again by its DATA path.
        this.getContentResolver().insert(uri, values);

        // true here means the copy is on disk; it says nothing about the scan request or the
        // insert above.
        return true;

    }

}
