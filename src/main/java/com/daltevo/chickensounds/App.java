/*
 * Immutable record of one entry of the publisher's app list, built by XmlDataParser with its icon
 * already decoded into a Bitmap; each field is set once in the constructor and only read
 * afterwards.
 */
package com.daltevo.chickensounds;

import android.graphics.Bitmap;

/**
 * One of the publisher's apps from the remote list: its name, icon and store URL.
 */
public class App {

    private final String appName;
    private final Bitmap image;
    private final String appUrl;

    public App(String appName, Bitmap image, String appUrl) {
        this.appName = appName;
        this.image = image;
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
