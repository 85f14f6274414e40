// Stand-in for AndEngine's TextureRegionFactory (org.andengine.opengl.texture.region), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.ITextureAtlas;

public class TextureRegionFactory {
    /** Adds the source to the atlas at (x, y) (throws if it does not fit) and returns its region. */
    public static <T> TextureRegion createFromSource(ITextureAtlas<T> pTextureAtlas, T pTextureAtlasSource, int pTextureX, int pTextureY, boolean pRotated) {
        int[] size = pTextureAtlas.addTextureAtlasSource(pTextureAtlasSource, pTextureX, pTextureY);
        return pRotated
                ? new TextureRegion(pTextureAtlas, pTextureX, pTextureY, size[1], size[0])
                : new TextureRegion(pTextureAtlas, pTextureX, pTextureY, size[0], size[1]);
    }
}
