package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/** Reports of the editor's items (typeObject 1 photo, 2 sticker, 3 text) to the tools. */
public interface OnSetSpriteForTools {
    void onSetSpriteForTools(Sprite sprite, int typeObject);

    void onReload(Sprite sprite, int typeObject);

    void onScaleUp(Sprite sprite, int typeObject);

    void OnPhotoDownPhotoFrame();

    void OnPhotoUpPhotoFrame();

    void onDeleteSprite();
}
