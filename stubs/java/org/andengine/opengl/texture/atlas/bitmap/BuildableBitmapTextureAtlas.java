// Stand-in for AndEngine's BuildableBitmapTextureAtlas (org.andengine.opengl.texture.atlas.bitmap), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

import java.util.ArrayList;
import java.util.List;

/** An atlas whose sources are collected first and placed by a builder in build(). */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    private final List<IBitmapTextureAtlasSource> mPendingSources = new ArrayList<IBitmapTextureAtlasSource>();
    private final List<TextureRegion> mPendingRegions = new ArrayList<TextureRegion>();

    public BuildableBitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        super(pTextureManager, pWidth, pHeight, pTextureOptions);
    }

    /** Queues a source whose region gets its position when the atlas is built. */
    void addPending(IBitmapTextureAtlasSource pSource, TextureRegion pRegion) {
        mPendingSources.add(pSource);
        mPendingRegions.add(pRegion);
    }

    public BuildableBitmapTextureAtlas build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> pBuilder)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        pBuilder.build(this, mPendingSources);
        for (int i = 0; i < mPendingSources.size(); i++) {
            int[] bounds = getSourceBounds(mPendingSources.get(i));
            mPendingRegions.get(i).setTexturePosition(bounds[0], bounds[1]);
        }
        mPendingSources.clear();
        mPendingRegions.clear();
        return this;
    }
}
