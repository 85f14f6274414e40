/*
 * Callback with the tapped sticker's data and its position in the page.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** A sticker of a category page was tapped. */
public interface OnStickerClickListener {
    void onStickerClick(Object data, int position);
}
