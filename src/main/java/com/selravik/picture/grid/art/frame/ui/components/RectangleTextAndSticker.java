/*
 * Items are kept in listItem in drawing order, topmost last, and each has its own texture atlas.
 * The selection decoration (four border rectangles and the delete sprite) exists once and is moved
 * onto whichever item is selected. onAreaTouched turns a pointer 0 press into selection and drag,
 * a pointer 1 press into a pinch that scales and turns, and a press and release on the delete
 * button into removal. onLoadResource must run before onAttach, and onAttach before addItem, which
 * returns silently while btnDelete is null.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnSetSpriteForTools;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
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
 * The layer of stickers (type 2) and texts (type 3) over the photo. The selected item shows a
 * border and a delete button at its top-right corner; one finger drags it, two fingers scale and
 * turn it. Selections are reported to OnSetSpriteForTools as object type 2.
 */
public class RectangleTextAndSticker extends RectangleBaseClipping {
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_TEXT = 3;
    /**
     * Values of the inherited mode field.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * The sprite is a child of this rectangle, so its position is in this rectangle's local space;
     * atlas is unloaded when the item is removed.
     */
    private static class Item {
        Sprite sprite;
        int type;
        BitmapTextureAtlas atlas;
    }

    /**
     * Order matters: findItem scans from the end, so the last item is hit first, and touching an
     * item moves it to the end.
     */
    private final ArrayList<Item> listItem = new ArrayList<Item>();
    private Item itemSelected;
    private OnSetSpriteForTools onSetSpriteForTools;
    /**
     * Top, bottom, left and right edges, in the order updateSelection lays them out.
     */
    private final Rectangle[] border = new Rectangle[4];
    private Sprite btnDelete;
    private ITextureRegion btnDeleteITR;
    private float borderSize;
    private float deleteSize;
    /**
     * True from a pointer 0 press on the delete button until that pointer lifts; while it is set,
     * moves are consumed and the release decides whether to delete.
     */
    private boolean isDownDelete = false;
    /**
     * Grows with each added or raised item, so the item touched or added last always has the
     * highest z-index.
     */
    private int zIndexTop = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * After a resize this is posted, not run at once; resizeRectangleContent removes any pending
     * copy first, so several resizes in a row re-register only once.
     */
    private final Runnable touchToFront = new Runnable() {
        @Override
        public void run() {
            // Cells registered later would be tested before this layer; registering again puts it
            // in front.
            Scene scene = photoEditorActivity.getMainScene();
            scene.unregisterTouchArea(RectangleTextAndSticker.this);
            scene.registerTouchArea(RectangleTextAndSticker.this);
        }
    };

