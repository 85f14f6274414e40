// Stand-in for AndEngine's ITextureRegion (org.andengine.opengl.texture.region), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** A rectangle of a texture: where it sits and how big it is. */
public interface ITextureRegion {
    float getTextureX();

    float getTextureY();

    float getWidth();

    float getHeight();

    void setTextureSize(float pWidth, float pHeight);

    ITexture getTexture();
}
