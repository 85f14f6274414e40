// Stand-in for AndEngine's Background (org.andengine.entity.scene.background), written for this app's callers; draws nothing.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/** A scene's clear colour. */
public class Background {
    private final Color mColor;

    public Background(float pRed, float pGreen, float pBlue) {
        mColor = new Color(pRed, pGreen, pBlue);
    }

    public Background(Color pColor) {
        mColor = new Color(pColor);
    }

    public Color getColor() { return mColor; }
}
