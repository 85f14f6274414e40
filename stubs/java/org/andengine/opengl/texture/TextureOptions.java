// Stand-in for AndEngine's TextureOptions (org.andengine.opengl.texture), written for this app's callers; draws nothing.
package org.andengine.opengl.texture;

/** Texture filtering settings, kept as a setting. */
public class TextureOptions {
    public static final TextureOptions NEAREST = new TextureOptions(false);
    public static final TextureOptions BILINEAR = new TextureOptions(true);
    public static final TextureOptions DEFAULT = NEAREST;

    private final boolean mBilinear;

    public TextureOptions(boolean pBilinear) {
        mBilinear = pBilinear;
    }

}
