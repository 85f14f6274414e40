/*
 * Callback from the colour list carrying the tapped colour's value.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** A colour (ARGB) was chosen. */
public interface OnListColor {
    void OnItemColorClick(int color);
}
