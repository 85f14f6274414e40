/*
 * Turns raw touch events into button callbacks for its IButtonSprite, with the isPressed flag
 * tracking whether the current gesture began on this sprite. A press that starts here is followed
 * through move, move out and release, and ends in a click only when it is released inside.
 */
package com.selravik.picture.grid.art.frame.ui.base;

import com.selravik.picture.grid.art.frame.ui.interfaces.IButtonSprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that acts as a button once registered as a touch area: it reports down, move, move
 * out and up to its IButtonSprite, and a click when a press that began on it is released on it.
 */
public class BaseSpriteMenu extends Sprite {
    private IButtonSprite mIButtonSprite;
    /**
     * Set only by a down event on this sprite, so moves and releases of a gesture that began
     * elsewhere are not handled here.
     */
    private boolean isPressed = false;

    public BaseSpriteMenu(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    public void setmIButtonSprite(IButtonSprite mIButtonSprite) {
        this.mIButtonSprite = mIButtonSprite;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Without a listener, or while hidden, the touch is not consumed and can go to other
        // areas.
        if (mIButtonSprite == null || !isVisible()) {
            return false;
        }
        // Bounds are inclusive and in the sprite's local coordinates, so a touch on the exact edge
        // still counts as inside.
        boolean inside = pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= getWidth()
                && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= getHeight();
        if (pSceneTouchEvent.isActionDown()) {
            isPressed = true;
            mIButtonSprite.onDown(this);
        } else if (pSceneTouchEvent.isActionMove()) {
            if (!isPressed) {
                return false;
            }
            if (inside) {
                mIButtonSprite.onMove(this);
            } else {
                mIButtonSprite.onMoveOut(this);
            }
        } else if (pSceneTouchEvent.isActionUp()) {
            if (!isPressed) {
                return false;
            }
            isPressed = false;
            mIButtonSprite.onUp(this);
            // onUp always precedes onClick; a release outside the bounds gives onUp alone.
            if (inside) {
                mIButtonSprite.onClick(this);
            }
        }
        return true;
    }
}
