/*
 * Read-only sticker category parsed from the sticker API. With no setters or constructor, fields
 * missing from the payload stay null, and totalImage stays 0.
 */
package com.selravik.picture.grid.art.frame.ui.model;

/** A sticker category: its name, server folder, tab icon address and number of images. */
public class ListSticker {
    private String name;
    private String folder;
    private String icon;
    private int totalImage;

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotalImage() {
        return totalImage;
    }
}
