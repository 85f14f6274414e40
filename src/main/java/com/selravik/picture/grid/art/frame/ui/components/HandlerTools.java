/*
 * Repeats a zoom or rotation step on a sprite while a button is held. zoom and rotate both route
 * to handle with one of the deltas set to zero, so a single call changes either scale or rotation.
 * Only one repeat runs at a time: repeat holds it, and stop cancels it. Steps run on the main
 * looper through a Handler, and for a sticker or text item each step also refreshes the editor's
 * selection box.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.sprite.Sprite;

/**
 * Zooms or rotates the selected sprite by a fixed step, repeated while a tools button is held:
 * ACTION_DOWN applies the first step at once and repeats it every STEP_MS, ACTION_UP or
 * ACTION_CANCEL stops it. typeObject 1 is a photo, 2 a sticker or text item.
 */
public class HandlerTools {
    private static final long STEP_MS = 20;
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 5f;

    /**
     * Bound to the main looper, so every step runs on the UI thread whatever thread calls zoom or
     * rotate.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeat;

    public void zoom(PhotoEditorActivity photoEditorActivity, Sprite sprite, int typeObject, int type, float delta) {
        handle(photoEditorActivity, sprite, typeObject, type, delta, 0);
    }

    public void rotate(PhotoEditorActivity photoEditorActivity, Sprite sprite, int typeObject, int type, float degrees) {
        handle(photoEditorActivity, sprite, typeObject, type, 0, degrees);
    }

    private void handle(final PhotoEditorActivity photoEditorActivity, final Sprite sprite, final int typeObject,
                        int type, final float deltaScale, final float deltaRotation) {
        if (type == MotionEvent.ACTION_DOWN) {
            // Cancels any loop still running, so a second press never leaves two loops stepping
            // the same or another sprite.
            stop();
            repeat = new Runnable() {
                @Override
                public void run() {
                    step(photoEditorActivity, sprite, typeObject, deltaScale, deltaRotation);
                    handler.postDelayed(this, STEP_MS);
                }
            };
            // The first step runs at once inside this call; each run schedules the next one
            // STEP_MS later until stop removes it.
            repeat.run();
        } else if (type == MotionEvent.ACTION_UP || type == MotionEvent.ACTION_CANCEL) {
            stop();
            // A photo in the plain editor is fitted back into its cell on release, as after a pinch.
            if (typeObject == 1 && photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR
                    && photoEditorActivity.managerRectanglePhoto != null) {
                RectanglePhoto rectanglePhoto = photoEditorActivity.managerRectanglePhoto.getRectanglePhotoSelected();
                // The fit is done only when the released sprite is the photo of the selected
                // rectangle; other events, such as ACTION_MOVE, are ignored entirely.
                if (rectanglePhoto != null && rectanglePhoto.getPhoto() == sprite) {
                    rectanglePhoto.updateScale();
                    photoEditorActivity.onScaleUp(sprite, typeObject);
                }
            }
        }
    }

    private void step(PhotoEditorActivity photoEditorActivity, Sprite sprite, int typeObject, float deltaScale, float deltaRotation) {
        if (deltaScale != 0) {
            // The scale is read from the X axis, clamped to [0.1, 5] and set on both axes: 4.98 +
            // 0.05 gives 5, and 0.12 - 0.05 gives 0.1.
            float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, sprite.getScaleX() + deltaScale));
            sprite.setScale(scale);
        }
        if (deltaRotation != 0) {
            // Java's % keeps the sign, so 355 + 10 gives 5 while -10 stays -10.
            sprite.setRotation((sprite.getRotation() + deltaRotation) % 360);
        }
        if (typeObject == 2 && photoEditorActivity.getRectangleTextAndSticker() != null) {
            photoEditorActivity.getRectangleTextAndSticker().updateSelection();
        }
    }

    public void stop() {
        // Safe to call with nothing running; it clears repeat so a later stop does nothing.
        if (repeat != null) {
            handler.removeCallbacks(repeat);
            repeat = null;
        }
    }
}
