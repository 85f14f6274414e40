/*
 * Callback pair for a download: the decoded bitmap, or failure.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import android.graphics.Bitmap;

/** Outcome of an image download. */
public interface OnLoadImageFromURL {
    void onCompleted(Bitmap bitmap);

    void onFail();
}
