/*
 * Callback pair for a capture: the saved file's path, or failure.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** Result of a screen capture written to a file. */
public interface OnCapture {
    void onSuccess(String pathFile);

    void onFail();
}
