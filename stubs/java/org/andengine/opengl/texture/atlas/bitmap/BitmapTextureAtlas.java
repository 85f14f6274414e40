// Stand-in for AndEngine's BitmapTextureAtlas (org.andengine.opengl.texture.atlas.bitmap), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

import java.util.LinkedHashMap;
import java.util.Map;

/** A width x height texture holding bitmap sources at positions; load/unload go to its TextureManager. */
public class BitmapTextureAtlas implements ITextureAtlas<IBitmapTextureAtlasSource> {
    private final TextureManager mTextureManager;
    private final int mWidth, mHeight;
    private final BitmapTextureFormat mBitmapTextureFormat;
    private final TextureOptions mTextureOptions;
    private final Map<IBitmapTextureAtlasSource, int[]> mSources = new LinkedHashMap<IBitmapTextureAtlasSource, int[]>();

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
        this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, TextureOptions.DEFAULT);
    }

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
    }

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, BitmapTextureFormat pBitmapTextureFormat, TextureOptions pTextureOptions) {
        mTextureManager = pTextureManager;
        mWidth = pWidth;
        mHeight = pHeight;
        mBitmapTextureFormat = pBitmapTextureFormat;
        mTextureOptions = pTextureOptions;
    }

    /**
     * The source's {width, height}: what it reports, or else the size of the bitmap it loads
     * (that bitmap is then recycled).
     */
    public static int[] getSourceSize(IBitmapTextureAtlasSource pSource) {
        int width = pSource.getTextureWidth();
        int height = pSource.getTextureHeight();
        if (width <= 0 || height <= 0) {
            Bitmap bitmap = pSource.onLoadBitmap(Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                throw new IllegalArgumentException("Texture source gave no bitmap: " + pSource);
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            bitmap.recycle();
        }
        return new int[]{width, height};
    }

    @Override
    public int[] addTextureAtlasSource(IBitmapTextureAtlasSource pSource, int pTextureX, int pTextureY) {
        int[] size = getSourceSize(pSource);
        if (pTextureX < 0 || pTextureY < 0 || pTextureX + size[0] > mWidth || pTextureY + size[1] > mHeight) {
            throw new IllegalArgumentException("Source " + size[0] + "x" + size[1] + " at " + pTextureX + "," + pTextureY
                    + " does not fit the " + mWidth + "x" + mHeight + " atlas");
        }
        synchronized (mSources) {
            // Only the placement is recorded and no pixels are copied; AndEngine's atlas writes
            // each source's bitmap into the texture when it is loaded.
            mSources.put(pSource, new int[]{pTextureX, pTextureY, size[0], size[1]});
        }
        return size;
    }

    /** {x, y, width, height} of a source placed in this atlas, or null. */
    public int[] getSourceBounds(IBitmapTextureAtlasSource pSource) {
        synchronized (mSources) {
            return mSources.get(pSource);
        }
    }

    @Override public int getWidth() { return mWidth; }
    @Override public int getHeight() { return mHeight; }
    @Override public TextureOptions getTextureOptions() { return mTextureOptions; }
    @Override public void load() { mTextureManager.loadTexture(this); }
    @Override public void unload() { mTextureManager.unloadTexture(this); }
    @Override public boolean isLoadedToHardware() { return mTextureManager.isTextureLoaded(this); }
}
