/*
 * Holds one collage cell's position and size as four immutable floats, read back through plain
 * getters.
 */
package com.selravik.picture.grid.art.frame.ui.components;

/** One cell of a collage layout, in the parent's local pixels (top-left origin, y down). */
public class ItemFrame {
    private final float pXStart;
    private final float pYStart;
    private final float pWidth;
    private final float pHeight;

    /**
     * The values are stored as given; nothing checks them for negative or zero sizes.
     */
    public ItemFrame(float pXStart, float pYStart, float pWidth, float pHeight) {
        this.pXStart = pXStart;
        this.pYStart = pYStart;
        this.pWidth = pWidth;
        this.pHeight = pHeight;
    }

    public float getpXStart() {
        return pXStart;
    }

    public float getpYStart() {
        return pYStart;
    }

    public float getpWidth() {
        return pWidth;
    }

    public float getpHeight() {
        return pHeight;
    }
}
