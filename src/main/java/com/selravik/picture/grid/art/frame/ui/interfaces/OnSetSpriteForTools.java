/*
 * Callbacks from the editor canvas to its tools: a sprite being selected, reloaded or scaled up, a
 * photo pressed or released inside a photo frame, and a sprite being deleted.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/** Reports of the editor's items to the tools (typeObject 1 photo, 2 sticker or text). */
public interface OnSetSpriteForTools {
    void onSetSpriteForTools(Sprite sprite, int typeObject);

    void onReload(Sprite sprite, int typeObject);

    void onScaleUp(Sprite sprite, int typeObject);

    void OnPhotoDownPhotoFrame();

    void OnPhotoUpPhotoFrame();

    void onDeleteSprite();
}
