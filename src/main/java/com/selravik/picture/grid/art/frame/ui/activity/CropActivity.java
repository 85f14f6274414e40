/*
 * Crop screen: onCreate decodes the Uri extra at a reduced sample size, hands the bitmap to the
 * nested CropView and wires the back and apply buttons. CropView keeps the crop rectangle in
 * bitmap pixels and maps it to the screen through the fit scale and centring set in onSizeChanged.
 * Drawing, touch handling and the final cut therefore share one rectangle. Apply cuts that
 * rectangle from the decoded bitmap, which can be smaller than the source picture.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture of the Uri extra "BUNDLE_KEY_URI_CROP" under a crop rectangle that the user drags
 * (inside) and resizes (by a corner). Apply saves the cropped region as a JPEG and returns its path in
 * "BUNDLE_KEY_PATH_FILE_CROP" with RESULT_OK; back returns RESULT_CANCELED.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Longest side allowed after decoding, in pixels.
     */
    private static final int MAX_SIZE = 2048;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ((TextView) findViewById(R.id.text_action_bar_title)).setText(R.string.screens_title_crop);
        findViewById(R.id.image_back).setOnClickListener(this);
        findViewById(R.id.image_crop_apply).setOnClickListener(this);
        Uri uri = getIntent().getParcelableExtra("BUNDLE_KEY_URI_CROP");
        // A missing Uri or a failed decode cancels; the return keeps the rest of onCreate from
        // running without a view.
        Bitmap bitmap = uri == null ? null : decode(uri);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropView(this, bitmap);
        ((FrameLayout) findViewById(R.id.layoutCrop)).addView(cropView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the picture, halving it until both sides are at most MAX_SIZE.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            // Doubles the sample size until both sides fit. For example 5000 by 3000 gives 2,
            // still 2500 wide, and then 4, giving 1250 by 750. When the bounds cannot be read the
            // sizes are -1 and the loop stops at 1.
            while (o.outWidth / o.inSampleSize > MAX_SIZE || o.outHeight / o.inSampleSize > MAX_SIZE) {
                o.inSampleSize *= 2;
            }
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_crop_apply) {
            apply();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Saves the region under the crop rectangle as a JPEG in the app temp folder and returns its path.
     */
    void apply() {
        // Null when onCreate finished early without a picture.
        if (cropView == null) {
            return;
        }
        Bitmap cropped = cropView.getCroppedBitmap();
        File folder = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
        folder.mkdirs();
        File file = new File(folder, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Only an exception cancels; the boolean returned by compress is not checked.
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("BUNDLE_KEY_PATH_FILE_CROP", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The picture fitted into the view with a crop rectangle kept in bitmap pixels: a drag that starts
     * near a corner resizes, one that starts inside moves it; it always stays inside the picture.
     */
    static class CropView extends View {
        /**
         * Drag modes chosen on touch down; the four corner modes resize, and MOVE shifts the whole
         * rectangle.
         */
        private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
        private final Bitmap bitmap;
        /**
         * Kept in bitmap pixels so a view size change only changes the mapping; it starts as the
         * whole picture.
         */
        private final RectF crop;
        private final RectF imageRect = new RectF();
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final float density;
        /**
         * View pixels per bitmap pixel, set in onSizeChanged.
         */
        private float scale = 1f;
        private int mode = NONE;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            density = context.getResources().getDisplayMetrics().density;
            crop = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float pad = 16 * density;
            // Fits the picture inside a 16 dp margin. For example a 1080 by 1920 view at density 3
            // (48 px margin) and a 2000 by 1500 bitmap give min(0.492, 1.216) = 0.492. That is a
            // 984 by 738 image placed at left 48 and top 591.
            scale = Math.min((w - 2 * pad) / bitmap.getWidth(), (h - 2 * pad) / bitmap.getHeight());
            // A view smaller than its margins gives a zero or negative scale, which is replaced by
            // 1.
            if (scale <= 0) {
                scale = 1f;
            }
            float dw = bitmap.getWidth() * scale, dh = bitmap.getHeight() * scale;
            imageRect.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        }

        /**
         * The crop rectangle in view coordinates.
         */
        private RectF viewCrop() {
            return new RectF(imageRect.left + crop.left * scale, imageRect.top + crop.top * scale,
                    imageRect.left + crop.right * scale, imageRect.top + crop.bottom * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, paint);
            RectF r = viewCrop();
            Paint p = new Paint();
            // Four strips darken everything outside the crop rectangle without drawing over it.
            p.setColor(0x99000000);
            canvas.drawRect(0, 0, getWidth(), r.top, p);
            canvas.drawRect(0, r.bottom, getWidth(), getHeight(), p);
            canvas.drawRect(0, r.top, r.left, r.bottom, p);
            canvas.drawRect(r.right, r.top, getWidth(), r.bottom, p);
            p.setColor(0xffffffff);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2 * density);
            canvas.drawRect(r, p);
            p.setStyle(Paint.Style.FILL);
            // Corner handles are 12 dp squares centred on each corner.
            float s = 6 * density;
            canvas.drawRect(r.left - s, r.top - s, r.left + s, r.top + s, p);
            canvas.drawRect(r.right - s, r.top - s, r.right + s, r.top + s, p);
            canvas.drawRect(r.left - s, r.bottom - s, r.left + s, r.bottom + s, p);
            canvas.drawRect(r.right - s, r.bottom - s, r.right + s, r.bottom + s, p);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    RectF r = viewCrop();
                    // Corners are tested before the inside, so a touch near a corner resizes even
                    // when it falls inside the rectangle. When two corners are both near, the
                    // earlier test wins, which happens only for a rectangle under 48 dp.
                    float slop = 24 * density;
                    boolean nearLeft = Math.abs(x - r.left) <= slop, nearRight = Math.abs(x - r.right) <= slop;
                    boolean nearTop = Math.abs(y - r.top) <= slop, nearBottom = Math.abs(y - r.bottom) <= slop;
                    if (nearLeft && nearTop) {
                        mode = LEFT_TOP;
                    } else if (nearRight && nearTop) {
                        mode = RIGHT_TOP;
                    } else if (nearLeft && nearBottom) {
                        mode = LEFT_BOTTOM;
                    } else if (nearRight && nearBottom) {
                        mode = RIGHT_BOTTOM;
                    } else if (r.contains(x, y)) {
                        mode = MOVE;
                    } else {
                        mode = NONE;
                    }
                    lastX = x;
                    lastY = y;
                    // Returning false for a touch outside means this view gets no later events of
                    // that gesture.
                    return mode != NONE;
                case MotionEvent.ACTION_MOVE:
                    // Screen movement is divided by scale to get bitmap pixels; at scale 0.5 a 10
                    // px move is 20 bitmap pixels.
                    float dx = (x - lastX) / scale, dy = (y - lastY) / scale;
                    lastX = x;
                    lastY = y;
                    if (mode == MOVE) {
                        // The step is clamped so the rectangle stays inside the picture; for
                        // example with left at 5 a step of -20 becomes -5.
                        dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
                        dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
                        crop.offset(dx, dy);
                    } else if (mode != NONE) {
                        resize(dx, dy);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mode = NONE;
                    return true;
            }
            // Other actions, such as a second pointer, are consumed only while a drag is active.
            return mode != NONE;
        }

        /**
         * Moves the dragged corner, keeping it inside the picture and the rectangle at least the
         * minimum size (48 dp on screen, at most the picture).
         */
        private void resize(float dx, float dy) {
            // The minimum is 48 dp on screen expressed in bitmap pixels. At density 3 and scale
            // 0.492 that is about 293, capped at the picture's width so it can always fit.
            float minW = Math.min(48 * density / scale, bitmap.getWidth());
            float minH = Math.min(48 * density / scale, bitmap.getHeight());
            if (mode == LEFT_TOP || mode == LEFT_BOTTOM) {
                // Left moves between 0 and right minus the minimum width; the right edge uses the
                // mirror bounds, and top and bottom follow the same rule.
                crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - minW));
            } else {
                crop.right = Math.min(bitmap.getWidth(), Math.max(crop.right + dx, crop.left + minW));
            }
            if (mode == LEFT_TOP || mode == RIGHT_TOP) {
                crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - minH));
            } else {
                crop.bottom = Math.min(bitmap.getHeight(), Math.max(crop.bottom + dy, crop.top + minH));
            }
        }

        Bitmap getCroppedBitmap() {
            // Rounding to whole pixels can reach past the edge, so width and height are cut to
            // what remains from left and top. Both are kept at least 1 for createBitmap.
            int left = Math.max(0, Math.round(crop.left));
            int top = Math.max(0, Math.round(crop.top));
            int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width())));
            int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height())));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }
}
