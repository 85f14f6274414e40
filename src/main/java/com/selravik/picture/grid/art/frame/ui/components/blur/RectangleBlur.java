/*
 * Shows a picked photo inside a frame over a blurred, enlarged copy of itself, lets the user drag,
 * pinch-zoom and twist the photo, and draws a coloured border on its edges. A photo arrives
 * through reLoad, decoded from a Uri on a background task or passed in as a Bitmap. It then
 * replaces the photo texture, builds the blurred backdrop at level 1 and re-applies the current
 * border type. Photo and blur textures sit in a list of atlases that are unloaded on each reload.
 * Border sprites live in listBorder, which the resize, colour and remove calls share.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.ui.activity.BlurActivity;

import java.io.InputStream;
import java.util.ArrayList;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * 1- Blur, resize, rotate photo
 * 2- draw border for photo
 * 3- resize border
 * 4- change color border
 */
public class RectangleBlur extends BlurRectangleBaseClipping {
    /**
     * Fixed textures loaded once by onLoadResource; the _h regions are the upright strips used for
     * the left and right edges, border_goc is the corner piece.
     */
    ITextureRegion border_1, border_2, border_goc, border_1_h, border_2_h, btnAddITR;
    /**
     * Edge and corner sprites of the current border, all attached as children of photo so they
     * move, scale and rotate with it.
     */
    volatile Sprite top, right, bottom, left, goc_topLeft, goc_topRight, goc_bottomLeft, goc_bottomRight;

    /**
     * Loads the fixed textures first, paints the frame grey until a photo arrives, and registers
     * itself so onAreaTouched receives scene touches.
     */
    public RectangleBlur(BlurActivity blurActivity, float x, float y, float width, float height, VertexBufferObjectManager vertexBufferObjectManager) {
        super(blurActivity, x, y, width, height, vertexBufferObjectManager);
        onLoadResource();
        mColor = new Color(0.3019608f, 0.3019608f, 0.3019608f);
        setColor(mColor);
        blurActivity.getMainScene().registerTouchArea(this);
    }

    /**
     * Math.random() is in [0, 1), so the cast gives 0 to max - min and the result lies in min to
     * max inclusive; for min 2, max 4 it returns 2, 3 or 4.
     */
    public int getRandomIndex(int min, int max) {
        return ((int) (Math.random() * (max - min + 1))) + min;
    }

    @Override
    void onLoadResource() {
        // These regions go into mListBitmapTextureAtlasNoUnload, which reLoad never empties, so
        // they outlive every photo change.
        btnAddITR = blurActivity.loadTextureRegion("button/", "btnAdd.png", 80, 80, mListBitmapTextureAtlasNoUnload);
        border_1 = blurActivity.loadTextureRegion("border/", "border_1.png", 500, 92, mListBitmapTextureAtlasNoUnload);
        border_2 = blurActivity.loadTextureRegion("border/", "border_2.png", 500, 500, mListBitmapTextureAtlasNoUnload);

        border_1_h = blurActivity.loadTextureRegion("border/", "border_1_h.png", 92, 500, mListBitmapTextureAtlasNoUnload);
        border_2_h = blurActivity.loadTextureRegion("border/", "border_2_h.png", 500, 500, mListBitmapTextureAtlasNoUnload);
        border_goc = blurActivity.loadTextureRegion("border/", "goc.png", 255, 255, mListBitmapTextureAtlasNoUnload);

        // Shrinks each of these three regions by one pixel in width and height, so sprites built
        // from them sample one pixel less at the right and bottom.
        border_2.setTextureSize(border_2.getWidth() - 1, border_2.getHeight() - 1);
        border_2_h.setTextureSize(border_2_h.getWidth() - 1, border_2_h.getHeight() - 1);
        border_goc.setTextureSize(border_goc.getWidth() - 1, border_goc.getHeight() - 1);
    }

