/*
 * Holds the photo cells of a collage and keeps them in step with frame geometry supplied as
 * ItemFrame lists. addRectanglePhoto attaches an invisible container over the parent with one
 * RectanglePhoto per frame in list order. Later calls resize, re-lay, grow or shrink that same
 * list by position, so cell i is paired with frame i. rectanglePhotoSelected is the cell that
 * picked photos load into. isSpriteForTools is false while autoLoadPhoto fills the cells and turns
 * true again when the last cell closes. onLoadResource has to run before cells are built, because
 * each cell receives btnAddITR.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.net.Uri;
import android.util.Log;

import base.libs.myinterface.IClose;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.base.BaseObjectMainActivity;

import java.io.File;
import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class ManagerRectanglePhoto extends BaseObjectMainActivity {

    // ===========================================================
    // Fields
    // ===========================================================

    private RectanglePhoto rectanglePhotoSelected = null;
    /**
     * Cells in frame order; a cell's position in this list is the frame index every layout pass
     * uses for it.
     */
    private ArrayList<RectanglePhoto> listRectanglePhoto = new ArrayList<>();

    /**
     * False while autoLoadPhoto is loading files and true otherwise; callers read it through
     * isSpriteForTools().
     */
    private boolean isSpriteForTools = true;

    /**
     * Add-button texture handed to every cell; it is null until onLoadResource has run.
     */
    private ITextureRegion btnAddITR;

    private Rectangle rectangleManagerRectanglePhoto;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ManagerRectanglePhoto(PhotoEditorActivity context) {
        super(context);
        // Zero-size until addRectanglePhoto matches it to the parent; it serves as the common
        // parent of all cells.
        rectangleManagerRectanglePhoto = new Rectangle(
                0,
                0,
                0,
                0,
                context.getVertexBufferObjectManager());

        rectangleManagerRectanglePhoto.setColor(Color.TRANSPARENT);
        rectangleManagerRectanglePhoto.setAlpha(0);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onAttach() {

    }

    @Override
    public void onLoadResource() {
        // Loaded at 80 by 80 into the atlas list from the base class.
        btnAddITR = photoEditorActivity.loadTextureRegion("button/", "btnAdd.png",
                80, 80, mListBitmapTextureAtlas);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void addRectanglePhoto(final PhotoEditorActivity context, final RectangleBaseClipping parent, ArrayList<ItemFrame> listItemFrame) {
        // The container covers the whole parent, and each frame gets a cell at its position and
        // size. The first cell built becomes the selection if none is set yet.
        rectangleManagerRectanglePhoto.setWidth(parent.getWidth());
        rectangleManagerRectanglePhoto.setHeight(parent.getHeight());

        rectangleManagerRectanglePhoto.setPosition(0, 0);

        parent.attachChild(rectangleManagerRectanglePhoto);

        for (int i = 0; i < listItemFrame.size(); i++) {
            final ItemFrame itemFrame = listItemFrame.get(i);

            RectanglePhoto rectanglePhoto = new RectanglePhoto(context,
                    ManagerRectanglePhoto.this,
                    btnAddITR,
                    itemFrame.getpXStart(),
                    itemFrame.getpYStart(),
                    itemFrame.getpWidth(),
                    itemFrame.getpHeight(),
                    context.getVertexBufferObjectManager());

            rectangleManagerRectanglePhoto.attachChild(rectanglePhoto);
            listRectanglePhoto.add(rectanglePhoto);
            if (rectanglePhotoSelected == null) {
                rectanglePhotoSelected = rectanglePhoto;
            }
        }
    }

    /**
     * Pairs cells and frames by position, so listItemFrame needs at least as many entries as there
     * are cells; extra frames are ignored.
     */
    public void resizeAllRectanglePhoto(ArrayList<ItemFrame> listItemFrame) {

        for (int i = 0; i < listRectanglePhoto.size(); i++) {

            ItemFrame itemFrame = listItemFrame.get(i);
            RectanglePhoto rectanglePhoto = listRectanglePhoto.get(i);

            rectanglePhoto.resizeRectanglePhoto(itemFrame.getpXStart(),
                    itemFrame.getpYStart(),
                    itemFrame.getpWidth(),
                    itemFrame.getpHeight());
        }
    }

    /**
     * Loads one file path per cell in order, so listItemLink needs at least as many entries as
     * there are cells. A null or empty list changes nothing.
     */
    public void autoLoadPhoto(final ArrayList<String> listItemLink) {
        if (listItemLink != null && listItemLink.size() > 0) {
            isSpriteForTools = false;
            for (int i = 0; i < listRectanglePhoto.size(); i++) {
                RectanglePhoto rectanglePhoto = listRectanglePhoto.get(i);
                String pathFile = listItemLink.get(i);

                // Only the last cell gets a close callback; it sets isSpriteForTools back to true
                // and calls setFirstShow(true) on the bottom toolbar.
                if (i == listRectanglePhoto.size() - 1) {
                    rectanglePhoto.reLoad(Uri.fromFile(new File(pathFile)), new IClose() {
                        @Override
                        public void onClose() {
                            isSpriteForTools = true;
                            photoEditorActivity.getToolsBottom().setFirstShow(true);
                        }
                    }, false);
                } else {
                    // Each cell here gets false as the last argument, whereas loadPhotoFromURI
                    // with a callback passes true.
                    rectanglePhoto.reLoad(Uri.fromFile(new File(pathFile)), null, false);
                }
            }
        }
    }

    /**
     * Re-lays the existing cells for the layout picked by kind and index without changing how many
     * there are. The frame list needs at least as many entries as there are cells. Each mask is
     * resized before its photo refits to the new cell.
     */
    public void autoResize(RectangleBaseClipping parent, int kind, int index) {
        rectangleManagerRectanglePhoto.setWidth(parent.getWidth());
        rectangleManagerRectanglePhoto.setHeight(parent.getHeight());

        ArrayList<ItemFrame> listItemFrame = DefinePhotoCollage.getDefine(parent, kind, index);

        for (int i = 0; i < listRectanglePhoto.size(); i++) {

            ItemFrame itemFrame = listItemFrame.get(i);
            RectanglePhoto rectanglePhoto = listRectanglePhoto.get(i);

            rectanglePhoto.setPosition(itemFrame.getpXStart(), itemFrame.getpYStart());
            rectanglePhoto.setWidth(itemFrame.getpWidth());
            rectanglePhoto.setHeight(itemFrame.getpHeight());

            rectanglePhoto.resizeMask();

            rectanglePhoto.autoResizePhotoFollowParent();
        }
    }

    /**
     * Re-lays the cells for a grid of totalPhoto frames, first matching the cell count to the
     * frame count. Example: with 4 cells and 2 frames, the last two cells are removed from the
     * tail and destroyed. With 2 cells and 4 frames, two zero-size cells are appended and get
     * their real size in the final loop.
     */
    public void autoResize(RectangleBaseClipping parent, final int totalPhoto) {
        rectangleManagerRectanglePhoto.setWidth(parent.getWidth());
        rectangleManagerRectanglePhoto.setHeight(parent.getHeight());

        ArrayList<ItemFrame> listItemFrame = DefinePhotoCollage.getDefine(parent, totalPhoto);

        // grow or shrink the photo list to match the new frame count
        if (listItemFrame.size() > listRectanglePhoto.size()) {
            int totalPhotoAdd = listItemFrame.size() - listRectanglePhoto.size();
            for (int i = 0; i < totalPhotoAdd; i++) {
                // New cells start empty and at zero size; the loop at the end gives them their
                // frame geometry.
                RectanglePhoto rectanglePhoto = new RectanglePhoto(
                        photoEditorActivity,
                        ManagerRectanglePhoto.this,
                        btnAddITR, 0, 0, 0, 0,
                        photoEditorActivity.getVertexBufferObjectManager());

                rectangleManagerRectanglePhoto.attachChild(rectanglePhoto);

                listRectanglePhoto.add(rectanglePhoto);
            }

            Log.e("TAG", "Cần thêm totalPhotoAdd = " + totalPhotoAdd);

        } else if (listItemFrame.size() < listRectanglePhoto.size()) {

            int totalPhotoDelete = listRectanglePhoto.size() - listItemFrame.size();
            for (int i = 0; i < totalPhotoDelete; i++) {
                // Removing from the tail keeps the remaining cells paired with the first frames.
                int index = listRectanglePhoto.size() - 1;
                RectanglePhoto rectanglePhoto = listRectanglePhoto.get(index);
                listRectanglePhoto.remove(index);
                // A removed selected cell hands the selection to the first cell left.
                if (rectanglePhoto == rectanglePhotoSelected) {
                    rectanglePhotoSelected = listRectanglePhoto.isEmpty() ? null : listRectanglePhoto.get(0);
                }
                // Each removed cell is destroyed and then passed to the activity's removeEntity.
                rectanglePhoto.onDestroy();
                photoEditorActivity.removeEntity(rectanglePhoto);
            }

            Log.e("TAG", "Cần xóa totalPhotoDelete = " + totalPhotoDelete);
        }

        // After the adjustment the counts match, so every cell receives the position and size of
        // its frame.
        if (listItemFrame.size() == listRectanglePhoto.size()) {
            for (int i = 0; i < listRectanglePhoto.size(); i++) {

                ItemFrame itemFrame = listItemFrame.get(i);
                RectanglePhoto rectanglePhoto = listRectanglePhoto.get(i);

                rectanglePhoto.setPosition(itemFrame.getpXStart(),
                        itemFrame.getpYStart());
                rectanglePhoto.setWidth(itemFrame.getpWidth());
                rectanglePhoto.setHeight(itemFrame.getpHeight());

                rectanglePhoto.autoResizePhotoFollowParent();
            }
        }
    }

    /**
     * The values go straight to each cell's AndEngine setColor, which takes components from 0 to
     * 1.
     */
    public void setBackgroundColorForAll(float r, float g, float b, float alpha) {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            RectanglePhoto rectanglePhoto = listRectanglePhoto.get(i);
            rectanglePhoto.setColor(r, g, b, alpha);
        }
    }

    public void hideAllMask() {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            RectanglePhoto rectanglePhoto = listRectanglePhoto.get(i);
            rectanglePhoto.hideMask();
        }
    }

    public void showAllMask() {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            RectanglePhoto rectanglePhoto = listRectanglePhoto.get(i);
            rectanglePhoto.showMask();
        }
    }

    public void hideRectanglePhotoSelectMask() {
        if (rectanglePhotoSelected != null) {
            rectanglePhotoSelected.hideMask();
        }
    }

    /**
     * Unlike the overload below, this one calls the single-argument reLoad on the selection
     * directly.
     */
    public void loadPhotoFromURI(Uri uri) {
        rectanglePhotoSelected.reLoad(uri);
    }

    public void loadPhotoFromURI(Uri uri, IClose iClose) {
        // Does nothing while no cell is selected; passes true as the last argument, where
        // autoLoadPhoto passes false.
        if (rectanglePhotoSelected != null) {
            rectanglePhotoSelected.reLoad(uri, iClose, true);
        }
    }

    public RectanglePhoto getRectanglePhotoSelected() {
        return rectanglePhotoSelected;
    }

    public void setRectanglePhotoSelected(RectanglePhoto rectanglePhotoSelected) {
        this.rectanglePhotoSelected = rectanglePhotoSelected;
    }

    public boolean isSpriteForTools() {
        return isSpriteForTools;
    }

    public void setSpriteForTools(boolean spriteForTools) {
        isSpriteForTools = spriteForTools;
    }
}
