/*
 * Callback that hands a finished bitmap back to the code that asked for it.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import android.graphics.Bitmap;

/** Receives a rendered bitmap (for example the text typed in the text dialog). */
public interface IBitmap {
    void onCompleted(Bitmap bitmap);
}
