// Stand-in for AndEngine's IBitmapTextureAtlasSource (org.andengine.opengl.texture.atlas.bitmap.source), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/**
 * Supplies a bitmap for an atlas. onLoadBitmap must return a bitmap the atlas may recycle (a
 * copy, if the caller keeps its own). A source that knows its size says so through
 * getTextureWidth/Height; otherwise (0) the atlas loads the bitmap once to learn it.
 */
public interface IBitmapTextureAtlasSource {
    Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);

    /**
     * AndEngine gives these no default, and each of its sources reports its own size.
     */
    default int getTextureWidth() {
        return 0;
    }

    default int getTextureHeight() {
        return 0;
    }
}
