// Stand-in for AndEngine's FileBitmapTextureAtlasSource (org.andengine.opengl.texture.atlas.bitmap.source), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** An image file; its size is read from the file's header when created. */
public class FileBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final File mFile;
    private final int mWidth, mHeight;

    private FileBitmapTextureAtlasSource(File pFile, int pWidth, int pHeight) {
        mFile = pFile;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** Throws IllegalArgumentException when the file cannot be decoded as an image. */
    public static FileBitmapTextureAtlasSource create(File pFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pFile.getAbsolutePath(), options);
        // AndEngine's create has no such check and returns a source with whatever size was read.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not a decodable image: " + pFile);
        }
        return new FileBitmapTextureAtlasSource(pFile, options.outWidth, options.outHeight);
    }

    @Override
    public int getTextureWidth() { return mWidth; }

    @Override
    public int getTextureHeight() { return mHeight; }

    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = pBitmapConfig;
        return BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
    }
}
