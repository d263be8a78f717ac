/*
 * Robolectric tests that run MainActivity through its lifecycle and UI, checking the sound grid,
 * playback, ringtone export, ads and the exit dialog with the publisher's apps. setUp resets the
 * static appsList and makes AsyncTasks run inline, and gives every sound a fixed length. tearDown
 * clears the proxy properties and stops any AppListServer, so no test leaks state into the next.
 * serveAppList points the JVM's HTTP proxy at a local AppListServer, so the app's list and icon
 * URLs are answered from a folder of files.
 */
package com.daltevo.chickensounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import publisher.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The Robolectric application, used as Context for the launch intent, raw resources, the
     * ringtone setting and the shadow content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by serveAppList; a test that stops it early also sets it to null so tearDown does
     * not stop it again.
     */
    private AppListServer server;

    @Before
    public void setUp() {
        // appsList is static and outlives any activity, so each test starts from null; the offline
        // and broken-list tests rely on this to show nothing was stored.
        MainActivity.appsList = null;
        // The device's decoder: every sound lasts 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // LoadApps runs its background work before execute() returns, so a test sees its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Proxy properties are JVM-wide; left set, they would send later tests' HTTP requests to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the manifest's launcher activity as Android does. */
    @SuppressWarnings("unchecked")
    private ActivityController<MainActivity> launch() throws Exception {
        // Going through the launch intent runs whichever activity the manifest marks as launcher,
        // so the manifest entry is tested too.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<MainActivity> launcher = (Class<MainActivity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the controller holds a
        // resumed, visible activity.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    private void serveAppList(Path folder) throws Exception {
        // Port 0 lets the system choose a free port, which getPort then reads back for the proxy
        // setting.
        server = new AppListServer(0, folder);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    private static void idle(int millis) {
        // Moves the main looper's clock forward and runs delayed posts that fall due, such as the
        // stub interstitial's one-second load or the end of a 400 ms sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ShadowMediaPlayer player(MainActivity activity) {
        // mPlayer is the activity's current MediaPlayer; a different shadow means the activity
        // created a new player.
        return shadowOf(activity.mPlayer);
    }

    private File exported() {
        // Where the activity writes a sound before making it the ringtone; tests compare its bytes
        // with the raw resource.
        return new File(Environment.getExternalStorageDirectory(), "com.daltevo.chickensounds/examplefile.mp3");
    }

    private byte[] raw(int resId) throws Exception {
        try (InputStream in = app.getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    private String defaultRingtone() {
        Object uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        // Null when no default ringtone is set; tests expect this until a save succeeds.
        return uri == null ? null : uri.toString();
    }

    @Test
    public void startShowsGridOfTwentyEightSoundsButtonsAndBanner() throws Exception {
        // Coming back to the screen keeps one banner.
        MainActivity activity = launch().pause().resume().get();
        // Cells are built here with a null convertView, so each one is freshly inflated and bound.
        GridView grid = activity.findViewById(R.id.grid_view);
        // Cells are titled from one: position i shows "chicken Sound " plus i + 1, so position 0
        // reads "chicken Sound 1".
        assertEquals(28, grid.getAdapter().getCount());
        for (int i = 0; i < 28; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals("chicken Sound " + (i + 1), ((TextView) cell.findViewById(R.id.item_text)).getText().toString());
            BitmapDrawable image = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.item_image)).getDrawable();
            assertNotNull(image.getBitmap());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ringtone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreapps).getVisibility());
        RelativeLayout banner = activity.findViewById(R.id.banner);
        // Exactly one child after pause and resume: a second AdView added on resume would make
        // this 2.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void moreAppsOpensPublisherSearch() throws Exception {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.moreapps).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://search?q=pub:ExamplePublisher&hl=en", started.getDataString());
    }

    @Test
    public void interstitialIsShownOnceLoadedButNotAfterBack() throws Exception {
        launch();
        // The stub interstitial reports its load after 1000 ms, so 2000 ms lets the activity show
        // it, and that show is logged once under the InterstitialAd tag.
        idle(2000);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        ShadowLog.clear();
        MainActivity second = launch().get();
        // Back is pressed before the load completes, and the load that arrives later must not lead
        // to a show.
        second.onBackPressed();
        idle(2000);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void tapPlaysCellSoundIgnoresRepeatAndSwitchesCells() throws Exception {
        MainActivity activity = launch().get();
        GridView grid = activity.findViewById(R.id.grid_view);

        // Position 5 plays sound6: grid positions count from zero, raw sounds from one.
        grid.performItemClick(null, 5, 5);
        ShadowMediaPlayer first = player(activity);
        assertEquals(R.raw.sound6, first.getSourceResId());
        assertTrue(activity.mPlayer.isPlaying());

        // Tapping the cell that is playing keeps the same player, so the sound is not restarted.
        grid.performItemClick(null, 5, 5);
        assertSame(first, player(activity));

        // Another cell releases the old player, which reaches END, and starts a new one for
        // sound7.
        grid.performItemClick(null, 6, 6);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(R.raw.sound7, player(activity).getSourceResId());
        assertTrue(activity.mPlayer.isPlaying());

        ShadowMediaPlayer second = player(activity);
        // Sounds last 400 ms, so after 500 ms sound7 has ended; tapping its cell again then makes
        // a new player instead of being ignored.
        idle(500);
        assertFalse(activity.mPlayer.isPlaying());
        grid.performItemClick(null, 6, 6);
        assertNotSame(second, player(activity));
        assertEquals(ShadowMediaPlayer.State.END, second.getState());
        assertTrue(activity.mPlayer.isPlaying());
    }

    @Test
    public void leavingTheScreenStopsTheSound() throws Exception {
        ActivityController<MainActivity> controller = launch();
        ((GridView) controller.get().findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
        assertTrue(controller.get().mPlayer.isPlaying());
        // Leaving the screen stops the player without releasing it: its state is STOPPED, not END.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player(controller.get()).getState());
    }

    @Test
    public void longPressAsksAndYesSetsThatSoundAsRingtone() throws Exception {
        MainActivity activity = launch().get();
        GridView grid = activity.findViewById(R.id.grid_view);

        // Position 3 and then No must write no file and leave the ringtone unset.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to set as Ringtone?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the dialog button posted to the main looper before the checks.
        idle(0);
        assertFalse(exported().exists());
        assertNull(defaultRingtone());

        // Position 10 and then Yes exports sound11, again the position plus one.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 10, 10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertArrayEquals(raw(R.raw.sound11), Files.readAllBytes(exported().toPath()));
        assertEquals("Ringtone Selected", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        ShadowContentResolver.InsertStatement last = rows.get(rows.size() - 1);
        ContentValues row = last.getContentValues();
        // The MediaStore row points at the exported file and flags it as a ringtone.
        assertEquals(exported().getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The fake resolver numbers inserted rows 1, 2, ...: the ringtone is the last one.
        assertEquals(last.getUri() + "/" + rows.size(), defaultRingtone());
    }

    @Test
    public void ringtoneButtonNeedsAPickThenSavesTheTappedSound() throws Exception {
        MainActivity activity = launch().get();
        // No cell has been tapped yet, so there is nothing to save and only a toast appears.
        activity.findViewById(R.id.ringtone).performClick();
        assertEquals("Please Select the Ringtone", ShadowToast.getTextOfLatestToast());
        assertFalse(exported().exists());

        ((GridView) activity.findViewById(R.id.grid_view)).performItemClick(null, 2, 2);
        activity.findViewById(R.id.ringtone).performClick();
        // After a tap on position 2 the button saves sound3, the last tapped cell's sound.
        assertArrayEquals(raw(R.raw.sound3), Files.readAllBytes(exported().toPath()));
        assertEquals("Ringtone Selected", ShadowToast.getTextOfLatestToast());
    }

    // A failed save: a file stands where the export folder should be.
    @Test
    public void ringtoneButtonToastsFailWhenTheSoundCannotBeSaved() throws Exception {
        // A plain file with the export folder's name makes both creating the folder and writing
        // the sound fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.daltevo.chickensounds").createNewFile());
        MainActivity activity = launch().get();
        ((GridView) activity.findViewById(R.id.grid_view)).performItemClick(null, 2, 2);
        activity.findViewById(R.id.ringtone).performClick();
        assertEquals("fail", ShadowToast.getTextOfLatestToast());
        // The failure stops the flow before the ringtone setting changes.
        assertNull(defaultRingtone());
    }

    // MediaStore refuses the row: "fail", and the ringtone the user had stays.
    @Test
    public void ringtoneButtonToastsFailWhenMediaStoreRefusesTheRow() throws Exception {
        // Gives the user an existing ringtone, so the test can show that a failed save leaves it
        // alone.
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/7");
        // A MediaStore provider whose insert returns null plays a MediaStore that refuses the row.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        MainActivity activity = launch().get();
        ((GridView) activity.findViewById(R.id.grid_view)).performItemClick(null, 2, 2);
        activity.findViewById(R.id.ringtone).performClick();
        assertEquals("fail", ShadowToast.getTextOfLatestToast());
        assertEquals("content://media/internal/audio/media/7", defaultRingtone());
    }

    @Test
    public void appListLoadsFromThePublisherServer() throws Exception {
        serveAppList(Paths.get("stubs/server/publisher/files"));
        // setUp runs AsyncTasks inline, so the list is parsed by the time launch() returns and
        // appsList can be checked at once.
        launch();
        assertEquals(5, MainActivity.appsList.size());
        App first = MainActivity.appsList.get(0);
        assertEquals("Duck Sounds", first.getAppName());
        assertEquals("market://details?id=com.example.ducksounds", first.getAppUrl());
        assertEquals(64, first.getImage().getWidth());
        assertEquals("Sheep Sounds", MainActivity.appsList.get(4).getAppName());
        assertEquals("https://apps.publisher.example/sheepsounds", MainActivity.appsList.get(4).getAppUrl());
    }

    // No connection, nothing is fetched.
    @Test
    public void appListIsNotFetchedWithoutConnection() throws Exception {
        serveAppList(Paths.get("stubs/server/publisher/files"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports offline, no fetch is made and
        // appsList keeps setUp's null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertNull(MainActivity.appsList);
    }

    // A broken list or a server that is down is quiet, and the exit dialog still opens.
    @Test
    public void brokenAppListIsQuiet() throws Exception {
        Path folder = Files.createTempDirectory("apps");
        // Truncated XML makes the pull parser throw before appsList is assigned.
        Files.writeString(folder.resolve("apps.xml"), "<apps><app><name>Half");
        serveAppList(folder);
        MainActivity activity = launch().get();
        assertNull(MainActivity.appsList);
        server.stop();
        server = null;
        // With the server down, the proxy connection fails and appsList again stays null.
        launch();
        assertNull(MainActivity.appsList);

        // The first activity still opens its exit dialog, though it has no apps to show.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backShowsExitDialogWithFourAppsThatOpenTheirUrls() throws Exception {
        serveAppList(Paths.get("stubs/server/publisher/files"));
        MainActivity activity = launch().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] icons = {R.id.app1, R.id.app2, R.id.app3, R.id.app4};
        int[] names = {R.id.app1name, R.id.app2name, R.id.app3name, R.id.app4name};
        // The dialog's four slots show the list's first four apps in order, each icon holding the
        // very bitmap from appsList and running an animation.
        for (int i = 0; i < 4; i++) {
            App listed = MainActivity.appsList.get(i);
            ImageView icon = dialog.findViewById(icons[i]);
            assertEquals(listed.getAppName(), ((TextView) dialog.findViewById(names[i])).getText().toString());
            assertSame(listed.getImage(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
            assertNotNull(icon.getAnimation());
        }
        // app3 is the third entry, so its URL is opened with ACTION_VIEW.
        dialog.findViewById(R.id.app3).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.goatsounds", started.getDataString());

        // Cancel only closes the dialog; exit closes it and also finishes the activity.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.exit).performClick();
        assertFalse(again.isShowing());
        assertTrue(activity.isFinishing());
    }
}
