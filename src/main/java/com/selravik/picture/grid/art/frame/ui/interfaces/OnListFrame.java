/*
 * Callback from the server frame list, carrying both values the editor needs to load the chosen
 * frame.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** A server frame was chosen: its address and the layout number of its windows. */
public interface OnListFrame {
    void OnItemFrameClick(String url, int indexGridStyle);
}