    /**
     * Texture and sprite of the sharp photo; both are replaced on each reLoad(Bitmap) and photo
     * stays null until the first one.
     */
    private volatile ITextureRegion photoITR;
    private volatile Sprite photo;
    /**
     * True from a touch-down on the photo until the next touch-up.
     */
    public volatile boolean isTouchRectanglePhoto = false;

    /**
     * Centres the photo from its own unscaled width and height and this rectangle's size; the
     * incoming x and y are overwritten before use.
     */
    public void resetPositionPhoto(float x, float y) {
        if (photo != null) {
            x = (getWidth() / 2) - photo.getWidth() / 2;
            y = (getHeight() / 2) - photo.getHeight() / 2;
            photo.setPosition(x, y);
        }
    }

    /**
     * Current border type from ManagerToolsBlur; reLoad re-applies it, so a chosen border survives
     * a photo change.
     */
    private volatile int type = 0;

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The grey frame shown before a photo loads takes no touch.
        return photo != null && touchPhoto(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Detech event touch here:
     * 1- move photo
     * 2- zoom photo
     * 3- rotate photo
     */
    volatile float pTouchAreaLocalXOld = 0, pTouchAreaLocalYOld = 0;

    /**
     * Pointer 0 drives dragging, pointer 1 adds pinch-zoom and rotation; down events capture the
     * starting state, move events apply changes relative to it, and any up event ends the gesture
     * and returns false.
     */
    boolean touchPhoto(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            isTouchRectanglePhoto = true;
            /*Event Single Touch*/
            if (pSceneTouchEvent.getPointerID() == 0) {
                // A first finger always starts a drag, and dropping lastEvent turns rotation off
                // until a second finger lands.
                mode = DRAG;
                lastEvent = null;
                // init default
                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;
                pTouchAreaLocalXOld = pTouchAreaLocalX;
                pTouchAreaLocalYOld = pTouchAreaLocalY;
                // Zoom is measured against this scale, taken when the first finger goes down, not
                // against the previous move.
                mScaleX = photo.getScaleX();
                mScaleY = photo.getScaleY();// lấy kích thước ban đầu
            } else if (pSceneTouchEvent.getPointerID() == 1) {
                /*Event Multi Touch*/
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
                // Fingers closer than 10 units keep DRAG mode, so a near-coincident second touch
                // does not start a zoom with a tiny divisor.
                oldDist = spacing();
                if (oldDist > 10f) {
                    mode = ZOOM;
                }
                lastEvent = new float[4];
                lastEvent[0] = pTouchAreaLocalX1;
                lastEvent[1] = pTouchAreaLocalX2;
                lastEvent[2] = pTouchAreaLocalY1;
                lastEvent[3] = pTouchAreaLocalY2;
                // d is the angle of the finger line and mD the photo's rotation at this moment;
                // later moves add the change in angle to mD.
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

            // Either finger lifting ends the whole gesture; a finger left on screen does nothing
            // until a new down event.
            isTouchRectanglePhoto = false;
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
                float x = 0;
                float y = 0;
                // Moves by the step since the previous event, not since touch-down, because the
                // old point is updated on every move.
                x = pTouchAreaLocalX - pTouchAreaLocalXOld;
                y = pTouchAreaLocalY - pTouchAreaLocalYOld;
                pTouchAreaLocalXOld = pTouchAreaLocalX;
                pTouchAreaLocalYOld = pTouchAreaLocalY;

                photo.setPosition(photo.getX() + x, photo.getY() + y);

            } else if (mode == ZOOM) {
                float newDist = spacing();
                if (newDist > 10f) {
                    // Ratio of current to starting finger spacing; spreading from 100 to 150 gives
                    // 1.5, pinching to 50 gives 0.5.
                    float scale = newDist / oldDist;
                    float sizeX = 0, sizeY = 0;
                    // The ratio's excess becomes an additive step that grows with the starting
                    // scale; from scale 0.7 a ratio of 1.5 gives 0.7 + 0.5 = 1.2, from scale 6 it
                    // gives 6 + 0.5 * 3 = 7.5.
                    if (scale > 1) {
                        float delta = scale - 1;
                        // zoom faster when the photo is already large
                        if (mScaleX > 15 || mScaleY > 15) {
                            delta *= 50;
                        } else if (mScaleX > 8 || mScaleY > 8) {
                            delta *= 5;
                        } else if (mScaleX > 5 || mScaleY > 5) {
                            delta *= 3;
                        }
                        sizeX = mScaleX + delta;
                        sizeY = mScaleY + delta;
                    } else if (scale < 1) {
                        float delta = 1 - scale;
                        if (mScaleX > 8 || mScaleY > 8) {
                            delta *= 5;
                        } else if (mScaleX > 5 || mScaleY > 5) {
                            delta *= 3;
                        }
                        sizeX = mScaleX - delta;
                        sizeY = mScaleY - delta;
                    }

                    // Each axis is capped at 5 (7.5 above becomes 5), and a result of 0.1 or less
                    // is not applied, so that axis keeps its last scale.
                    if (sizeX > 0.1f) {
                        if (sizeX < 0.1f) {
                            sizeX = 0.1f;
                        }
                        if (sizeX > 5) {
                            sizeX = 5;
                        }
                        photo.setScaleX(sizeX);
                    }
                    if (sizeY > 0.1f) {
                        if (sizeY < 0.1f) {
                            sizeY = 0.1f;
                        }
                        if (sizeY > 5) {
                            sizeY = 5;
                        }
                        photo.setScaleY(sizeY);
                    }
                }
                // neu touch 2 ngon tay len man hinh
                if (lastEvent != null) {
                    newRot = rotation();
                    // Rotation equals the starting rotation plus the change in finger angle; with
                    // mD 10, d 30 and newRot 45, the photo turns to 25 degrees.
                    float r = newRot - d + mD;
                    photo.setRotation(r);

                }
            }

        }
        // Down and move events return true, so this area keeps receiving the gesture.
        return true;
    }

