/*
 * Callback pair: a double tap on a canvas sprite, with its object type, and the signal that this
 * state has ended.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/** Double tap on an item of the editor canvas, and the end of it. */
public interface OnManagerViewCenter {
    void onDoubleClick(Sprite sprite, int typeObject);

    void onHideViewCenter();
}
