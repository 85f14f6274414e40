// Stand-in for AndEngine's TextureRegion (org.andengine.opengl.texture.region), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final ITexture mTexture;
    private float mTextureX, mTextureY, mWidth, mHeight;

    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight) {
        mTexture = pTexture;
        mTextureX = pTextureX;
        mTextureY = pTextureY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override public float getTextureX() { return mTextureX; }
    @Override public float getTextureY() { return mTextureY; }
    @Override public float getWidth() { return mWidth; }
    @Override public float getHeight() { return mHeight; }
    @Override public ITexture getTexture() { return mTexture; }

    @Override
    public void setTextureSize(float pWidth, float pHeight) {
        // Only the fields change here, while AndEngine's region also recomputes its UV
        // coordinates.
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public void setTexturePosition(float pTextureX, float pTextureY) {
        mTextureX = pTextureX;
        mTextureY = pTextureY;
    }

    @Override
    public String toString() {
        return "TextureRegion[" + mTextureX + "," + mTextureY + " " + mWidth + "x" + mHeight + "]";
    }
}
