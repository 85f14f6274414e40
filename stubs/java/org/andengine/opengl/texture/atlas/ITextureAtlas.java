// Stand-in for AndEngine's ITextureAtlas (org.andengine.opengl.texture.atlas), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.atlas;

import org.andengine.opengl.texture.ITexture;

/** A texture that holds sources at positions. */
public interface ITextureAtlas<T> extends ITexture {
    /**
     * Places the source with its top-left at (x, y); throws IllegalArgumentException when it does
     * not fit inside the atlas. Returns the source's {width, height}.
     */
    int[] addTextureAtlasSource(T pTextureAtlasSource, int pTextureX, int pTextureY);
}
