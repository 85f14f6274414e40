/*
 * Callback carrying the list index of the frame that was tapped.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** A frame of the frame list was chosen. */
public interface OnFrame {
    void onItemFrameClick(int index);
}
