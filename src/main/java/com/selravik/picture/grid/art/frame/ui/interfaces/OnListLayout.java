/*
 * Callback from the layout list carrying the tapped layout's number.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** A collage layout (1-based index) was chosen. */
public interface OnListLayout {
    void OnItemLayoutClick(int index);
}
