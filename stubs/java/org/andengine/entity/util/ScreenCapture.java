// Stand-in for AndEngine's ScreenCapture (org.andengine.entity.util), with this app's maker's
// SC_FORMAT_IMAGE_SAVE / FORMAT_IMAGE_SAVE, written for this app's callers; draws nothing.
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.andengine.entity.Entity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes an image file of the requested size in the format SC_FORMAT_IMAGE_SAVE names (read when
 * the file is written), then reports to its callback. No pixels are rendered: the image is plain
 * white. When attached to a scene it does so on its next engine step (as the real one waits for
 * the next frame); when not attached, at once. The file's folder must exist.
 */
public class ScreenCapture extends Entity {
    public enum FORMAT_IMAGE_SAVE {
        JPEG(Bitmap.CompressFormat.JPEG), PNG(Bitmap.CompressFormat.PNG);

        private final Bitmap.CompressFormat mCompressFormat;

        FORMAT_IMAGE_SAVE(Bitmap.CompressFormat pCompressFormat) {
            mCompressFormat = pCompressFormat;
        }

        public Bitmap.CompressFormat getCompressFormat() { return mCompressFormat; }
    }

    public static FORMAT_IMAGE_SAVE SC_FORMAT_IMAGE_SAVE = FORMAT_IMAGE_SAVE.PNG;

    public interface IScreenCaptureCallback {
        void onScreenCaptured(String pFilePath);

        void onScreenCaptureFailed(String pFilePath, Exception pException);
    }

    private volatile Runnable mPendingCapture;

    public void capture(int pCaptureWidth, int pCaptureHeight, String pFilePath, IScreenCaptureCallback pCallback) {
        capture(0, 0, pCaptureWidth, pCaptureHeight, pFilePath, pCallback);
    }

    /** (x, y) is the bottom-left corner of the captured area in surface pixels, y measured from the bottom. */
    public void capture(final int pCaptureX, final int pCaptureY, final int pCaptureWidth, final int pCaptureHeight,
                        final String pFilePath, final IScreenCaptureCallback pCallback) {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                try {
                    // The capture position is ignored and no pixels are read, so the file is a
                    // white image of the given size; AndEngine's ScreenCapture reads that area of
                    // the drawn frame.
                    write(pCaptureWidth, pCaptureHeight, pFilePath);
                } catch (Exception e) {
                    pCallback.onScreenCaptureFailed(pFilePath, e);
                    return;
                }
                pCallback.onScreenCaptured(pFilePath);
            }
        };
        if (hasParent()) {
            mPendingCapture = capture;
        } else {
            // When not attached, this writes the file at once; AndEngine's ScreenCapture only
            // captures while it is drawn as part of the scene.
            capture.run();
        }
    }

    private static void write(int pWidth, int pHeight, String pFilePath) throws IOException {
        if (pWidth <= 0 || pHeight <= 0) {
            throw new IllegalArgumentException("Capture size must be positive: " + pWidth + "x" + pHeight);
        }
        Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(pFilePath)) {
            if (!bitmap.compress(SC_FORMAT_IMAGE_SAVE.getCompressFormat(), 100, out)) {
                throw new IOException("Could not encode " + pFilePath);
            }
        } finally {
            bitmap.recycle();
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        Runnable capture = mPendingCapture;
        if (capture != null) {
            mPendingCapture = null;
            capture.run();
        }
    }
}
