/*
 * Immutable data for one grid cell, an image bitmap and its title, read by CustomGridViewAdapter
 * when it fills a cell.
 */
package com.daltevo.chickensounds;

import android.graphics.Bitmap;

/**
 * One grid cell: its image and its title.
 */
public class Item {

    private final Bitmap image;
    private final String title;

    public Item(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
