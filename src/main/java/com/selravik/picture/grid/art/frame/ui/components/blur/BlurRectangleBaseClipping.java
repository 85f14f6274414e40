/*
 * Gives the blur screen's rectangle the same base as the editor's layers: the activity, the VBO
 * manager, a load and attach pair for subclasses, and a factory for texture sources. It reuses the
 * editor's BitmapSource, so copying and rescaling on load work the same on both screens.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

import android.graphics.Bitmap;

import com.selravik.picture.grid.art.frame.ui.activity.BlurActivity;
import com.selravik.picture.grid.art.frame.ui.components.RectangleBaseClipping;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base of the blur screen's rectangle: keeps its activity and VBO manager and makes texture sources
 * of bitmaps. The constructor does not call onLoadResource (subclasses call it once their own
 * fields exist).
 */
public abstract class BlurRectangleBaseClipping extends Rectangle {
    BlurActivity blurActivity;
    VertexBufferObjectManager mVertexBufferObjectManager;

    public BlurRectangleBaseClipping(BlurActivity blurActivity, float x, float y, float width, float height,
                                     VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, width, height, vertexBufferObjectManager);
        this.blurActivity = blurActivity;
        this.mVertexBufferObjectManager = vertexBufferObjectManager;
    }

    abstract void onLoadResource();

    abstract void onAttach();

    /**
     * A width x height source whose onLoadBitmap returns a copy of bitmap (the atlas recycles what
     * it loads; the caller keeps using its bitmap). The activity remembers it to draw the result.
     */
    IBitmapTextureAtlasSource getAtlasBitmap(final int width, final int height, final Bitmap bitmap) {
        // The source keeps the caller's bitmap and copies it only when the atlas loads.
        IBitmapTextureAtlasSource source = new RectangleBaseClipping.BitmapSource(width, height, bitmap);
        blurActivity.registerBitmapSource(source);
        return source;
    }
}
