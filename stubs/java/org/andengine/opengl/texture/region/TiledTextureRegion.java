// Stand-in for AndEngine's TiledTextureRegion (org.andengine.opengl.texture.region), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/** A region cut into columns x rows equal tiles; its width and height are one tile's. */
public class TiledTextureRegion extends TextureRegion {
    private final int mTileColumns, mTileRows;

    public TiledTextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pWidth, float pHeight, int pTileColumns, int pTileRows) {
        super(pTexture, pTextureX, pTextureY, pWidth, pHeight);
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    /**
     * Only equal tiles are possible here, while AndEngine's tiled region answers with the current
     * tile's own region.
     */
    @Override public float getWidth() { return super.getWidth() / mTileColumns; }
    @Override public float getHeight() { return super.getHeight() / mTileRows; }
}
