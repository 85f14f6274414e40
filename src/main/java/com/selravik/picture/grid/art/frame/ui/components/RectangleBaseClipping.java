/*
 * Keeps the activity and the VBO manager every editor layer needs, and declares the
 * load-then-attach pair that each subclass implements. A subclass's touch handler writes the
 * pointer fields, then calls spacing and rotation to derive pinch scale and turn from them.
 * BitmapSource turns a bitmap into an atlas source; the blur screen's base class uses it too.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base of the editor's layers (frame, photo cells, filter, text and stickers): a rectangle of the
 * editor whose content is meant to stay inside its bounds. It also holds the two-finger gesture
 * state its subclasses share.
 */
public abstract class RectangleBaseClipping extends Rectangle {
    PhotoEditorActivity photoEditorActivity;
    VertexBufferObjectManager mVertexBufferObjectManager;

    // Gesture state: pointer 0 at (X1, Y1), pointer 1 at (X2, Y2).
    int mode = 0;
    /**
     * When set, holds the pointer coordinates from when the second finger went down, in the order
     * X1, X2, Y1, Y2.
     */
    float[] lastEvent = null;
    float pTouchAreaLocalX1, pTouchAreaLocalY1, pTouchAreaLocalX2, pTouchAreaLocalY2;
    float pTouchAreaLocalXOld, pTouchAreaLocalYOld;
    float mScaleX, mScaleY;
    /**
     * Pointer distance at the start of a pinch; starting at 1 keeps a ratio against it defined
     * before any pinch has been measured.
     */
    float oldDist = 1f;
    /**
     * d is the pointer angle at the start of a pinch and mD the item's rotation then; with newRot
     * as the latest angle, the item's rotation becomes newRot - d + mD.
     */
    float d = 0f;
    float mD = 0f;
    float newRot = 0f;

    public RectangleBaseClipping(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
                                 VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
        this.mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    /**
     * Builds the layer's textures; in the sticker layer it must run before onAttach, which uses
     * the texture it makes.
     */
    abstract void onLoadResource();

    abstract void onAttach();

    /** Distance between the two pointers. */
    float spacing() {
        // For example, pointers at (0, 0) and (3, 4) give 5.
        float x = pTouchAreaLocalX1 - pTouchAreaLocalX2;
        float y = pTouchAreaLocalY1 - pTouchAreaLocalY2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Angle in degrees (-180..180) of the line between the two pointers. */
    float rotation() {
        // Pointer 1 straight to the left of pointer 0 gives 0; pointer 1 straight above it
        // (smaller y) gives 90.
        return (float) Math.toDegrees(Math.atan2(pTouchAreaLocalY1 - pTouchAreaLocalY2, pTouchAreaLocalX1 - pTouchAreaLocalX2));
    }

    /**
     * A texture source of width x height that hands the atlas a copy of the bitmap on every load
     * (the atlas recycles what it gets, and may load again after a context loss).
     */
    IBitmapTextureAtlasSource getAtlasBitmap(final int width, final int height, final Bitmap bitmap) {
        return new BitmapSource(width, height, bitmap);
    }

    /**
     * A texture source of a bitmap: onLoadBitmap hands the atlas a copy of it at width x height.
     */
    public static class BitmapSource implements IBitmapTextureAtlasSource {
        private final int width, height;
        public final Bitmap bitmap;

        public BitmapSource(int width, int height, Bitmap bitmap) {
            this.width = width;
            this.height = height;
            this.bitmap = bitmap;
        }

        @Override
        public int getTextureWidth() {
            return width;
        }

        @Override
        public int getTextureHeight() {
            return height;
        }

        @Override
        public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
            // A null config falls back to ARGB_8888. The result is a mutable copy, so the atlas
            // never receives the caller's own bitmap.
            Bitmap copy = bitmap.copy(pBitmapConfig != null ? pBitmapConfig : Bitmap.Config.ARGB_8888, true);
            // A bitmap of another size is stretched to the declared size, e.g. a 128x128 bitmap in
            // a 64x64 source comes back as 64x64, matching getTextureWidth and getTextureHeight.
            if (copy != null && (copy.getWidth() != width || copy.getHeight() != height)) {
                copy = Bitmap.createScaledBitmap(copy, width, height, true);
            }
            return copy;
        }
    }
}
