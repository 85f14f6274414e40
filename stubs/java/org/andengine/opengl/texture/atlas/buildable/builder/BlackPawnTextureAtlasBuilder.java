// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder (org.andengine.opengl.texture.atlas.buildable.builder), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

import java.util.List;

/** Packs the sources in rows, left to right, keeping the given border, spacing and padding. */
public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends ITextureAtlas<S>> implements ITextureAtlasBuilder<S, T> {
    private final int mBorderSpacing, mSourceSpacing, mSourcePadding;

    public BlackPawnTextureAtlasBuilder(int pBorderSpacing, int pSourceSpacing, int pSourcePadding) {
        mBorderSpacing = pBorderSpacing;
        mSourceSpacing = pSourceSpacing;
        mSourcePadding = pSourcePadding;
    }

    @Override
    public void build(T pTextureAtlas, List<S> pSources) throws TextureAtlasBuilderException {
        int x = mBorderSpacing, y = mBorderSpacing, rowHeight = 0;
        int maxX = pTextureAtlas.getWidth() - mBorderSpacing, maxY = pTextureAtlas.getHeight() - mBorderSpacing;
        // Sources go along rows in list order, while AndEngine's builder first sorts them by size
        // and then fills free space through a binary split tree, so placement and fit can differ.
        for (S source : pSources) {
            int[] size = BitmapTextureAtlas.getSourceSize(source);
            int w = size[0] + 2 * mSourcePadding, h = size[1] + 2 * mSourcePadding;
            if (x + w > maxX) {
                x = mBorderSpacing;
                y += rowHeight + mSourceSpacing;
                rowHeight = 0;
            }
            if (x + w > maxX || y + h > maxY) {
                throw new TextureAtlasBuilderException("Sources do not fit the " + pTextureAtlas.getWidth() + "x" + pTextureAtlas.getHeight() + " atlas");
            }
            pTextureAtlas.addTextureAtlasSource(source, x + mSourcePadding, y + mSourcePadding);
            x += w + mSourceSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
