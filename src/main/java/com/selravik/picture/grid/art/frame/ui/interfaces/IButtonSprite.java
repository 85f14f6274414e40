/*
 * Callbacks for each touch phase of a sprite used as a button; each one receives the touched
 * sprite and returns a sprite.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/** Touch phases of a menu sprite button (see BaseSpriteMenu). */
public interface IButtonSprite {
    Sprite onDown(Sprite sprite);

    Sprite onMove(Sprite sprite);

    Sprite onMoveOut(Sprite sprite);

    Sprite onUp(Sprite sprite);

    Sprite onClick(Sprite sprite);
}
