/*
 * Blurs a bitmap on the CPU into a new ARGB_8888 bitmap. blurBitmap scales and copies the source,
 * then runs three rounds, each a horizontal pass from pix into tmp and a vertical pass back into
 * pix. boxBlur does each pass at constant cost per pixel, and clamp repeats the edge pixels.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

import android.graphics.Bitmap;

/**
 * CPU blur for the blur screen's background: three separable box-blur passes (close to a Gaussian).
 * Works for any radius (RenderScript stops at 25) and never touches the source bitmap.
 */
public class BlurBitmap {

    /**
     * Returns a new bitmap: src scaled by scale (1 = same size) and blurred with the given radius.
     */
    public static Bitmap blurBitmap(Bitmap src, float scale, int radius) {
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        // The copy also makes the result mutable, which setPixels needs.
        Bitmap out = (w == src.getWidth() && h == src.getHeight())
                ? src.copy(Bitmap.Config.ARGB_8888, true)
                : Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass is 2r + 1 pixels wide: radius 9 gives r = 3 and a 7-pixel box, and radius 2
        // still gives r = 1.
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, r, true);
            boxBlur(tmp, pix, w, h, r, false);
        }
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One box pass along rows (horizontal) or columns, edges clamped, using running sums.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                // Fills the window for position 0, repeating the first pixel for the part before
                // the start.
                int c = in[base + clamp(i, len) * step];
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates. Example with r = 1 on a red row 0, 30, 60: the sums
                // 30, 90, 150 give 10, 30, 50, because after each write the window drops i - r and
                // adds i + r + 1.
                out[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int cOut = in[base + clamp(i - r, len) * step];
                int cIn = in[base + clamp(i + r + 1, len) * step];
                sa += (cIn >>> 24) - (cOut >>> 24);
                sr += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                sg += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                sb += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
