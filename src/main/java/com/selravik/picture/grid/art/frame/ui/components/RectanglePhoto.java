/*
 * Manages one photo slot in an AndEngine scene. An empty slot shows a centered add button, and
 * tapping it asks the activity to pick an image. Loading decodes the image from a URI at reduced
 * size, applies its EXIF rotation, turns it into a texture while holding the engine lock, and
 * places it as a child sprite. Touches on a filled slot go to one of two handlers, chosen by the
 * activity's editor type. Editor mode keeps dragging inside bounds and snaps the photo on release.
 * Collage and frame modes allow free drag, pinch zoom and two-finger rotation. Texture atlases are
 * tracked in a list and unloaded on every reload and in onDestroy.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnSetSpriteForTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectanglePhoto extends RectangleBaseClipping {
    /**
     * Static, so one value is shared by every slot; touch handlers set it true while a photo slot
     * is being handled, and other code can read it to tell such touches apart.
     */
    public static boolean isTouchRectanglePhoto = false;
    /**
     * Static gate checked first in onAreaTouched: while false, every slot ignores touches and
     * returns false.
     */
    public static boolean isTouch = true;
    float R_DEFAULT = 243;
    float G_DEFAULT = 243;
    float B_DEFAULT = 243;
    /**
     * Records that a down landed on this empty slot, so a later up opens the picker only when the
     * gesture started here.
     */
    boolean isDown = false;
    /**
     * Black overlay above the photo (zIndex 10). Alpha 0 hides it and showMask sets 0.4 to dim the
     * slot; resizeMask and resizeRectanglePhoto keep its size equal to the slot.
     */
    private Rectangle mask;
    private Sprite btnAdd;
    private Sprite photo;
    private Sprite photoBlur;
    private ITextureRegion photoITR;
    private ITextureRegion photoBlurITR;
    private Bitmap bitmap;

    private OnSetSpriteForTools onSetSpriteForTools;
    private Color mColor;
    /**
     * Holds every atlas created by loadITextureRegion for this slot, so reLoad and onDestroy can
     * unload the GPU textures they own.
     */
    private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
    private ManagerRectanglePhoto mManagerRectanglePhoto;

    public RectanglePhoto(PhotoEditorActivity photoEditorActivity, ManagerRectanglePhoto mManagerRectanglePhoto, ITextureRegion iTextureRegion, float x, float y, float w, float h, VertexBufferObjectManager vert) {
        super(photoEditorActivity, x, y, w, h, vert);
        this.mManagerRectanglePhoto = mManagerRectanglePhoto;

        // The mask starts at the slot's full size and stays transparent until showMask is called.
        mask = new Rectangle(0, 0, getWidth(), getHeight(), vert);
        mask.setColor(Color.BLACK);
        mask.setAlpha(0);
        mask.setZIndex(10);
        attachChild(mask);

        // Default fill is light grey: 243/255 ≈ 0.953 on each channel. It is kept in mColor so a
        // cancelled red press highlight can be restored.
        mColor = new Color(R_DEFAULT / 255, G_DEFAULT / 255, B_DEFAULT / 255);
        setColor(mColor);
        // The add button is a square of one tenth of the screen width, centered in the slot; a
        // 1080-px-wide screen gives a 108-px button at (w/2 − 54, h/2 − 54).
        float size = ConfigScreen.SCREENWIDTH / 10;
        float width_btnAdd = size;
        float height_btnAdd = size;
        float x_btnAdd = this.getWidth() / 2 - width_btnAdd / 2;
        float y_btnAdd = this.getHeight() / 2 - height_btnAdd / 2;
        btnAdd = new Sprite(x_btnAdd, y_btnAdd, width_btnAdd, height_btnAdd, iTextureRegion, mVertexBufferObjectManager);
        attachChild(btnAdd);

        // Registering with the main scene is what routes touches to onAreaTouched; onDestroy
        // undoes this.
        photoEditorActivity.getMainScene().registerTouchArea(this);

        // The activity itself is used as the tools listener, so photo selection and scale events
        // go back to it.
        setOnSetSpriteForTools(photoEditorActivity);
    }

    /**
     * Returns an int in [min, max] inclusive: for min 1 and max 3, random() × 3 gives [0, 3),
     * which is truncated to 0–2 and then shifted to 1–3.
     */
    public int getRandomIndex(int min, int max) {
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    /**
     * Centers the photo's unscaled box in the slot. It does nothing when no photo is loaded.
     */
    public void resetPositionPhoto(float x, float y) {
        if (photo != null) {
            float w = photo.getWidth();
            float h = photo.getHeight();
            float xx = getWidth() / 2 - w / 2;
            float yy = getHeight() / 2 - h / 2;
            photo.setPosition(xx, yy);
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Returning false lets the scene pass the touch to other areas while touches are disabled.
        if (!isTouch) return false;

        // Empty slot: a press turns the slot red and enlarges the button, and a release after that
        // press opens the picker and hides the text and sticker borders.
        if (photo == null) {
            if (pSceneTouchEvent.isActionDown()) {
                setColor(Color.RED);
                btnAdd.setScale(1.1f);
                isDown = true;
            } else if (pSceneTouchEvent.isActionUp() && isDown) {
                setColor(mColor);
                btnAdd.setScale(1f);
                isDown = false;
                photoEditorActivity.pickImage(1);

                photoEditorActivity.rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
                isTouchRectanglePhoto = false;
            }

            // This block runs after the branch above on the same up event, so on every up of an
            // empty slot this slot becomes selected and isTouchRectanglePhoto ends true.
            if (pSceneTouchEvent.isActionUp()) {
                mManagerRectanglePhoto.setRectanglePhotoSelected(this);
                isTouchRectanglePhoto = true;
            }
        } else {
            // A filled slot becomes the selected one as soon as a finger goes down, before the
            // gesture is handled.
            if (pSceneTouchEvent.isActionDown()) {
                mManagerRectanglePhoto.setRectanglePhotoSelected(this);
                isTouchRectanglePhoto = true;
            }

            if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                return touchPhotoEditor(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            } else if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                return touchPhotoCollage(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            } else if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                return touchPhotoCollage(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }

        // Reached for an empty slot, or when the editor type matches none of the three modes; the
        // touch is consumed in both cases.
        return true;
    }

    /**
     * Gesture states stored in the inherited mode field: no gesture, one-finger drag, or
     * two-finger pinch.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Editor-mode gesture handler. Pointer 0 drags the photo, clamped so that a photo scaled
     * larger than the slot keeps covering it on that axis. Adding pointer 1 switches to pinch zoom
     * when the fingers are more than 10 apart. On release, updateScale snaps the result and the
     * listener gets onScaleUp.
     */
    boolean touchPhotoEditor(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            if (onSetSpriteForTools != null) {
                onSetSpriteForTools.onSetSpriteForTools(photo, 1);
            }
            isTouchRectanglePhoto = true;
            // The first finger records its start point and the photo's current scale; every later
            // zoom step is computed from that scale, not from the previous step's.
            if (pSceneTouchEvent.getPointerID() == 0) {
                mode = DRAG;
                lastEvent = null;
                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;
                pTouchAreaLocalXOld = pTouchAreaLocalX;
                pTouchAreaLocalYOld = pTouchAreaLocalY;
                mScaleX = photo.getScaleX();
                mScaleY = photo.getScaleY();
            } else if (pSceneTouchEvent.getPointerID() == 1) {
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
                // oldDist is the reference finger distance; a value of 10 or less leaves the mode
                // at DRAG, so fingers placed almost together do not start a zoom.
                oldDist = spacing();
                if (oldDist > 10f) {
                    mode = ZOOM;
                }
                // lastEvent being non-null marks that a second finger is active; d and mD store
                // the starting finger angle and photo rotation as the base for later rotation.
                lastEvent = new float[]{pTouchAreaLocalX1, pTouchAreaLocalX2, pTouchAreaLocalY1, pTouchAreaLocalY2};
                d = rotation();
                mD = photo.getRotation();
            }
        } else if (pSceneTouchEvent.isActionUp()) {
            if (pSceneTouchEvent.getPointerID() == 0) {
                mode = NONE;
                lastEvent = null;
            } else if (pSceneTouchEvent.getPointerID() == 1) {
                mode = NONE;
                lastEvent = null;
            }

            updateScale();

            if (onSetSpriteForTools != null) {
                onSetSpriteForTools.onScaleUp(photo, 1);
            }
            isTouchRectanglePhoto = false;
            // Returning false on release does not consume the up event.
            return false;
        } else if (pSceneTouchEvent.isActionMove()) {
            if (pSceneTouchEvent.getPointerID() == 0) {
                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;
            } else if (pSceneTouchEvent.getPointerID() == 1) {
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
            }
            if (mode == DRAG) {
                // Drag uses the change since the previous move event, then advances the stored
                // point, so each move adds only its own delta.
                float distX = pTouchAreaLocalX1 - pTouchAreaLocalXOld;
                float distY = pTouchAreaLocalY1 - pTouchAreaLocalYOld;
                pTouchAreaLocalXOld = pTouchAreaLocalX1;
                pTouchAreaLocalYOld = pTouchAreaLocalY1;

                float x = photo.getX();
                float y = photo.getY();

                // Half of the extra size that scaling adds; the code treats the scaled image as
                // reaching this far beyond its unscaled box on each side.
                float wCropSpace = (photo.getWidthScaled() - photo.getWidth()) / 2;
                float hCropSpace = (photo.getHeightScaled() - photo.getHeight()) / 2;

                if (photo.getWidthScaled() > getWidth()) {
                    x = photo.getX() + distX;

                    // Keeps the scaled image covering the slot horizontally. With slot width 500,
                    // photo width 400 and scale 1.5: widthScaled is 600 and wCropSpace is 100, so
                    // x stays in [500 − 400 − 100, 100] = [0, 100].
                    if (x > wCropSpace) {
                        x = wCropSpace;
                    }
                    float xMin = getWidth() - photo.getWidth() - wCropSpace;
                    if (x < xMin) x = xMin;
                }

                // The same clamp on the vertical axis; an axis on which the scaled photo does not
                // exceed the slot keeps its position.
                if (photo.getHeightScaled() > getHeight()) {
                    y = photo.getY() + distY;

                    if (y > hCropSpace) {
                        y = hCropSpace;
                    }
                    float yMin = getHeight() - photo.getHeight() - hCropSpace;
                    if (y < yMin) y = yMin;
                }

                photo.setPosition(x, y);
            } else if (mode == ZOOM) {
                float newDist = spacing();
                if (newDist > 10f) {
                    // Ratio of the current finger distance to the distance when the second finger
                    // went down; above 1 zooms in, below 1 zooms out.
                    float scale = newDist / oldDist;

                    if (scale > 1) {
                        // The growth equals the pinch ratio minus one, added to the starting
                        // scale: starting at scale 1, fingers moving from 100 to 150 apart give
                        // 1.5.
                        float delta = scale - 1;

                        // zoom faster when the photo is already strongly scaled
                        if (mScaleX > 15 || mScaleY > 15) {
                            delta *= 50;
                        } else if (mScaleX > 8 || mScaleY > 8) {
                            delta *= 5;
                        } else if (mScaleX > 5 || mScaleY > 5) {
                            delta *= 3;
                        }

                        // Both axes get the same delta, so a photo that started with equal scales
                        // keeps its aspect ratio.
                        float mScaleXValue = mScaleX + delta;
                        float mScaleYValue = mScaleY + delta;

                        // A result at or below 0.1 is not applied, so the previous scale stays; an
                        // applied result is capped at 5.
                        if (mScaleXValue > 0.1f) {
                            if (mScaleXValue < 0.1f) mScaleXValue = 0.1f;
                            if (mScaleXValue > 5f) mScaleXValue = 5f;
                            photo.setScaleX(mScaleXValue);
                        }
                        if (mScaleYValue > 0.1f) {
                            if (mScaleYValue < 0.1f) mScaleYValue = 0.1f;
                            if (mScaleYValue > 5f) mScaleYValue = 5f;
                            photo.setScaleY(mScaleYValue);
                        }
                    } else if (scale < 1) {
                        // Shrinking subtracts 1 − ratio: starting at scale 1, fingers moving from
                        // 100 to 80 apart give 0.8.
                        float delta = 1 - scale;

                        if (mScaleX > 8 || mScaleY > 8) {
                            delta *= 5;
                        } else if (mScaleX > 5 || mScaleY > 5) {
                            delta *= 3;
                        }

                        float mScaleXValue = mScaleX - delta;
                        float mScaleYValue = mScaleY - delta;

                        if (mScaleXValue > 0.1f) {
                            if (mScaleXValue < 0.1f) mScaleXValue = 0.1f;
                            if (mScaleXValue > 5f) mScaleXValue = 5f;
                            photo.setScaleX(mScaleXValue);
                        }
                        if (mScaleYValue > 0.1f) {
                            if (mScaleYValue < 0.1f) mScaleYValue = 0.1f;
                            if (mScaleYValue > 5f) mScaleYValue = 5f;
                            photo.setScaleY(mScaleYValue);
                        }
                    }
                }
                if (lastEvent != null) {
                    newRot = rotation();
                }
            }
        }
        return true;
    }

    /**
     * Collage and frame gesture handler. One finger moves the photo freely. Two fingers zoom like
     * the editor handler and also rotate the photo. On release, an axis on which the photo has
     * left the slot entirely is centered again. In frame mode the listener also gets down and up
     * notifications.
     */
    boolean touchPhotoCollage(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            if (onSetSpriteForTools != null) {
                onSetSpriteForTools.onSetSpriteForTools(photo, 1);

                // These frame callbacks are inside the listener null check, so a slot with no
                // listener skips them.
                if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                    onSetSpriteForTools.OnPhotoDownPhotoFrame();
                }
            }
            isTouchRectanglePhoto = true;
            if (pSceneTouchEvent.getPointerID() == 0) {
                mode = DRAG;
                lastEvent = null;
                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;
                pTouchAreaLocalXOld = pTouchAreaLocalX;
                pTouchAreaLocalYOld = pTouchAreaLocalY;
                mScaleX = photo.getScaleX();
                mScaleY = photo.getScaleY();
            } else if (pSceneTouchEvent.getPointerID() == 1) {
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
                oldDist = spacing();
                if (oldDist > 10f) {
                    mode = ZOOM;
                }
                lastEvent = new float[]{pTouchAreaLocalX1, pTouchAreaLocalX2, pTouchAreaLocalY1, pTouchAreaLocalY2};
                d = rotation();
                mD = photo.getRotation();
            }
        } else if (pSceneTouchEvent.isActionUp()) {
            if (pSceneTouchEvent.getPointerID() == 0) {
                mode = NONE;
                lastEvent = null;
            } else if (pSceneTouchEvent.getPointerID() == 1) {
                mode = NONE;
                lastEvent = null;
            }

            // The visible scaled box spans from x − wCropSpace to x − wCropSpace + widthScaled. If
            // that span ends left of 0 or starts past the slot width, the photo is centered on
            // that axis.
            float wCropSpace = (photo.getWidthScaled() - photo.getWidth()) / 2;
            float hCropSpace = (photo.getHeightScaled() - photo.getHeight()) / 2;

            float tempX = photo.getX();
            float tempY = photo.getY();

            // bring the photo back to the center if it was dragged completely out of the frame
            if ((tempX - wCropSpace) + photo.getWidthScaled() < 0 || tempX - wCropSpace > getWidth()) {
                tempX = getWidth() / 2 - photo.getWidth() / 2;
                photo.setX(tempX);
            }

            if ((tempY - hCropSpace) + photo.getHeightScaled() < 0 || tempY - hCropSpace > getHeight()) {
                tempY = getHeight() / 2 - photo.getHeight() / 2;
                photo.setY(tempY);
            }

            if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                // Unlike the down callback, this call has no listener null check, so frame mode
                // relies on the listener set in the constructor.
                onSetSpriteForTools.OnPhotoUpPhotoFrame();
            }

            isTouchRectanglePhoto = false;

            return false;
        } else if (pSceneTouchEvent.isActionMove()) {
            // Any movement marks the activity's work as unsaved.
            PhotoEditorActivity.isSave = false;
            if (pSceneTouchEvent.getPointerID() == 0) {
                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;
            } else if (pSceneTouchEvent.getPointerID() == 1) {
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
            }
            if (mode == DRAG) {
                float distX = pTouchAreaLocalX1 - pTouchAreaLocalXOld;
                float distY = pTouchAreaLocalY1 - pTouchAreaLocalYOld;
                pTouchAreaLocalXOld = pTouchAreaLocalX1;
                pTouchAreaLocalYOld = pTouchAreaLocalY1;

                // Collage drag has no clamp; the photo can leave the slot, and only the release
                // check brings it back.
                photo.setPosition(photo.getX() + distX, photo.getY() + distY);
            } else if (mode == ZOOM) {
                float newDist = spacing();
                if (newDist > 10f) {
                    float scale = newDist / oldDist;

                    float mScaleXValue = 0;
                    float mScaleYValue = 0;

                    if (scale > 1) {
                        float delta = scale - 1;

                        // zoom faster when the photo is already strongly scaled
                        if (mScaleX > 15 || mScaleY > 15) {
                            delta *= 50;
                        } else if (mScaleX > 8 || mScaleY > 8) {
                            delta *= 5;
                        } else if (mScaleX > 5 || mScaleY > 5) {
                            delta *= 3;
                        }

                        mScaleXValue = mScaleX + delta;
                        mScaleYValue = mScaleY + delta;

                        if (mScaleXValue > 0.1f) {
                            if (mScaleXValue < 0.1f) mScaleXValue = 0.1f;
                            if (mScaleXValue > 5f) mScaleXValue = 5f;
                            photo.setScaleX(mScaleXValue);
                        }
                        if (mScaleYValue > 0.1f) {
                            if (mScaleYValue < 0.1f) mScaleYValue = 0.1f;
                            if (mScaleYValue > 5f) mScaleYValue = 5f;
                            photo.setScaleY(mScaleYValue);
                        }
                    } else if (scale < 1) {
                        float delta = 1 - scale;

                        if (mScaleX > 8 || mScaleY > 8) {
                            delta *= 5;
                        } else if (mScaleX > 5 || mScaleY > 5) {
                            delta *= 3;
                        }

                        mScaleXValue = mScaleX - delta;
                        mScaleYValue = mScaleY - delta;

                        if (mScaleXValue > 0.1f) {
                            if (mScaleXValue < 0.1f) mScaleXValue = 0.1f;
                            if (mScaleXValue > 5f) mScaleXValue = 5f;
                            photo.setScaleX(mScaleXValue);
                        }
                        if (mScaleYValue > 0.1f) {
                            if (mScaleYValue < 0.1f) mScaleYValue = 0.1f;
                            if (mScaleYValue > 5f) mScaleYValue = 5f;
                            photo.setScaleY(mScaleYValue);
                        }
                    }
                }
                if (lastEvent != null) {
                    newRot = rotation();
                    // The new angle is the rotation at the second finger's down plus the change in
                    // finger angle since then: mD 10, d 30 and newRot 45 give 25.
                    float r = newRot - d + mD;

                    photo.setRotation(r);
                }
            }
        }
        return true;
    }

    /**
     * With isLoading, shows the loading indicator and hands load to UtilLib's doBackGround, hiding
     * the indicator in onCompleted. Otherwise load runs on the calling thread.
     */
    public void reLoad(final Uri mImageCaptureUri, final IClose loadCompleted, final boolean isLoading) {
        if (isLoading) {
            UtilLib.getInstance().showLoading(photoEditorActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {

                @Override
                public void onDoBackGround(boolean isBackGround) {
                    load(mImageCaptureUri, loadCompleted);
                }

                @Override
                public void onCompleted() {
                    UtilLib.getInstance().hideLoading();
                }
            });
        } else {
            load(mImageCaptureUri, loadCompleted);
        }
    }

    /**
     * Does nothing when decoding fails, and loadCompleted is then not called, so callers must not
     * depend on the callback to finish.
     */
    private void load(Uri mImageCaptureUri, IClose loadCompleted) {
        Bitmap b = getBitmapFromUri(mImageCaptureUri);

        if (b != null) {
            // The EXIF data is read from the URI's content (from its decoded path before API 24).
            // An unreadable file, or any orientation other than 90, 180 or 270 (mirrored ones
            // included), leaves the bitmap as decoded.
            b = autoRotateBitmap(b, mImageCaptureUri);

            // The texture swap must finish before the add button is removed and the fill color
            // changes.
            reLoadInEngineLock(b);
            removeBtnAdd();

            // Frame and editor modes restore the grey fill. Collage mode takes the activity's
            // frame color, including its alpha, with each ARGB channel divided by 255.
            if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME || photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                mColor = new Color(R_DEFAULT / 255, G_DEFAULT / 255, B_DEFAULT / 255);
                setColor(mColor);
            } else {
                int color = photoEditorActivity.getColorFrame();
                setColor(android.graphics.Color.red(color) / 255.0f, android.graphics.Color.green(color) / 255.0f, android.graphics.Color.blue(color) / 255.0f, android.graphics.Color.alpha(color) / 255.0f);
            }

            PhotoEditorActivity.isSave = false;

            if (loadCompleted != null) {
                loadCompleted.onClose();
            }
        }
    }

    /** reLoad(Bitmap) from a background thread: the engine lock keeps the scene still during the swap. */
    private void reLoadInEngineLock(Bitmap bitmap) {
        // The finally block releases the lock even if reLoad throws, so the engine is never left
        // locked.
        Engine.EngineLock engineLock = photoEditorActivity.getEngine().getEngineLock();
        engineLock.lock();
        try {
            reLoad(bitmap);
        } finally {
            engineLock.unlock();
        }
    }

    private Bitmap autoRotateBitmap(Bitmap bitmap, Uri uri) {
        ExifInterface ei = null;
        try {
            // The InputStream constructor of ExifInterface exists only from API 24, which is why
            // older devices read the EXIF data by file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream in = photoEditorActivity.getContentResolver().openInputStream(uri);
                try {
                    ei = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                ei = new ExifInterface(uri.getPath());
            }
            // A missing tag defaults to ORIENTATION_NORMAL, which matches none of the branches
            // below and leaves the bitmap unchanged.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 270);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, and the second decodes the
     * pixels, halving each side when either dimension exceeds 1.5× the screen. The result then
     * goes through scaleBitmap. Any exception, including a null bitmap reaching scaleBitmap, is
     * logged and null is returned.
     */
    public Bitmap getBitmapFromUri(Uri mImageFileUri) {
        try {
            int imageWidth = 0;
            int imageHeight = 0;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds decoding consumes the stream, so it is closed and a fresh stream is opened
            // for the pixel pass.
            InputStream in = photoEditorActivity.getContentResolver().openInputStream(mImageFileUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            imageHeight = options.outHeight;
            imageWidth = options.outWidth;
            options.inJustDecodeBounds = false;

            Bitmap b = null;

            in = photoEditorActivity.getContentResolver().openInputStream(mImageFileUri);
            // With a 1080 × 1920 screen, a 4000 × 3000 image exceeds 1620 in width, so
            // inSampleSize 2 decodes it at about 2000 × 1500 and scaleBitmap then reduces that to
            // 1080 × 810.
            if (imageWidth > ConfigScreen.SCREENWIDTH * 1.5f || imageHeight > ConfigScreen.SCREENHEIGHT * 1.5f) {
                options.inSampleSize = 2;
                b = BitmapFactory.decodeStream(in, null, options);
            } else {
                // Images within the limit are decoded without the options object, so at full size.
                b = BitmapFactory.decodeStream(in);
            }
            in.close();

            b = scaleBitmap(b);

            return b;
        } catch (Exception e) {
            L.e("getBitmapFromUri = " + e.toString());
        }
        return null;
    }

    /**
     * Replaces the slot's photo. It unloads every texture this slot owns and removes the old
     * sprite, then builds a sprite from the new bitmap that fits inside the slot, is centered, and
     * fades in. Off the GL thread it must run under the engine lock, as reLoadInEngineLock does.
     */
    public void reLoad(Bitmap bitmap) {
        this.bitmap = bitmap;

        for (int i = 0; i < mListBitmapTextureAtlas.size(); i++) {
            mListBitmapTextureAtlas.get(i).unload();
        }
        mListBitmapTextureAtlas.clear();

        if (photo != null) {
            photoEditorActivity.removeEntity(photo);
            photo = null;
        }

        photoITR = loadITextureRegion(bitmap);

        // Fit inside: the sprite takes the slot width first, and if the height is then too tall it
        // takes the slot height instead. For a 500 × 400 slot and a 1000 × 1000 bitmap, the height
        // would be 500, so the sprite becomes 400 × 400 at (50, 0).
        float width = getWidth();
        float height = width * bitmap.getHeight() / bitmap.getWidth();

        if (height > getHeight()) {
            height = getHeight();

            width = bitmap.getWidth() * height / bitmap.getHeight();
        }

        float x = getWidth() / 2 - width / 2;
        float y = getHeight() / 2 - height / 2;
        photo = new Sprite(x, y, width, height, photoITR, mVertexBufferObjectManager);
        photo.setAlpha(0);
        // Fades the new photo from alpha 0 to 1 over 0.3 seconds.
        AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0, 1);
        photo.registerEntityModifier(alphaModifier);
        attachChild(photo);

        Log.e("TAG", "mManagerRectanglePhoto.isSpriteForTools() = " + mManagerRectanglePhoto.isSpriteForTools());
        // The tools listener is told about the new sprite only when the manager reports that tools
        // are bound to a sprite.
        if (onSetSpriteForTools != null && mManagerRectanglePhoto.isSpriteForTools()) {
            onSetSpriteForTools.onSetSpriteForTools(photo, 1);
            onSetSpriteForTools.onReload(photo, 1);
        }

        // Collage slots switch from fit-inside to cover by calling autoResizePhotoFollowParent.
        if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            autoResizePhotoFollowParent();
        }

        // Re-sorts by zIndex, so the mask (zIndex 10) is drawn above the newly attached photo.
        sortChildren();
    }

    /**
     * Rotates the stored source bitmap by 90° and rebuilds the sprite from it. It needs a loaded
     * bitmap, and it throws away the sprite's current scale, position and rotation.
     */
    public void rotate90() {
        bitmap = UtilLib.getInstance().rotateBitmap(bitmap, 90);

        reLoad(bitmap);
    }

    /**
     * Fits the photo to cover the whole slot, keeping the aspect ratio of its current size. A 400
     * × 400 photo in a 500 × 400 slot becomes 500 × 500 at (0, −50). It also recenters the add
     * button if it is still present.
     */
    public void autoResizePhotoFollowParent() {
        if (btnAdd != null) {
            float x_btnAdd = this.getWidth() / 2 - btnAdd.getWidth() / 2;
            float y_btnAdd = this.getHeight() / 2 - btnAdd.getHeight() / 2;
            btnAdd.setPosition(x_btnAdd, y_btnAdd);
        }

        if (photo == null) return;

        float width = getWidth();
        float height = width * photo.getHeight() / photo.getWidth();

        if (height < getHeight()) {
            height = getHeight();

            width = photo.getWidth() * height / photo.getHeight();
        }
        float x = getWidth() / 2 - width / 2;
        float y = getHeight() / 2 - height / 2;
        photo.setPosition(x, y);
        photo.setWidth(width);
        photo.setHeight(height);
    }

    /**
     * Replaces any existing blur sprite with one built from photoBlurITR, sized to cover the slot
     * in the same way as autoResizePhotoFollowParent. photoBlurITR must be set before the call.
     */
    void addPhotoBlur() {
        if (photoBlur != null) {
            photoEditorActivity.removeEntity(photoBlur);
            photoBlur = null;
        }

        float width = getWidth();
        float height = width * photoBlurITR.getHeight() / photoBlurITR.getWidth();

        if (height < getHeight()) {
            height = getHeight();

            width = photoBlurITR.getWidth() * height / photoBlurITR.getHeight();
        }

        float x = getWidth() / 2 - width / 2;
        float y = getHeight() / 2 - height / 2;
        photoBlur = new Sprite(x, y, width, height, photoBlurITR, mVertexBufferObjectManager);
        attachChild(photoBlur);
    }

    ITextureRegion loadITextureRegion(final Bitmap bitmap) {
        // The atlas is exactly the bitmap's size, in RGBA_8888 with bilinear filtering, and the
        // region is placed at (0, 0).
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), bitmap.getWidth(), bitmap.getHeight(), BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);

        TextureRegion iTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(bitmapTextureAtlas, getAtlasBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap), 0, 0);

        bitmapTextureAtlas.load();
        // Tracking the atlas here is what lets reLoad and onDestroy unload it later.
        mListBitmapTextureAtlas.add(bitmapTextureAtlas);
        return iTextureRegion;
    }

    /**
     * Only bitmaps wider than 1.5× the screen width are resized, to exactly the screen width with
     * the aspect ratio kept. Height is not checked, so a tall, narrow bitmap passes through
     * unchanged.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap.getWidth() > ConfigScreen.SCREENWIDTH * 1.5f) {
            int imageWidth = ConfigScreen.SCREENWIDTH;
            int imageHeight = (int) (bitmap.getHeight() * ((float) imageWidth / bitmap.getWidth()));

            if (bitmap.getWidth() > imageWidth) {
                bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            } else if (bitmap.getWidth() < ConfigScreen.SCREENWIDTH / 8) {
                imageWidth = ConfigScreen.SCREENWIDTH / 8;
                imageHeight = (int) (bitmap.getHeight() * ((float) imageWidth / bitmap.getWidth()));
                bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            }
        }
        return bitmap;
    }

    /**
     * Nulling the field makes later layout code, which checks btnAdd for null, skip the button.
     */
    void removeBtnAdd() {
        if (btnAdd != null) {
            photoEditorActivity.removeEntity(btnAdd);
            btnAdd = null;
        }
    }

    /**
     * Release snap for editor mode; frame and collage return at once. A scale below 1 resets to 1
     * and centers the photo. Each axis whose scaled size is smaller than the slot is centered.
     * Each axis whose scaled size is larger is clamped with the same cover bounds as dragging. A
     * photo must be loaded.
     */
    public void updateScale() {
        if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME || photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE)
            return;

        float x_temp = getWidth() / 2 - photo.getWidth() / 2;
        float y_temp = getHeight() / 2 - photo.getHeight() / 2;

        // Only scaleX is tested, but both scales are reset; zoom always changes both axes by the
        // same delta.
        if (photo.getScaleX() < 1) {
            photo.setScaleX(1f);
            photo.setScaleY(1f);
            photo.setPosition(x_temp, y_temp);
        }

        float wCropSpace = (photo.getWidthScaled() - photo.getWidth()) / 2;
        float hCropSpace = (photo.getHeightScaled() - photo.getHeight()) / 2;

        float tempX = photo.getX();
        float tempY = photo.getY();

        if (photo.getHeightScaled() < getHeight()) {
            tempY = y_temp;
            photo.setY(tempY);
        }

        if (photo.getWidthScaled() < getWidth()) {
            tempX = x_temp;
            photo.setX(tempX);
        }

        if (photo.getWidthScaled() > getWidth()) {
            float x = photo.getX();

            if (x > wCropSpace) x = wCropSpace;

            float xMin = getWidth() - photo.getWidth() - wCropSpace;

            if (x < xMin) x = xMin;

            photo.setX(x);
        }

        if (photo.getHeightScaled() > getHeight()) {
            float y = photo.getY();

            if (y > hCropSpace) y = hCropSpace;

            float yMin = getHeight() - photo.getHeight() - hCropSpace;

            if (y < yMin) y = yMin;

            photo.setY(y);
        }
    }

    /**
     * Turns the photo 2° per call. A result above 360 wraps to 0, so 359 becomes 0 while 358 stops
     * at 360.
     */
    public void rotatePhoto() {
        if (photo != null) {
            float rotation = photo.getRotation() + 2;

            if (rotation > 360) {
                rotation = 0;
            }

            photo.setRotation(rotation);
        }
    }

    @Override
    void onLoadResource() {
    }

    @Override
    void onAttach() {

    }

    public OnSetSpriteForTools getOnSetSpriteForTools() {
        return onSetSpriteForTools;
    }

    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools) {
        this.onSetSpriteForTools = onSetSpriteForTools;
    }

    public Sprite getPhoto() {
        return photo;
    }

    public void setPhoto(Sprite photo) {
        this.photo = photo;
    }

    /**
     * Scaled height truncated to int, or 0 when the slot has no photo.
     */
    public int getHeightScalePhoto() {
        if (photo != null) {
            return (int) photo.getHeightScaled();
        }
        return 0;
    }

    public int getWidthScaledPhoto() {
        if (photo != null) {
            return (int) photo.getWidthScaled();
        }
        return 0;
    }

    /**
     * Moves and resizes the slot and its mask, recenters the add button, and resizes the photo's
     * unscaled box to cover the new size. The photo's scale is kept, so a zoomed photo stays
     * zoomed relative to its new box.
     */
    public void resizeRectanglePhoto(float x, float y, float width, float height) {
        setPosition(x, y);
        this.setWidth(width);
        this.setHeight(height);
        mask.setWidth(width);
        mask.setHeight(height);

        if (btnAdd != null) {
            float x_btnAdd = this.getWidth() / 2 - btnAdd.getWidth() / 2;
            float y_btnAdd = this.getHeight() / 2 - btnAdd.getHeight() / 2;
            btnAdd.setPosition(x_btnAdd, y_btnAdd);
        }


        if (photo != null) {
            float w_s = getWidth();
            float h_s = w_s * photo.getHeight() / photo.getWidth();

            if (h_s < getHeight()) {
                h_s = getHeight();

                w_s = photo.getWidth() * h_s / photo.getHeight();
            }

            photo.setWidth(w_s);
            photo.setHeight(h_s);

            float x_s = getWidth() / 2 - photo.getWidth() / 2;
            float y_s = getHeight() / 2 - photo.getHeight() / 2;
            photo.setPosition(x_s, y_s);
        }
    }

    /**
     * A background load that applies no EXIF rotation and calls no completion callback. On success
     * it paints the slot black instead of restoring its mode-specific fill.
     */
    public void reLoad(final Uri mImageCaptureUri) {
        UtilLib.getInstance().showLoading(photoEditorActivity);
        UtilLib.getInstance().doBackGround(new IDoBackGround() {

            @Override
            public void onDoBackGround(boolean isBackGround) {
                Bitmap b = getBitmapFromUri(mImageCaptureUri);

                if (b != null) {
                    reLoadInEngineLock(b);
                    removeBtnAdd();

                    setColor(Color.BLACK);

                    PhotoEditorActivity.isSave = false;
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    /**
     * Undoes the constructor's touch registration and frees the slot's textures; the sprites
     * themselves are not detached here.
     */
    public void onDestroy() {
        photoEditorActivity.getMainScene().unregisterTouchArea(this);

        for (int i = 0; i < mListBitmapTextureAtlas.size(); i++) {
            mListBitmapTextureAtlas.get(i).unload();
        }

        mListBitmapTextureAtlas.clear();
    }

    /**
     * Call after changing the slot's size outside resizeRectanglePhoto, which already resizes the
     * mask.
     */
    public void resizeMask() {
        mask.setWidth(getWidth());
        mask.setHeight(getHeight());
    }

    public void hideMask() {
        mask.setAlpha(0);
    }

    public void showMask() {
        mask.setAlpha(0.4f);
    }

    /**
     * The bitmap last passed to reLoad, after rotation and scaling; rotate90 replaces it.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
