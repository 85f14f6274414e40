// Stand-in for AndEngine's Camera (org.andengine.engine.camera), written for this app's callers; draws nothing.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/** The visible part of the scene (top-left origin) and its optional HUD. */
public class Camera {
    private float mXMin, mYMin, mWidth, mHeight;
    private HUD mHUD;

    public Camera(float pX, float pY, float pWidth, float pHeight) {
        set(pX, pY, pWidth, pHeight);
    }

    /**
     * Takes x, y, width and height here; AndEngine's Camera.set takes the minimum and maximum
     * corners instead.
     */
    public void set(float pX, float pY, float pWidth, float pHeight) {
        mXMin = pX;
        mYMin = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getXMin() { return mXMin; }
    public float getYMin() { return mYMin; }
    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
    public HUD getHUD() { return mHUD; }
    public void setHUD(HUD pHUD) { mHUD = pHUD; }
    public boolean hasHUD() { return mHUD != null; }

    public void onUpdate(float pSecondsElapsed) {
        if (mHUD != null) mHUD.onUpdate(pSecondsElapsed);
    }
}