    float mScaleX, mScaleY;
    float pTouchAreaLocalX1, pTouchAreaLocalY1, pTouchAreaLocalX2,
            pTouchAreaLocalY2;

    /**
     * Euclidean distance between the last positions of pointer 0 and pointer 1.
     */
    public float spacing() {
        float x = pTouchAreaLocalX1 - pTouchAreaLocalX2;
        float y = pTouchAreaLocalY1 - pTouchAreaLocalY2;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the vector from pointer 2 to pointer 1, from atan2, so it lies between
     * -180 and 180.
     */
    public float rotation() {
        double delta_x = (pTouchAreaLocalX1 - pTouchAreaLocalX2);
        double delta_y = (pTouchAreaLocalY1 - pTouchAreaLocalY2);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Gesture state shared between down and move events: mode, starting finger spacing, starting
     * finger angle (d), latest angle, and the photo rotation at second-finger-down (mD).
     */
    private int mode = NONE;
    private float oldDist = 1f;
    private float d = 0f;
    private float newRot = 0f;
    /**
     * Non-null only while a second finger is down; the move handler applies rotation only in that
     * case.
     */
    private float[] lastEvent = null;
    float mD = 0f;

    public enum BLUR_LEVEL {
        LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5
    }

    /**
     * With isShowLoading the decode and texture build run through UtilLib's background task under
     * a loading indicator; otherwise they run on the calling thread. A null decode leaves the
     * current photo in place.
     */
    public void reLoad(final Uri mImageCaptureUri, final boolean isShowLoading) {
        if (isShowLoading) {
            UtilLib.getInstance().showLoading(blurActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {

                @Override
                public void onDoBackGround(boolean alive) {
                    Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
                    if (bitmap != null) {
                        reLoad(bitmap);
                        // Clears the grey placeholder colour so only the photo and its blur show.
                        setColor(Color.TRANSPARENT);
                    }
                }

                @Override
                public void onCompleted() {
                    if (isShowLoading) {
                        UtilLib.getInstance().hideLoading();
                    }
                }
            });
        } else {
            Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
            if (bitmap != null) {
                reLoad(bitmap);
                setColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Synchronized, so two reloads cannot interleave their unloading and rebuilding of the
     * textures.
     */
    public synchronized void reLoad(final Bitmap bitmap) {
        // Kept as the source for later blur level changes through addPhotoBlur.
        bitmapOrigin = bitmap;
        for (int i = 0; i < mListBitmapTextureAtlas.size(); i++) {
            mListBitmapTextureAtlas.get(i).unload();
        }
        // Unloads every photo and blur atlas from the previous image; the fixed UI textures are in
        // the other list and stay loaded.
        mListBitmapTextureAtlas.clear();
        // remove photo
        if (photo != null) {
            blurActivity.removeEntity(photo);
            photo = null;
        }

        photoITR = loadITextureRegion(bitmap);
        // Rebuilds the blurred backdrop at the lightest level without a loading indicator, since
        // this already runs inside the caller's flow.
        addPhotoBlur(BLUR_LEVEL.LEVEL_1, false);

        float re_width = getWidth();
        // Fits the photo inside the rectangle: full width first, then full height if too tall. A
        // 400x300 frame and an 800x1200 bitmap give 400x600, then 200x300 at x 100, y 0.
        float re_height = (bitmap.getHeight() * re_width) / bitmap.getWidth();
        if (re_height > getHeight()) {
            re_height = getHeight();
            re_width = (bitmap.getWidth() * re_height) / bitmap.getHeight();
        }
        // get x
        float x = (getWidth() / 2) - re_width / 2;
        // get y
        float y = (getHeight() / 2) - re_height / 2;
        photo = new Sprite(x, y, re_width, re_height, photoITR, mVertexBufferObjectManager);
        // Starts invisible at 70% scale; the alpha modifier fades it in over 0.3 seconds.
        photo.setAlpha(0f);
        photo.setScale(0.7f);
        // Borders are attached as children of the photo before it joins the scene, with the photo
        // field already set for addBorderForPhoto's null check.
        addBorderForPhoto(type);
        AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0, 1);
        photo.registerEntityModifier(alphaModifier);
        photo.setZIndex(1);
        attachChild(photo);

    }

    /**
     * Atlases of the photo and its blur; reLoad unloads all of them and addPhotoBlur removes the
     * previous blur's one.
     */
    private volatile ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
    /**
     * Atlases for frame textures passed to loadTextureRegion; nothing here unloads them.
     */
    private volatile ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlasNoUnload = new
            ArrayList<BitmapTextureAtlas>();

    // can unload
    ITextureRegion loadITextureRegion(Bitmap bitmap) {
        // Each call creates an atlas sized exactly to the bitmap, and it stays loaded until the
        // next reLoad(Bitmap), or for a blur, until the next blur.
        BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(blurActivity.getTextureManager(), bitmap.getWidth(), bitmap.getHeight(), BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        // The atlas is exactly the bitmap's size and the region starts at 0,0, so the region
        // covers the whole image.
        ITextureRegion mITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(mBitmapTextureAtlas, getAtlasBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap), 0, 0);
        // Loaded at once and recorded in the unloadable list so the next reload or blur can free
        // it.
        mBitmapTextureAtlas.load();
        mListBitmapTextureAtlas.add(mBitmapTextureAtlas);
        return mITextureRegion;
    }

    /**
     * Decodes in two passes over the content stream: one for the size only, then the real decode,
     * halving each side when either exceeds 1.5 times the screen. Any exception is logged and
     * gives null.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decode fills outWidth and outHeight without allocating pixels; the
            // stream is then reopened because this pass consumed it.
            o.inJustDecodeBounds = true;
            InputStream in = blurActivity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            int height = o.outHeight;
            int width = o.outWidth;
            Bitmap bitmap = null;
            o.inJustDecodeBounds = false;
            in = blurActivity.getContentResolver().openInputStream(uri);
            // On a 1080x1920 screen a 4000x3000 image passes 1620 in width, so inSampleSize 2
            // decodes it at 2000x1500.
            if (width > (ConfigScreen.SCREENWIDTH * 1.5f)
                    || height > (ConfigScreen.SCREENHEIGHT * 1.5f)) {
                o.inSampleSize = 2;
                bitmap = BitmapFactory.decodeStream(in, null, o);
            } else {
                bitmap = BitmapFactory.decodeStream(in);
            }
            in.close();

            // A second size limit applied to the decoded bitmap; the 2000x1500 example above
            // becomes 1080x810.
            bitmap = (scaleBitmap(bitmap));

            return bitmap;
        } catch (Exception e) {
            L.e("getBitmapFromUri = " + e.toString());
        }
        return null;
    }

    public Bitmap scaleBitmap(Bitmap b) {
        // Only bitmaps wider than 1.5 screen widths are rescaled, to exactly the screen width with
        // height kept in proportion: 2000x1500 on a 1080 screen gives 1080x810.
        if (b.getWidth() > (ConfigScreen.SCREENWIDTH * 1.5f)) {
            int re_width = ConfigScreen.SCREENWIDTH;
            int re_height = (int) (b.getHeight() * ((float) re_width / b
                    .getWidth()));
            if (b.getWidth() > re_width) {
                b = Bitmap.createScaledBitmap(b, re_width,
                        re_height, true);
            } else if (b.getWidth() < ConfigScreen.SCREENWIDTH / 8) {
                re_width = ConfigScreen.SCREENWIDTH / 8;
                b = Bitmap.createScaledBitmap(b, re_width,
                        (int) (b.getHeight() * ((float) re_width / b
                                .getWidth())), true);
            }
        }
        return b;
    }

    @Override
    void onAttach() {

    }

    /**
     * Blur Photo
     */
    private volatile Sprite photoBlur;
    private volatile ITextureRegion photoBlurITR;
    private Bitmap bitmapOrigin = null;

    /**
     * Same threading choice as reLoad(Uri, boolean): a background task under a loading indicator,
     * or the calling thread.
     */
    public void addPhotoBlur(final BLUR_LEVEL blur_LEVEL, final boolean isShowLoading) {
        if (isShowLoading) {
            UtilLib.getInstance().showLoading(blurActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {

                @Override
                public void onDoBackGround(boolean alive) {
                    addPhotoBlur(blur_LEVEL);
                }

                @Override
                public void onCompleted() {
                    if (isShowLoading) {
                        UtilLib.getInstance().hideLoading();
                    }
                }
            });
        } else {
            addPhotoBlur(blur_LEVEL);
        }

    }

    /**
     * Builds a blurred copy of bitmapOrigin, scales it to cover the whole rectangle, and puts it
     * behind the photo, replacing any earlier blur sprite and its texture.
     */
    public void addPhotoBlur(final BLUR_LEVEL blur_LEVEL) {
        // The previous blur sprite leaves the scene, and its atlas is unloaded and dropped from
        // the list, so switching levels does not build up textures.
        if (photoBlur != null) {
            blurActivity.removeEntity(photoBlur);
            photoBlur = null;
            // The previous blur's atlas goes with its sprite.
            photoBlurITR.getTexture().unload();
            mListBitmapTextureAtlas.remove(photoBlurITR.getTexture());
        }

        Bitmap photo_bitmap = null;
        // Higher levels pass larger third arguments to BlurBitmap.blurBitmap, from 20 at LEVEL_1
        // to 80 at LEVEL_5; the second argument is 1 for every level.
        if (blur_LEVEL == BLUR_LEVEL.LEVEL_1) {
            photo_bitmap = BlurBitmap.blurBitmap(bitmapOrigin, 1, 20);
        } else if (blur_LEVEL == BLUR_LEVEL.LEVEL_2) {
            photo_bitmap = BlurBitmap.blurBitmap(bitmapOrigin, 1, 40);
        } else if (blur_LEVEL == BLUR_LEVEL.LEVEL_3) {
            photo_bitmap = BlurBitmap.blurBitmap(bitmapOrigin, 1, 50);
        } else if (blur_LEVEL == BLUR_LEVEL.LEVEL_4) {
            photo_bitmap = BlurBitmap.blurBitmap(bitmapOrigin, 1, 60);
        } else if (blur_LEVEL == BLUR_LEVEL.LEVEL_5) {
            photo_bitmap = BlurBitmap.blurBitmap(bitmapOrigin, 1, 80);
        }

        photoBlurITR = loadITextureRegion(photo_bitmap);
        float re_width = getWidth();
        float re_height = (photoBlurITR.getHeight() * re_width)
                / photoBlurITR.getWidth();
        // Cover fit, unlike the photo's contain fit: a 400x300 frame and an 800x400 blur give
        // 400x200, then 600x300 at x -100, so the blur overflows sideways.
        if (re_height < getHeight()) {
            re_height = getHeight();
            re_width = (photoBlurITR.getWidth() * re_height)
                    / photoBlurITR.getHeight();
        }
        float x = (getWidth() / 2) - re_width / 2;
        float y = (getHeight() / 2) - re_height / 2;

        photoBlur = new Sprite(x, y, re_width, re_height, photoBlurITR,
                mVertexBufferObjectManager);
        // Z index 0 under the photo's 1; sortChildren applies the order even though the blur is
        // attached after the photo on reload.
        photoBlur.setZIndex(0);
        attachChild(photoBlur);
        sortChildren();

    }

    /**
     * add border to photo
     */
    volatile float PH_BORDER = 0, PW_BORDER = 0, MAX_SIZE = 0;
    volatile float onePercent = 0;
    volatile ArrayList<Sprite> listBorder = new ArrayList<Sprite>();
    volatile boolean isAdd = false;

    /**
     * Rebuilds the four edge strips, plus corners for BORDER_4, on the photo's unscaled size,
     * colours them with the stored colour, and reports the border thickness as a percentage to the
     * tool panel.
     */
    synchronized void addBorderForPhoto(int type_s) {
        if (photo == null || type_s == ManagerToolsBlur.NONE) {
            return;
        }
        // isAdd makes a nested call return at once while a build is in progress; it is cleared at
        // the end.
        if (isAdd) {
            return;
        }
        isAdd = true;

        // Thickness is measured in hundredths of one sixth of the photo width; a 600-wide photo
        // gives MAX_SIZE 100 and onePercent 1.
        MAX_SIZE = photo.getWidth() / 6;
        onePercent = MAX_SIZE / 100;
        // The first build defaults to 8 percent; later builds keep whatever size resizeBorder set.
        if (PH_BORDER <= 0) {
            PH_BORDER = onePercent * 8;
            PW_BORDER = PH_BORDER;
        }
        // Removes the previous border sprites first, so changing type replaces the border.
        borderNone();
        ITextureRegion border = border_1, border_h = border_1_h;
        // BORDER_2 and BORDER_3 use the border_2 textures; every other type uses border_1.
        if (type_s == ManagerToolsBlur.BORDER_2 || type_s == ManagerToolsBlur.BORDER_3) {
            border = border_2;
            border_h = border_2_h;
        }
        top = new Sprite(0, 0, photo.getWidth(), PH_BORDER, border,
                mVertexBufferObjectManager);
        bottom = new Sprite(0, photo.getHeight() - PH_BORDER,
                photo.getWidth(), PH_BORDER, border, mVertexBufferObjectManager);
        left = new Sprite(0, 0, PW_BORDER, photo.getHeight(), border_h, mVertexBufferObjectManager);
        right = new Sprite(photo.getWidth() - PW_BORDER, 0, PW_BORDER,
                photo.getHeight(), border_h, mVertexBufferObjectManager);
        photo.attachChild(top);
        photo.attachChild(bottom);
        photo.attachChild(left);
        photo.attachChild(right);
        // BORDER_2 and BORDER_4 flip the right and bottom strips on both axes, giving them the
        // opposite orientation to the top and left strips.
        if (type_s == ManagerToolsBlur.BORDER_2 || type_s == ManagerToolsBlur.BORDER_4) {
            right.setFlippedHorizontal(true);
            right.setFlippedVertical(true);
            bottom.setFlippedHorizontal(true);
            bottom.setFlippedVertical(true);
            if (type_s == ManagerToolsBlur.BORDER_4) {
                // Corner size keeps the corner texture's height ratio to the 92-pixel border_1
                // strip; a thickness of 8 gives 8 / 92 of the corner texture's height.
                float border_height = (PH_BORDER / border_1.getHeight() * border_goc
                        .getHeight());
                goc_topLeft = new Sprite(0, 0, border_height,
                        border_height, border_goc,
                        mVertexBufferObjectManager);
                goc_topRight = new Sprite(photo.getWidth() - border_height, 0,
                        border_height, border_height, border_goc,
                        mVertexBufferObjectManager);
                goc_bottomLeft = new Sprite(0, photo.getHeight() - border_height,
                        border_height, border_height, border_goc,
                        mVertexBufferObjectManager);
                goc_bottomRight = new Sprite(photo.getWidth() - border_height,
                        photo.getHeight() - border_height, border_height,
                        border_height, border_goc,
                        mVertexBufferObjectManager);
                goc_topRight.setFlippedHorizontal(true);
                goc_bottomLeft.setFlippedVertical(true);
                goc_bottomRight.setFlippedHorizontal(true);
                goc_bottomRight.setFlippedVertical(true);
                photo.attachChild(goc_topLeft);
                photo.attachChild(goc_topRight);
                photo.attachChild(goc_bottomLeft);
                photo.attachChild(goc_bottomRight);

                listBorder.add(goc_topLeft);
                listBorder.add(goc_topRight);
                listBorder.add(goc_bottomLeft);
                listBorder.add(goc_bottomRight);

            }
        } else if (type_s == ManagerToolsBlur.BORDER_3) {
            left.setFlippedVertical(true);
            bottom.setFlippedHorizontal(true);
            bottom.setFlippedVertical(true);
            right.setFlippedHorizontal(true);
        }
        listBorder.add(top);
        listBorder.add(bottom);
        listBorder.add(left);
        listBorder.add(right);
        // Colours are applied at full opacity; only the red, green and blue channels of color are
        // used.
        for (int i = 0; i < listBorder.size(); i++) {
            listBorder.get(i).setColor((float) android.graphics.Color.red(color) / 255,
                    (float) android.graphics.Color.green(color) / 255,
                    (float) android.graphics.Color.blue(color) / 255,
                    1);
        }
        // Reports the current thickness as a percentage of MAX_SIZE, 8 for the default.
        blurActivity.getManagerToolsBlur().updateProgress((int) ((PH_BORDER / MAX_SIZE) * 100));
        isAdd = false;
    }

    /**
     * resize border of photo
     */
    public synchronized void resizeBorder(int size) {
        // size is a percentage of MAX_SIZE; with onePercent 1, size 20 gives 20-unit strips.
        // onePercent is 0 until addBorderForPhoto has run, so earlier calls set every thickness to
        // 0.
        PW_BORDER = onePercent * size;
        PH_BORDER = PW_BORDER;

        if (top != null) {
            top.setHeight(PH_BORDER);
        }
        if (bottom != null) {
            bottom.setHeight(PH_BORDER);
            // Bottom and right are moved after resizing so their outer edge stays on the photo's
            // edge.
            bottom.setY(photo.getHeight() - bottom.getHeight());
        }
        if (left != null) {
            left.setWidth(PW_BORDER);
        }
        if (right != null) {
            right.setWidth(PW_BORDER);
            right.setX(photo.getWidth() - right.getWidth());
        }
        // Same formula as for the corner size in addBorderForPhoto, so the corners keep their
        // ratio to the strips.
        float scale_border = PH_BORDER / border_1.getHeight() * border_goc
                .getHeight();
        if (goc_topLeft != null) {
            goc_topLeft.setWidth(scale_border);
            goc_topLeft.setHeight(scale_border);
        }
        if (goc_topRight != null) {
            goc_topRight.setWidth(scale_border);
            goc_topRight.setHeight(scale_border);
            goc_topRight.setX(photo.getWidth() - goc_topRight.getWidth());
        }
        if (goc_bottomLeft != null) {
            goc_bottomLeft.setWidth(scale_border);
            goc_bottomLeft.setHeight(scale_border);
            goc_bottomLeft.setY(photo.getHeight()
                    - goc_bottomLeft.getHeight());
        }
        if (goc_bottomRight != null) {
            goc_bottomRight.setWidth(scale_border);
            goc_bottomRight.setHeight(scale_border);
            goc_bottomRight.setY(photo.getHeight()
                    - goc_bottomRight.getHeight());
            goc_bottomRight.setX(photo.getWidth()
                    - goc_bottomRight.getWidth());
        }
    }

    /**
     * Remove border of photo selected
     */

    synchronized void borderNone() {

        // Takes sprites from the front one at a time and removes each from the scene through
        // blurActivity.
        if (listBorder != null) {
            while (listBorder.size() != 0) {
                Sprite sprite = listBorder.get(0);
                listBorder.remove(0);
                blurActivity.removeEntity(sprite);
            }
            listBorder.clear();
        }
    }

    /**
     * Border colour as a packed Android ARGB int; it starts white and is updated by the colour
     * picker.
     */
    int color = android.graphics.Color.WHITE;
    ColorPickerDialog mColorPickerDialog;
    private volatile Color mColor;

    public void showDialogSelectColor(final Context pContext) {
        // The dialog is built once, with the first border sprite's colour as its start value;
        // later calls reuse it.
        if (mColorPickerDialog == null) {
            // Needs listBorder to hold at least one sprite; OnBorderClick returns before this when
            // the list is empty.
            int sColor = listBorder.get(0).getColor().getARGBPackedInt();
            mColorPickerDialog = new ColorPickerDialog(pContext, sColor);
            mColorPickerDialog.setAlphaSliderVisible(true);
            mColorPickerDialog
                    .setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int pColor) {
                            // Stored so borders built later by addBorderForPhoto use the picked
                            // colour.
                            color = pColor;
                            for (int i = 0; i < listBorder.size(); i++) {
                                listBorder.get(i).setColor(
                                        (float) android.graphics.Color.red(pColor) / 255,
                                        (float) android.graphics.Color.green(pColor) / 255,
                                        (float) android.graphics.Color.blue(pColor) / 255, 1);
                            }
                        }
                    });
        }
        mColorPickerDialog.show();
    }

    /**
     * Handles a border-panel choice: COLOR opens the picker, NONE removes the border, and any
     * other value draws that border type unless it is already the current one.
     */
    public void OnBorderClick(int value) {
        if (value == ManagerToolsBlur.COLOR) {
            // With no border drawn there is nothing to colour, and the dialog needs the first
            // border sprite.
            if (listBorder.size() == 0) {
                return;
            }
            // The dialog is shown through UtilLib's handler rather than on the calling thread.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    showDialogSelectColor(blurActivity);
                }
            });
            return;
        }
        // NONE is stored as the type, so a later reLoad draws no border.
        if (value == ManagerToolsBlur.NONE) {
            type = value;
            borderNone();
        } else if (type == value) {
            return;
        } else {
            type = value;
            addBorderForPhoto(type);
        }
    }

}
