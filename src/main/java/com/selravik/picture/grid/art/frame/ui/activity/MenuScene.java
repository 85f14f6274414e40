/*
 * Draws the main menu as an AndEngine scene for a MenuActivity and reacts to taps on its sprite
 * buttons. loadResource must run before attach, because attach reads every texture region that
 * loadResource assigns. attach places everything under one transparent full-screen rectangle,
 * laying the screen out from the bottom up: a row of three buttons, a row of two, a photo banner
 * and then a centered title, with an ad button and a settings button in the top-right corner. Each
 * button reports back through the IButtonSprite callbacks, and only onClick acts, by matching the
 * sprite against the stored fields and calling into the activity.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.content.Intent;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.base.BaseSpriteMenu;
import com.selravik.picture.grid.art.frame.ui.interfaces.IButtonSprite;

import java.util.ArrayList;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuScene implements IButtonSprite {

    private MenuActivity menuActivity;
    private Scene mainScene;
    private Rectangle mRectangle;
    private boolean isClickButton = false;
    private VertexBufferObjectManager bufferObjectManager;
    /**
     * Handed to every loadTextureRegion call, which receives it alongside each asset it loads.
     */
    private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;

    /**
     * Texture regions filled by loadResource; a null here leads to a failure in attach when its
     * width or height is read.
     */
    ITextureRegion bg, btnAd, btnSetting;
    ITextureRegion itemAd1, itemAd2;
    ITextureRegion photo, btnPhotoEditor, txtTitle;
    ITextureRegion btnPhotoCollage, btnTattoo, btnGallery, btnPhotoFrame;

    BaseSpriteMenu btnPhotoEditor_SP;
    BaseSpriteMenu btnPhotoColage_SP;
    BaseSpriteMenu btnPhotoFrame_SP;
    BaseSpriteMenu btnGallery_SP;
    BaseSpriteMenu btnTattoo_SP;
    BaseSpriteMenu btnAd_SP;
    BaseSpriteMenu btnSetting_SP;
    private Sprite photo_SP;

    /**
     * Caches the activity's vertex buffer manager and its main scene, so the activity must already
     * have created its scene when this constructor runs.
     */
    public MenuScene(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
        mListBitmapTextureAtlas = new ArrayList<>();
        bufferObjectManager = menuActivity.getVertexBufferObjectManager();
        mainScene = menuActivity.getMainScene();
    }


    public void loadResource() {

        // Each asset is loaded with its pixel size in a 720 px wide design, and attach rescales
        // from these sizes to the real screen width.
        bg = menuActivity.loadTextureRegion("menu/", "bg.png", 720, 1280, mListBitmapTextureAtlas);
        btnPhotoEditor = menuActivity.loadTextureRegion("menu/", "btnPhotoEditor.png", 360, 267, mListBitmapTextureAtlas);
        btnPhotoCollage = menuActivity.loadTextureRegion("menu/", "btnPhotoCollage.png", 360, 267, mListBitmapTextureAtlas);
        btnGallery = menuActivity.loadTextureRegion("menu/", "btnGallery.png", 240, 266, mListBitmapTextureAtlas);
        btnPhotoFrame = menuActivity.loadTextureRegion("menu/", "btnPhotoFrame.png", 240, 266, mListBitmapTextureAtlas);
        btnTattoo = menuActivity.loadTextureRegion("menu/", "btnTattoo.png", 240, 266, mListBitmapTextureAtlas);
        btnAd = menuActivity.loadTextureRegion("menu/", "btnAd.png", 100, 100, mListBitmapTextureAtlas);
        itemAd1 = menuActivity.loadTextureRegion("menu/", "itemAd1.png", 100, 100, mListBitmapTextureAtlas);
        itemAd2 = menuActivity.loadTextureRegion("menu/", "itemAd2.png", 100, 100, mListBitmapTextureAtlas);
        btnSetting = menuActivity.loadTextureRegion("menu/", "btnSetting.png", 92, 100, mListBitmapTextureAtlas);
        txtTitle = menuActivity.loadTextureRegion("menu/", "txtTitle.png", 513, 135, mListBitmapTextureAtlas);
        photo = menuActivity.loadTextureRegion("menu/", "photo.png", 720, 436, mListBitmapTextureAtlas);
    }


    /**
     * Builds the whole menu again on every call; isClickButton is cleared at the start of each
     * build.
     */
    public void attach() {
        isClickButton = false;
        // Front-to-back traversal sends a touch to the topmost registered area first, and binding
        // on action down keeps later move and up events on the area that got the down.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();

        // A transparent rectangle covering the screen acts as the parent of every menu sprite, so
        // all of them sit under one node in the scene.
        mRectangle = new Rectangle(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT, menuActivity.getVertexBufferObjectManager());
        mRectangle.setColor(Color.TRANSPARENT);
        mainScene.attachChild(mRectangle);

        Sprite bg_SP = new Sprite(0, 0, bg, menuActivity.getVertexBufferObjectManager());
        bg_SP.setWidth(ConfigScreen.SCREENWIDTH);
        bg_SP.setHeight(ConfigScreen.SCREENHEIGHT);
        mRectangle.attachChild(bg_SP);

        // Scales the asset width by screen width over 720 and keeps its aspect ratio, e.g. on a
        // 1080 px screen the 240x266 gallery button becomes 360 x 399, so three of them fill the
        // bottom row exactly.
        float widthItem = (btnGallery.getWidth() * ConfigScreen.SCREENWIDTH) / 720;
        float heightItem = (btnGallery.getHeight() * widthItem) / btnGallery.getWidth();
        float startY = ConfigScreen.SCREENHEIGHT - heightItem;

        btnGallery_SP = new BaseSpriteMenu(0, startY, widthItem, heightItem, btnGallery, menuActivity.getVertexBufferObjectManager());
        btnGallery_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnGallery_SP);
        mRectangle.attachChild(btnGallery_SP);

        // Each next button starts at the right edge of the one before it, giving three equal
        // columns from x = 0.
        float startX = btnGallery_SP.getX() + widthItem;
        btnPhotoFrame_SP = new BaseSpriteMenu(startX, startY, widthItem, heightItem, btnPhotoFrame, menuActivity.getVertexBufferObjectManager());
        btnPhotoFrame_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnPhotoFrame_SP);
        mRectangle.attachChild(btnPhotoFrame_SP);

        startX = btnPhotoFrame_SP.getX() + widthItem;
        btnTattoo_SP = new BaseSpriteMenu(startX, startY, widthItem, heightItem, btnTattoo, menuActivity.getVertexBufferObjectManager());
        btnTattoo_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnTattoo_SP);
        mRectangle.attachChild(btnTattoo_SP);

        // The second row uses the 360x267 editor asset, e.g. 540 x 400.5 on a 1080 px screen, so
        // two buttons span the full width.
        widthItem = (btnPhotoEditor.getWidth() * ConfigScreen.SCREENWIDTH) / 720;
        heightItem = (btnPhotoEditor.getHeight() * widthItem) / btnPhotoEditor.getWidth();
        // This row sits directly above the bottom row, because its top is the gallery button's top
        // minus the new height.
        startY = btnGallery_SP.getY() - heightItem;

        btnPhotoEditor_SP = new BaseSpriteMenu(0, startY, widthItem, heightItem, btnPhotoEditor, menuActivity.getVertexBufferObjectManager());
        btnPhotoEditor_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnPhotoEditor_SP);
        mRectangle.attachChild(btnPhotoEditor_SP);

        startX = btnPhotoEditor_SP.getX() + widthItem;
        btnPhotoColage_SP = new BaseSpriteMenu(startX, startY, widthItem, heightItem, btnPhotoCollage, menuActivity.getVertexBufferObjectManager());
        btnPhotoColage_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnPhotoColage_SP);
        mRectangle.attachChild(btnPhotoColage_SP);


        // Photo banner
        widthItem = (photo.getWidth() * ConfigScreen.SCREENWIDTH) / 720;
        heightItem = (photo.getHeight() * widthItem) / photo.getWidth();
        startX = 0;
        // The banner fills the width and sits directly above the two-button row, leaving the space
        // above it for the title.
        startY = btnPhotoEditor_SP.getY() - heightItem;

        photo_SP = new Sprite(startX, startY, widthItem, heightItem, photo, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(photo_SP);

        // Text title app
        widthItem = (txtTitle.getWidth() * ConfigScreen.SCREENWIDTH) / 720;
        heightItem = (txtTitle.getHeight() * widthItem) / txtTitle.getWidth();
        startX = ConfigScreen.SCREENWIDTH / 2 - widthItem / 2;
        // Centers the title both across the screen and within the gap between the top of the
        // screen and the top of the banner, e.g. a banner at y = 400 and a title 190 tall give y =
        // 200 - 95 = 105.
        startY = photo_SP.getY() / 2 - heightItem / 2;

        Sprite txtTitle_SP = new Sprite(startX, startY, widthItem, heightItem, txtTitle, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(txtTitle_SP);

        // Button Ad
        widthItem = (btnAd.getWidth() * ConfigScreen.SCREENWIDTH) / 720;
        heightItem = (btnAd.getHeight() * widthItem) / btnAd.getWidth();
        // The ad button is placed flush against the top-right corner, and the settings button is
        // then lined up to its left.
        startX = ConfigScreen.SCREENWIDTH - widthItem;
        startY = 0;

        // Icon Ad
        Sprite btnAd_item1 = new Sprite(startX, startY, widthItem, heightItem, itemAd1, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(btnAd_item1);

        // Both ad icons share one position; the second starts invisible so that only the first
        // shows until the cross-fade begins.
        Sprite btnAd_item2 = new Sprite(startX, startY, widthItem, heightItem, itemAd2, menuActivity.getVertexBufferObjectManager());
        mRectangle.attachChild(btnAd_item2);
        btnAd_item2.setAlpha(0);

        animationButtonAd1(btnAd_item1, btnAd_item2);

        // Attached and registered after the two icons, so this button is drawn on top of them and
        // takes the taps in that corner.
        btnAd_SP = new BaseSpriteMenu(startX, startY, widthItem, heightItem, btnAd, menuActivity.getVertexBufferObjectManager());
        btnAd_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnAd_SP);
        mRectangle.attachChild(btnAd_SP);

        // Button Setting
        widthItem = (btnSetting.getWidth() * ConfigScreen.SCREENWIDTH) / 720;
        heightItem = (btnSetting.getHeight() * widthItem) / btnSetting.getWidth();
        // Uses the same startY of 0 as the ad button, so both sit in the top row with no gap
        // between them.
        startX = btnAd_SP.getX() - widthItem;

        btnSetting_SP = new BaseSpriteMenu(startX, startY, widthItem, heightItem, btnSetting, menuActivity.getVertexBufferObjectManager());
        btnSetting_SP.setmIButtonSprite(this);
        mainScene.registerTouchArea(btnSetting_SP);
        mRectangle.attachChild(btnSetting_SP);

    }

    /**
     * First half of an endless cross-fade: over 0.5 s the visible icon grows from 1.0 to 1.1 while
     * fading out, and when that ends the other icon is brought in.
     */
    void animationButtonAd1(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {
        ScaleModifier scaleModifier = new ScaleModifier(0.5f, 1f, 1.1f);
        AlphaModifier alphaModifier = new AlphaModifier(0.5f, 1, 0);
        btnAd1_SP.registerEntityModifier(new ParallelEntityModifier(scaleModifier, alphaModifier) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                animationButtonAd2(btnAd1_SP, btnAd2_SP);
            }
        });
    }

    /**
     * Second half: over 0.5 s the hidden icon grows from 0.9 to 1.0 while fading in, then the
     * first half runs again with the two sprites swapped.
     */
    void animationButtonAd2(final Sprite btnAd1_SP, final Sprite btnAd2_SP) {
        ScaleModifier scaleModifier = new ScaleModifier(0.5f, 0.9f, 1f);
        AlphaModifier alphaModifier = new AlphaModifier(0.5f, 0f, 1f);
        btnAd2_SP.registerEntityModifier(new ParallelEntityModifier(scaleModifier, alphaModifier) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                // The swapped arguments make the icon that just appeared the next one to fade out,
                // so the two icons take turns with no stop condition.
                animationButtonAd1(btnAd2_SP, btnAd1_SP);
            }
        });
    }

    /**
     * Press, move, move-out and release events are accepted but do nothing; every callback here
     * returns null.
     */
    @Override
    public Sprite onDown(Sprite selectedButton) {
        return null;
    }

    @Override
    public Sprite onMove(Sprite selectedButton) {
        return null;
    }


    @Override
    public Sprite onClick(Sprite selectedButton) {

        // Buttons are matched by object identity with the fields that attach assigned, so sprites
        // from an earlier attach call no longer match after attach runs again.
        if (selectedButton == btnPhotoEditor_SP) {
            menuActivity.nextPicImageForPhotoEditor(false);
        } else if (selectedButton == btnGallery_SP) {

            // The gallery opens only when isPermissionAllow returns true for read access to
            // external storage, checked inside UtilLib's handler.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    if (UtilLib.getInstance().isPermissionAllow(menuActivity, 107, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        menuActivity.openMyPhoto();
                    }
                }
            });


        } else if (selectedButton == btnAd_SP) {

            // Sends the user to the store listing named by AppConst.NAME_STORE.
            UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, AppConst.NAME_STORE);

        } else if (selectedButton == btnSetting_SP) {

            // The settings button opens or closes the activity's slide menu, run through UtilLib's
            // handler.
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    menuActivity.toggleSlideMenu();
                }
            });


        } else if (selectedButton == btnPhotoColage_SP) {
            menuActivity.nextPicListImageForPhotoCollage();

        } else if (selectedButton == btnPhotoFrame_SP) {
            // Starts the frame screen with 106 as the request code, the same call the view-based
            // menu makes.
            Intent intent = new Intent(menuActivity, PhotoFrameActivity.class);
            menuActivity.startActivityForResult(intent, 106);

        } else if (selectedButton == btnTattoo_SP) {
            menuActivity.nextPicImageForPhotoEditor(true);

        }

        return null;
    }

    @Override
    public Sprite onMoveOut(Sprite selectedButton) {
        return null;
    }

    @Override
    public Sprite onUp(Sprite selectedButton) {
        return null;
    }

    /**
     * Resets the tint on the editor and gallery buttons only; the null checks let this run before
     * attach has created them.
     */
    public void setBackgroundDefault() {
        if (btnPhotoEditor_SP != null) {
            btnPhotoEditor_SP.setColor(Color.WHITE);
        }
        if (btnGallery_SP != null) {
            btnGallery_SP.setColor(Color.WHITE);
        }

    }

    /**
     * Returns the banner sprite from the latest attach, or null before attach has run.
     */
    public Sprite getPhoto_SP() {
        return photo_SP;
    }

    public void setPhoto_SP(Sprite photo_SP) {
        this.photo_SP = photo_SP;
    }
}
