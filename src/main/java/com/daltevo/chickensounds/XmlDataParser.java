/*
 * Streams the list with an XmlPullParser and gathers the text of the name, icon and url tags as
 * each opens. At every closing app tag it builds an App, fetching its icon there and then. All of
 * it is blocking network I/O, so Android won't let it run on the main thread.
 */
package com.daltevo.chickensounds;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the publisher's app list and sets MainActivity.appsList. The list is
 * {@code <apps><app><name>..</name><icon>icon URL</icon><url>app URL</url></app>...</apps>};
 * each icon is downloaded into a Bitmap. Any failure throws and leaves appsList as it was.
 */
public class XmlDataParser {

    public void parseXmlData(String url) throws Exception {
        // Entries go into a local list that is assigned only after the whole document is read, so
        // readers see either the old list or the complete new one.
        List<App> apps = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            String name = null, icon = null, appUrl = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    switch (parser.getName()) {
                        case "name":
                            // nextText() reads the element's text and leaves the parser on its end
                            // tag, so the loop's next() carries on after it; other tags such as
                            // apps and app fall through the switch.
                            name = parser.nextText().trim();
                            break;
                        case "icon":
                            icon = parser.nextText().trim();
                            break;
                        case "url":
                            appUrl = parser.nextText().trim();
                            break;
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("app")) {
                    // The icon download happens while the list stream is still open, one request
                    // per app, and a failed or undecodable icon aborts the whole list.
                    apps.add(new App(name, downloadIcon(icon), appUrl));
                    // Reset so that a child tag missing from the next app leaves null instead of
                    // the previous app's value.
                    name = icon = appUrl = null;
                }
            }
        }
        MainActivity.appsList = apps;
    }

    private Bitmap downloadIcon(String iconUrl) throws IOException {
        try (InputStream in = new URL(iconUrl).openStream()) {
            // decodeStream returns null when the bytes are not an image; this is turned into an
            // IOException so the parse fails instead of holding an App without an icon.
            Bitmap icon = BitmapFactory.decodeStream(in);
            if (icon == null) {
                throw new IOException("not an image: " + iconUrl);
            }
            return icon;
        }
    }
}