    public RectangleTextAndSticker(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
                                   VertexBufferObjectManager vbom) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, vbom);
        setColor(Color.TRANSPARENT);
        // On a 1080 px wide screen the border is 1080 / 360 = 3 px and the delete button 1080 / 12
        // = 90 px; narrower screens get at least 2 and 40.
        borderSize = Math.max(2f, ConfigScreen.SCREENWIDTH / 360f);
        deleteSize = Math.max(40f, ConfigScreen.SCREENWIDTH / 12f);
    }

    /**
     * Draws the delete button (a red disc with a white cross) into its texture.
     */
    @Override
    public void onLoadResource() {
        // The sprite stretches this 64 px drawing to deleteSize, so only its proportions matter.
        int size = 64;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFE53935);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(size / 10f);
        canvas.drawLine(size * 0.3f, size * 0.3f, size * 0.7f, size * 0.7f, paint);
        canvas.drawLine(size * 0.7f, size * 0.3f, size * 0.3f, size * 0.7f, paint);
        btnDeleteITR = loadTexture(newAtlas(bitmap), bitmap);
    }

    @Override
    public void onAttach() {
        // The border and delete sprites are made once here and reused for every selection.
        for (int i = 0; i < border.length; i++) {
            border[i] = new Rectangle(0, 0, 1, 1, mVertexBufferObjectManager);
            border[i].setColor(Color.WHITE);
        }
        btnDelete = new Sprite(0, 0, deleteSize, deleteSize, btnDeleteITR, mVertexBufferObjectManager);
        // Only this rectangle is registered, so touches on any item arrive through onAreaTouched
        // in this rectangle's local coordinates.
        photoEditorActivity.getMainScene().registerTouchArea(this);
    }

    private BitmapTextureAtlas newAtlas(Bitmap bitmap) {
        // The atlas is exactly the bitmap's size, so the region placed at 0, 0 fills it.
        return new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), bitmap.getWidth(), bitmap.getHeight(),
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
    }

    private ITextureRegion loadTexture(BitmapTextureAtlas atlas, Bitmap bitmap) {
        // The source copies the bitmap whenever the atlas loads, so the caller's bitmap is never
        // handed to the atlas.
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                getAtlasBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap), 0, 0);
        atlas.load();
        return region;
    }

    /**
     * Adds an item centred in this rectangle and selects it. alpha is -1 for opaque, else a
     * percentage.
     */
    public void addItem(Bitmap bitmap, int type, int alpha) {
        if (bitmap == null || btnDelete == null) return;
        Item item = new Item();
        item.type = type;
        item.atlas = newAtlas(bitmap);
        ITextureRegion region = loadTexture(item.atlas, bitmap);

        // Stickers start at most half of this rectangle, texts at most 80 % of its width.
        float max = type == TYPE_TEXT ? 0.8f : 0.5f;
        // Example: in a 600 x 800 layer a 400 x 300 sticker gets min(300/400, 400/300) = 0.75 and
        // becomes 300 x 225 at (150, 287.5); the min with 1 means small items are never enlarged.
        float fit = Math.min(1f, Math.min(getWidth() * max / bitmap.getWidth(), getHeight() * max / bitmap.getHeight()));
        // A zero-sized layer gives fit 0; the bitmap's own size is used then.
        if (fit <= 0) fit = 1f;
        float w = bitmap.getWidth() * fit;
        float h = bitmap.getHeight() * fit;
        item.sprite = new Sprite(getWidth() / 2 - w / 2, getHeight() / 2 - h / 2, w, h, region, mVertexBufferObjectManager);
        if (alpha != -1) {
            // For example, 40 gives alpha 0.4.
            item.sprite.setAlpha(alpha / 100f);
        }
        // Raising the z-index together with the list order keeps drawing order equal to hit-test
        // order.
        item.sprite.setZIndex(++zIndexTop);
        attachChild(item.sprite);
        listItem.add(item);
        // Run directly here, so the new item can be touched at once.
        touchToFront.run();
        select(item);
    }

    private void select(Item item) {
        // Detaches the decoration from the previous item and resets the gesture state before it is
        // moved onto the new one.
        hideRectangBorderAndButtonDeleted();
        itemSelected = item;
        for (Rectangle rectangle : border) {
            item.sprite.attachChild(rectangle);
        }
        item.sprite.attachChild(btnDelete);
        updateSelection();
        if (onSetSpriteForTools != null) {
            // The item's own type (2 or 3) is not passed on.
            onSetSpriteForTools.onSetSpriteForTools(item.sprite, 2);
        }
    }

    /**
     * Lays the border and the delete button out on the selected item; they are its children, so
     * their sizes are divided by its scale to look the same at any zoom.
     */
    void updateSelection() {
        if (itemSelected == null) return;
        Sprite sprite = itemSelected.sprite;
        // Floored at 0.01 so a zero scale cannot cause a division by zero.
        float scale = Math.max(0.01f, Math.abs(sprite.getScaleX()));
        // For example, a 3 px border on an item scaled by 2 is laid out 1.5 units thick, and the
        // parent's scale doubles it back to 3 px.
        float t = borderSize / scale;
        float w = sprite.getWidth();
        float h = sprite.getHeight();
        setBounds(border[0], 0, 0, w, t);
        setBounds(border[1], 0, h - t, w, t);
        setBounds(border[2], 0, 0, t, h);
        setBounds(border[3], w - t, 0, t, h);
        btnDelete.setScale(1f / scale);
        // Puts the button's centre on the item's top-right corner (w, 0); the button scales about
        // its centre, so the centre stays there at any zoom.
        btnDelete.setPosition(w - deleteSize / 2, -deleteSize / 2);
    }

    private static void setBounds(Rectangle rectangle, float x, float y, float w, float h) {
        rectangle.setPosition(x, y);
        rectangle.setWidth(w);
        rectangle.setHeight(h);
    }

    /**
     * Unselects: the border and the delete button are taken off (before a capture, or when a photo
     * is touched).
     */
    public void hideRectangBorderAndButtonDeleted() {
        // Before onAttach there is nothing to detach.
        if (btnDelete == null) return;
        for (Rectangle rectangle : border) {
            if (rectangle.getParent() != null) rectangle.detachSelf();
        }
        if (btnDelete.getParent() != null) btnDelete.detachSelf();
        // Clears the selection too, so later moves and alpha calls find nothing selected.
        itemSelected = null;
        mode = NONE;
        lastEvent = null;
        isDownDelete = false;
    }

    /**
     * A point of this rectangle in the item's own unscaled, unrotated space (top-left origin);
     * scale and rotation turn about the item's centre.
     */
    private static float[] toItem(Sprite sprite, float x, float y) {
        // Offsets are measured from the item's centre, because the sprite scales and turns about
        // it.
        float dx = x - (sprite.getX() + sprite.getWidth() / 2);
        float dy = y - (sprite.getY() + sprite.getHeight() / 2);
        double r = Math.toRadians(sprite.getRotation());
        // Undoes the rotation, then the scale, then shifts back to a top-left origin. Example: a
        // 100 x 50 item at (0, 0) scaled by 2 and not turned maps the point (150, 25) to (100,
        // 25), its right edge.
        float ux = (float) (dx * Math.cos(r) + dy * Math.sin(r));
        float uy = (float) (-dx * Math.sin(r) + dy * Math.cos(r));
        return new float[]{ux / sprite.getScaleX() + sprite.getWidth() / 2, uy / sprite.getScaleY() + sprite.getHeight() / 2};
    }

    private boolean isOnDelete(float x, float y) {
        if (itemSelected == null) return false;
        Sprite sprite = itemSelected.sprite;
        float[] p = toItem(sprite, x, y);
        // The button is centred on (width, 0) in item space and scaled by 1/scale, so its
        // half-size there shrinks with zoom: deleteSize 90 on an item scaled by 2 gives 22.5
        // units, 45 px on screen.
        float half = deleteSize / 2 / Math.max(0.01f, Math.abs(sprite.getScaleX()));
        return Math.abs(p[0] - sprite.getWidth()) <= half && Math.abs(p[1]) <= half;
    }

    private Item findItem(float x, float y) {
        // Scanning newest first returns the topmost of overlapping items.
        for (int i = listItem.size() - 1; i >= 0; i--) {
            Sprite sprite = listItem.get(i).sprite;
            float[] p = toItem(sprite, x, y);
            if (p[0] >= 0 && p[0] <= sprite.getWidth() && p[1] >= 0 && p[1] <= sprite.getHeight()) {
                return listItem.get(i);
            }
        }
        return null;
    }

    /**
     * The delete button may stick out of this rectangle at its corner; it still takes touches.
     */
    @Override
    public boolean contains(float pX, float pY) {
        if (super.contains(pX, pY)) return true;
        if (itemSelected == null) return false;
        // isOnDelete expects this rectangle's local coordinates, not scene coordinates.
        float[] local = convertSceneToLocalCoordinates(pX, pY);
        return isOnDelete(local[0], local[1]);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        int pointer = pSceneTouchEvent.getPointerID();
        if (pSceneTouchEvent.isActionDown()) {
            if (pointer == 0) {
                // The delete button takes the press over any item under it, and a press there
                // starts no drag.
                if (isOnDelete(pTouchAreaLocalX, pTouchAreaLocalY)) {
                    isDownDelete = true;
                    return true;
                }
                // A touch off every item goes on to the photo below.
                Item item = findItem(pTouchAreaLocalX, pTouchAreaLocalY);
                // Returning false lets the scene offer the touch to other areas.
                if (item == null) {
                    mode = NONE;
                    return false;
                }
                if (item != itemSelected) {
                    // Moves the touched item to the top of both the list and the drawing order
                    // before selecting it.
                    listItem.remove(item);
                    listItem.add(item);
                    item.sprite.setZIndex(++zIndexTop);
                    sortChildren();
                    select(item);
                } else if (onSetSpriteForTools != null) {
                    onSetSpriteForTools.onSetSpriteForTools(item.sprite, 2);
                }
                mode = DRAG;
                lastEvent = null;
                // X1/Y1 follow pointer 0, and the Old pair holds where the last drag step ended.
                pTouchAreaLocalX1 = pTouchAreaLocalXOld = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalYOld = pTouchAreaLocalY;
                return true;
            } else if (pointer == 1 && mode != NONE && itemSelected != null) {
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
                oldDist = spacing();
                // Fingers 10 px apart or less leave the mode at DRAG, so neither scale nor
                // rotation changes during that gesture.
                if (oldDist > 10f) {
                    mode = ZOOM;
                }
                // lastEvent being non-null is what lets rotation follow during ZOOM.
                lastEvent = new float[]{pTouchAreaLocalX1, pTouchAreaLocalX2, pTouchAreaLocalY1, pTouchAreaLocalY2};
                // Baselines for the pinch: the pointer angle, the item's rotation and its X scale
                // at this moment.
                d = rotation();
                mD = itemSelected.sprite.getRotation();
                mScaleX = itemSelected.sprite.getScaleX();
                return true;
            }
            return false;
        } else if (pSceneTouchEvent.isActionMove()) {
            // Outside a gesture, moves are consumed only while a press on the delete button is
            // held.
            if (mode == NONE || itemSelected == null) return isDownDelete;
            Sprite sprite = itemSelected.sprite;
            if (pointer == 0) {
                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;
            } else if (pointer == 1) {
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
            }
            if (mode == DRAG && pointer == 0) {
                // Moves the item by the step since the last move, e.g. a finger going from (100,
                // 100) to (104, 97) shifts it by (4, -3).
                sprite.setPosition(sprite.getX() + pTouchAreaLocalX1 - pTouchAreaLocalXOld,
                        sprite.getY() + pTouchAreaLocalY1 - pTouchAreaLocalYOld);
                pTouchAreaLocalXOld = pTouchAreaLocalX1;
                pTouchAreaLocalYOld = pTouchAreaLocalY1;
            } else if (mode == ZOOM) {
                float newDist = spacing();
                if (newDist > 10f) {
                    // The scale is relative to the pinch start: scale 1 with a start distance of
                    // 100 and a distance now of 250 gives 2.5. It is held between 0.1 and 10, and
                    // both axes get that one value.
                    sprite.setScale(Math.max(0.1f, Math.min(10f, mScaleX * newDist / oldDist)));
                }
                if (lastEvent != null) {
                    newRot = rotation();
                    // Adds the change in pointer angle to the starting rotation, e.g. a start of
                    // 30 with the line turned from 0 to 45 gives 75.
                    sprite.setRotation(newRot - d + mD);
                }
                updateSelection();
            }
            // Any handled move clears the activity's isSave flag.
            PhotoEditorActivity.isSave = false;
            return true;
        } else if (pSceneTouchEvent.isActionUp()) {
            if (pointer == 0 && isDownDelete) {
                isDownDelete = false;
                // The item is deleted only if the finger is still on the button when it lifts.
                if (isOnDelete(pTouchAreaLocalX, pTouchAreaLocalY)) {
                    deleteItemSelected();
                }
                return true;
            }
            // Lifting either finger ends the gesture, as on the photo.
            boolean handled = mode != NONE;
            mode = NONE;
            lastEvent = null;
            return handled;
        }
        return false;
    }

    private void deleteItemSelected() {
        // Saved first, because hideRectangBorderAndButtonDeleted clears itemSelected.
        Item item = itemSelected;
        if (item == null) return;
        hideRectangBorderAndButtonDeleted();
        listItem.remove(item);
        removeItem(item);
        if (onSetSpriteForTools != null) {
            onSetSpriteForTools.onDeleteSprite();
        }
    }

    private void removeItem(Item item) {
        // The sprite is removed through the activity, and its atlas is unloaded.
        photoEditorActivity.removeEntity(item.sprite);
        item.atlas.unload();
    }

    public void removeAllItem() {
        // Unlike deleting a single item, this does not tell the listener.
        hideRectangBorderAndButtonDeleted();
        for (Item item : listItem) {
            removeItem(item);
        }
        listItem.clear();
    }

    /**
     * -1 when nothing is selected or the selection is a text, else the sticker's alpha in percent.
     */
    public int getAlphaItemStickerSelected() {
        if (itemSelected == null || itemSelected.type != TYPE_STICKER) return -1;
        // Rounded, e.g. alpha 0.333 gives 33.
        return Math.round(itemSelected.sprite.getAlpha() * 100);
    }

    public void setAlphaItemStickerSelected(int percent) {
        if (itemSelected != null && itemSelected.type == TYPE_STICKER) {
            // Clamped, e.g. 150 becomes 100 and -5 becomes 0.
            itemSelected.sprite.setAlpha(Math.max(0, Math.min(100, percent)) / 100f);
        }
    }

    /**
     * Fits this layer to the photo's scaled bounds inside the main rectangle, centred as the filter
     * layer is. Items keep their place on screen; on a reload their centres are pulled inside.
     */
    public void resizeRectangleContent(Sprite photo, boolean isReload) {
        RectangleBaseClipping main = photoEditorActivity.getRectangleMain();
        // Limited to the main rectangle, so the layer never gets larger than it.
        float w = Math.min(photo.getWidthScaled(), main.getWidth());
        float h = Math.min(photo.getHeightScaled(), main.getHeight());
        float x = main.getWidth() / 2 - w / 2;
        float y = main.getHeight() / 2 - h / 2;
        // How far the layer moves. Items are its children, so adding this to their local positions
        // keeps them still on screen: a layer moving from x 50 to 30 gives dx 20.
        float dx = getX() - x;
        float dy = getY() - y;
        setPosition(x, y);
        setWidth(w);
        setHeight(h);
        for (Item item : listItem) {
            Sprite sprite = item.sprite;
            float cx = sprite.getX() + dx + sprite.getWidth() / 2;
            float cy = sprite.getY() + dy + sprite.getHeight() / 2;
            if (isReload) {
                // Clamps each item's centre into the new bounds, so every centre lies inside the
                // layer.
                cx = Math.max(0, Math.min(w, cx));
                cy = Math.max(0, Math.min(h, cy));
            }
            sprite.setPosition(cx - sprite.getWidth() / 2, cy - sprite.getHeight() / 2);
        }
        // Skipped before onAttach, which does the first registration.
        if (btnDelete != null) {
            handler.removeCallbacks(touchToFront);
            handler.post(touchToFront);
        }
    }

    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools) {
        this.onSetSpriteForTools = onSetSpriteForTools;
    }
}
