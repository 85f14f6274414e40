/*
 * Runs the AndEngine editing screen in one of three modes: single-photo editing, grid collage or
 * photo frame. The mode comes from the TYPE_PHOTO_EDITOR extra read in onCreate. onCreate reads
 * the mode's extras and builds the Android overlay panels. onCreateScene then calls showStart,
 * whose iniUI builds the scene: a main rectangle with photo slots, a frame overlay, a
 * text-and-sticker layer and a filter layer. autoResizeFollowFrame later re-fits all of these to
 * the frame sprite. Tool and list callbacks edit those layers and clear the static isSave flag,
 * while save, share and blur each capture the screen region that calculateRectangleCapture
 * computes. Camera, picker, sticker, blur and crop screens return through onActivityResult by
 * request code, and permission requests resume through onRequestPermissionsResult.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.components.DefinePhotoCollage;
import com.selravik.picture.grid.art.frame.ui.components.HandlerTools;
import com.selravik.picture.grid.art.frame.ui.components.ListColor;
import com.selravik.picture.grid.art.frame.ui.components.ListFilter;
import com.selravik.picture.grid.art.frame.ui.components.ListFrame;
import com.selravik.picture.grid.art.frame.ui.components.ListLayout;
import com.selravik.picture.grid.art.frame.ui.components.ManagerRectanglePhoto;
import com.selravik.picture.grid.art.frame.ui.components.MyFile;
import com.selravik.picture.grid.art.frame.ui.components.MyScreenCapture;
import com.selravik.picture.grid.art.frame.ui.components.RectangleBaseClipping;
import com.selravik.picture.grid.art.frame.ui.components.RectangleFilter;
import com.selravik.picture.grid.art.frame.ui.components.RectangleFrame;
import com.selravik.picture.grid.art.frame.ui.components.RectangleTextAndSticker;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.components.ToolsBottom;
import com.selravik.picture.grid.art.frame.ui.components.ToolsMasterBottom;
import com.selravik.picture.grid.art.frame.ui.components.ToolsTop;
import com.selravik.picture.grid.art.frame.ui.dialog.DialogConfirm;
import com.selravik.picture.grid.art.frame.ui.dialog.DialogInputText;
import com.selravik.picture.grid.art.frame.ui.interfaces.IBitmap;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnCapture;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnFrame;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLayoutTools;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFilter;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListColor;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFrame;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListLayout;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLoadImageFromURL;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnManagerViewCenter;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnSetSpriteForTools;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsMasterBottom;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsTop;
import com.selravik.picture.grid.art.frame.ui.model.DefineFrameForFrame;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Implements the listener interfaces its panels and scene layers call back into, so the activity
 * itself is passed as the callback (for example new ListFilter(this, mainView)) and routes each
 * event to the scene objects it owns.
 */
public class PhotoEditorActivity extends BaseGame implements OnToolsMasterBottom, OnLayoutTools,
        OnFrame,
        OnManagerViewCenter,
        OnListFilter,
        ActivityCompat.OnRequestPermissionsResultCallback,
        OnSetSpriteForTools, OnToolsTop, OnListLayout, OnListFrame, OnListColor {
    private static final String TAG = "PhotoEditorActivity";
    /**
     * Static, so shared across instances. True means nothing is unsaved: onCreate and a successful
     * save or share set it, while edits such as adding a sticker or text, flipping, zooming,
     * rotating or deleting clear it. onBackPressed reads it to choose between leaving and asking
     * for confirmation.
     */
    public static boolean isSave = true;
    /**
     * Height taken off the main rectangle in addRectangleMain; as a static int it is 0 until some
     * code assigns it.
     */
    public static int HEIGHT_LAYOUT_BANNER_ADS;
    /**
     * Read from the IS_SORT_TAB extra; when true the sticker button becomes the tattoo variant and
     * the flag is forwarded to the sticker screen.
     */
    private boolean isSortTab;
    /**
     * Pixel width and height of the region to capture; calculateRectangleCapture sets them, and
     * onReload refreshes them from the photo sprite in editor mode.
     */
    public static int PW_PHOTO;
    public static int PH_PHOTO;
    private ArrayList<String> pathList;
    /**
     * Zero-based style within the grid, -1 until onCreate fills it. Layout file names use
     * indexOfStyle + 1, so style 0 maps to 1.png.
     */
    private int indexOfStyle = -1;
    /**
     * Grid layout number: 1 in editor mode, the extra in collage mode, getDefineStyle in frame
     * mode; OnItemFrameClick replaces it after a successful download.
     */
    private int indexGridStyle = -1;
    private int typeFrame = -1;
    private String pathFileFrame;
    /**
     * Source file in editor mode; blur, crop and single-image picker results replace it, and
     * cropPhoto needs it to be non-empty.
     */
    private String pathFileEditor;
    /**
     * Set true when the blur screen returns a result; only the setter clears it.
     */
    private boolean isActivityBlurReturn = false;
    /**
     * Set true when the crop screen returns a result; only the setter clears it.
     */
    private boolean isActivityCropReturn = false;
    /**
     * Parent of the frame, text-and-sticker and filter layers. addRectangleMain sizes it from the
     * screen, and autoResizeFollowFrame later resizes it to the frame sprite.
     */
    private RectangleFrame rectangleMain;
    public ManagerRectanglePhoto managerRectanglePhoto;
    private TYPE_PHOTO_EDITOR type_photo_editor;
    private PhotoFrames mPhotoCategorySelected;

    private MyScreenCapture myScreenCapture;

    /**
     * Frame overlay layer; its getFrame() is null until a frame has loaded, which the colour and
     * alpha handlers check before use.
     */
    private RectangleFrame rectangleFrame;
    public RectangleTextAndSticker rectangleTextAndSticker;
    public RectangleFilter rectangleFilter;


    private ToolsTop toolsTop;
    private ToolsBottom toolsBottom;
    public ToolsMasterBottom toolsMasterBottom;


    private ListFrame listFrame;
    private ListLayout listLayout;
    private ListFilter listFilter;
    private ListColor listColor;


    private DialogInputText dialogInputText;
    private ColorPickerDialog mColorPickerDialog;
    /**
     * Last chosen frame tint as packed ARGB, starting white; OnItemLayoutClick re-applies it to
     * each newly downloaded layout.
     */
    private int colorFrame = Color.WHITE;

    /**
     * Shared callback for camera and picker photo loads: puts the selected slot's bitmap in the
     * filter list as the original thumbnail, and skips when no slot is selected or its bitmap is
     * null.
     */
    private IClose iClose = new IClose() {
        @Override
        public void onClose() {
            if (managerRectanglePhoto.getRectanglePhotoSelected() != null) {
                Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                if (bitmap != null) {
                    listFilter.setBackgroundForBgItemOrigin(bitmap);
                }
            }
        }
    };

    @Override
    public void iniConfigScreen() {
        super.iniConfigScreen();
        // Set after super so the portrait lock replaces whatever orientation the base class put in
        // ConfigScreen.
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // Multi-touch is turned on before the base class call; the value returned is the
        // mEngineOptions field, not super's return value.
        setMultiTouch(true);
        super.onCreateEngineOptions();
        return mEngineOptions;
    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        // Creates the GL surface and binds it to mEngine before the layout is inflated around it.
        this.mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        View view = View.inflate(this, R.layout.activity_main, null);
        mainView = (FrameLayout) view.findViewById(R.id.mainView);
        // Index 0 puts the GL surface at the bottom of the FrameLayout, so the Android panels
        // inflated from activity_main draw over the scene.
        mainView.addView(mRenderSurfaceView, 0);
        layoutAdsPhotoEditor = (LinearLayout) view.findViewById(R.id.layoutAdmob);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        // Default mode; the serialized extra below overwrites it whenever extras exist.
        type_photo_editor = TYPE_PHOTO_EDITOR.PHOTO_EDITOR;
        // getExtra Bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isSortTab = extras.getBoolean("IS_SORT_TAB", false);
            type_photo_editor = (TYPE_PHOTO_EDITOR) extras.getSerializable("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
            L.e(TAG, "type_photo_editor = " + type_photo_editor);
            if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                // Editor mode uses fixed values, grid 1 and style 0, instead of reading them from
                // extras.
                indexGridStyle = 1;
                indexOfStyle = 0;
                pathFileEditor = extras.getString("BUNDLE_KEY_PATH_FILE_EDITOR", "");
                L.e(TAG, "pathFileEditor = " + pathFileEditor);

            } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                indexGridStyle = extras.getInt("BUNDLE_KEY_GRID_STYLE");
                indexOfStyle = extras.getInt("BUNDLE_KEY_IMAGE_INDEX");
                pathList = extras.getStringArrayList("BUNDLE_KEY_LIST_IMG_PICK");
                // Only collage mode creates listLayout, and only frame mode creates listFrame; in
                // other modes they stay null, which onBackPressed checks.
                listLayout = new ListLayout(this, mainView, indexGridStyle);
                L.e(TAG, "pathList = " + pathList.toString());

            } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                pathFileFrame = extras.getString("BUNDLE_KEY_PATH_FILE_FRAME", "");
                typeFrame = extras.getInt("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1);
                mPhotoCategorySelected = (PhotoFrames) getIntent().getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
                // getDefineStyle reads mPhotoCategorySelected, so the category must be read first.
                indexGridStyle = getDefineStyle();
                listFrame = new ListFrame(this, mainView, mPhotoCategorySelected);
                L.e(TAG, "pathFileFrame = " + pathFileFrame);
                L.e(TAG, "typeFrame = " + typeFrame);
            }
            L.e(TAG, "indexGridStyle = " + indexGridStyle);
            L.e(TAG, "indexOfStyle = " + indexOfStyle);
        } else
            finish();
        // Reset because the static flag still holds the last value from any earlier instance.
        isSave = true;
        // The panels exist before the scene is created; addRectangleMain and autoResizeFollowFrame
        // read their heights.
        toolsMasterBottom = new ToolsMasterBottom(this);
        toolsMasterBottom.findID(mainView);

        toolsTop = new ToolsTop(this, mainView);
        toolsBottom = new ToolsBottom(this, mainView);
        listFilter = new ListFilter(this, mainView);
        listColor = new ListColor(this, mainView);
        if (isSortTab)
            toolsMasterBottom.changeIconAndTextStickerToTattoo();

    }

    /**
     * Maps the tapped position in the selected frame category to a grid style. It scans the ranges
     * in order, both ends inclusive, and the first match wins. Example: ranges 0–4→2 and 5–9→3
     * with position 7 give 3; a position in no range gives 0.
     */
    public int getDefineStyle() {
        List<DefineFrameForFrame> defineLayouts = mPhotoCategorySelected.getDefineFrame();
        int positionClick = mPhotoCategorySelected.getPositionClick();
        int size = defineLayouts.size();
        for (int i = 0; i < size; i++) {
            DefineFrameForFrame mDefineLayout = defineLayouts.get(i);
            if (mDefineLayout.start <= positionClick
                    && positionClick <= mDefineLayout.end) {
                return mDefineLayout.result;
            }
        }
        return 0;
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // With binding on ACTION_DOWN, the area that got the down event keeps receiving move and
        // up events even after the finger leaves it. Front-to-back traversal offers a touch first
        // to the areas registered last, which draw on top.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        showStart();
        return mainScene;
    }

    /**
     * Builds the scene graph in a fixed order. The main rectangle comes first because the slots
     * and the three layers are sized from it. The photo slots follow, then the frame,
     * text-and-sticker and filter layers as its children.
     */
    void iniUI() {
        myScreenCapture = new MyScreenCapture();
        addRectangleMain();
        // photo editor
        managerRectanglePhoto = new ManagerRectanglePhoto(this);
        // Resources are loaded before any slot is added.
        managerRectanglePhoto.onLoadResource();
        //addRectanglePhoto for frame
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            L.e("iniUI = AAAAAAAA");
            managerRectanglePhoto.addRectanglePhoto(this, rectangleMain,
                    DefinePhotoCollage.getDefine(rectangleMain, indexGridStyle));

        } else {
            managerRectanglePhoto.addRectanglePhoto(this, rectangleMain,
                    DefinePhotoCollage.getDefine(rectangleMain, indexGridStyle, indexOfStyle));
        }

        // pathList is filled only in collage mode or by a multi-image picker result; the manager
        // fills slots from it.
        managerRectanglePhoto.autoLoadPhoto(pathList);
        // AndEngine draws children in attach order, so the filter layer, attached last, sits over
        // the text-and-sticker layer, which sits over the frame.
        rectangleFrame = new RectangleFrame(this, 0, 0, rectangleMain.getWidth(), rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleMain.attachChild(rectangleFrame);

        rectangleTextAndSticker = new RectangleTextAndSticker(this, 0, 0, rectangleMain.getWidth(), rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleTextAndSticker.setOnSetSpriteForTools(this);
        // The layer's resources are loaded and onAttach runs before it joins the scene.
        rectangleTextAndSticker.onLoadResource();
        rectangleTextAndSticker.onAttach();
        rectangleMain.attachChild(rectangleTextAndSticker);


        rectangleFilter = new RectangleFilter(this, 0, 0, rectangleMain.getWidth(), rectangleMain.getHeight(), mVertexBufferObjectManager);
        rectangleMain.attachChild(rectangleFilter);
        // Filter layer and filter list hold references to each other, so each side can update the
        // other.
        listFilter.setRectangleFilter(rectangleFilter);
        rectangleFilter.setListFilter(listFilter);
    }

    /**
     * Shows the loading indicator on the UI thread and hands the scene build to
     * UtilLib.doBackGround. onDoBackGround builds the layers, then onCompleted hides the indicator
     * and starts the mode's first content load.
     */
    public void showStart() {
        IDoBackGround mIDoBackGround = new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean show) {
                iniUI();
                // Runs after iniUI because rectangleFrame is created there.
                rectangleFrame.setHeightLayoutBottom(toolsMasterBottom.getHeightLayoutBottom());
                if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                    // Frame mode loads its frame from file with false for isSetDefaultTextureSize;
                    // the re-fit happens in the load callback.
                    loadFrameFromPathFile(false);
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
                if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                    // Collage overlay path uses indexOfStyle + 1, so style 0 of grid 3 loads
                    // Layout/3/1.png. No callback is passed, so the slots are not re-fitted after
                    // this download.
                    String URL_FRAME = AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Layout/" + indexGridStyle + "/" + (indexOfStyle + 1) + ".png";
                    rectangleFrame.downloadFrameFromURL(URL_FRAME, null);

                } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                    // Editor mode loads its one photo from the passed file path; once loaded, its
                    // bitmap becomes the original thumbnail in the filter list.
                    managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileEditor)), new IClose() {
                        @Override
                        public void onClose() {
                            Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                            if (bitmap != null) {
                                listFilter.setBackgroundForBgItemOrigin(bitmap);
                            }
                        }
                    });
                }
            }
        };
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                UtilLib.getInstance().doBackGround(mIDoBackGround);
            }
        });
    }

    /**
     * Loads pathFileFrame into the frame layer and re-fits the whole scene in the load callback.
     * False is passed on the first load, true after a new frame file is picked.
     */
    private void loadFrameFromPathFile(boolean isSetDefaultTextureSize) {
        rectangleFrame.loadFrameFromPathFile(Uri.fromFile(new File(pathFileFrame)), new IClose() {
            @Override
            public void onClose() {
                autoResizeFollowFrame();
            }
        }, isSetDefaultTextureSize);
    }

    /**
     * Fits the main rectangle to the frame sprite and realigns each layer to it. A frame taller
     * than the space between the two bars goes to y 0; otherwise it sits just below the top bar.
     * Example: a 1920 screen with bars of 150 and 250 leaves 1520, so a 1600-high frame gets y 0
     * and a 1200-high one gets y 150.
     */
    private void autoResizeFollowFrame() {
        int heightScreenContent = (ConfigScreen.SCREENHEIGHT
                - (toolsTop.getHeightViewLayoutTop()
                + toolsMasterBottom.getHeightLayoutBottom()));

        float x;

        Sprite frameSprite = rectangleFrame.getFrame();

        if (frameSprite != null && frameSprite.getHeight() > heightScreenContent) {
            rectangleMain.setY(0);
        } else {
            float y = toolsTop.getHeightViewLayoutTop();
            rectangleMain.setY(y);
        }
        // Centres horizontally: a 900-wide frame on a 1080-wide screen gives 540 − 450 = 90.
        x = ((float) ConfigScreen.SCREENWIDTH / 2 - frameSprite.getWidth() / 2);

        rectangleMain.setWidth(frameSprite.getWidth());
        rectangleMain.setHeight(frameSprite.getHeight());

        rectangleMain.setX(x);

        // Slots are laid out again for the new size, using the same style arguments as iniUI.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle);
        } else {
            managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, indexOfStyle);
        }
        // The sticker layer takes the frame's height; both it and the filter layer are realigned
        // to the frame sprite.
        rectangleTextAndSticker.setHeight(frameSprite.getHeight());
        rectangleTextAndSticker.resizeRectangleContent(frameSprite, false);
        rectangleFilter.resizeRectangleFilter(frameSprite);
    }

    /**
     * Downloads the current grid and style overlay again (style index + 1 as file name) and
     * re-fits the slots once it arrives; a failed download changes nothing.
     */
    public void reloadFrame() {
        String URL_FRAME = AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Layout/" + indexGridStyle + "/" + (indexOfStyle + 1) + ".png";
        rectangleFrame.downloadFrameFromURL(URL_FRAME, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap bitmap) {
                managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, indexOfStyle);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; cancelled ones go straight to super.
        if (resultCode == Activity.RESULT_OK) {
            // Camera result: the camera app wrote to the fixed temp file that pickCamera gave it,
            // so the photo is read back from that file rather than from data.
            if (requestCode == 104) {
                File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
                if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path, "image.jpg");
                Uri uri = Uri.fromFile(file);
                managerRectanglePhoto.loadPhotoFromURI(uri, iClose);
                revokeGrantUriPermission(uri);
            } else if (requestCode == 105) {
                // Result with the chosen image as a Uri in data; a failing load shows an error
                // toast instead of ending the activity.
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    try {
                        managerRectanglePhoto.loadPhotoFromURI(selectedImage, iClose);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        T.show(R.string.error_pick_image);
                    }
                }
            } else if (requestCode == 109) {
                // Sticker screen result: a path containing Tattoo sets alpha to 50, any other
                // keeps -1, and either is passed to addItem. A file that fails to decode adds
                // nothing.
                if (data != null) {
                    String path = data.getStringExtra("BUNDLE_KEY_STICKER_PATH");
                    int alpha = -1;
                    L.d(TAG, "STICKER PATH >>" + path);
                    if (path.contains("Tattoo")) {
                        alpha = 50;
                    }
                    L.d(TAG, "STICKER ALPHA >>" + alpha);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        onStickerEmoticonClick(bitmap, alpha);
                    }
                }

            } else if (requestCode == 103) {
                // Blur result: the blurred file becomes the editor source, so later crops start
                // from it.
                isActivityBlurReturn = true;
                pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
                Uri uri = Uri.fromFile(new File(pathFileEditor));
                managerRectanglePhoto.loadPhotoFromURI(uri, new IClose() {
                    @Override
                    public void onClose() {
                        // The blur input was captured from the editing area with the text and
                        // sticker layer showing. Those items are cleared so they are not drawn a
                        // second time over the blurred image.
                        rectangleTextAndSticker.removeAllItem();
                        Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                        if (bitmap != null) {
                            listFilter.setBackgroundForBgItemOrigin(bitmap);
                        }
                    }
                });
            } else if (requestCode == 110) {
                // actionPicPhoto, set by pickImage, says which picker mode returned: 0 gives a
                // list that replaces pathList, 1 gives one image path.
                if (actionPicPhoto == 0) {
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                } else if (actionPicPhoto == 1) {
                    final String pathFileImageResult = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    // The new path becomes the mode's source file so that later crops or frame
                    // reloads use it; collage mode changes neither path.
                    if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                        pathFileEditor = pathFileImageResult;

                    } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                        pathFileFrame = pathFileImageResult;
                    }
                    UtilLib.getInstance().showLoading(PhotoEditorActivity.this);
                    UtilLib.getInstance().doBackGround(new IDoBackGround() {
                        @Override
                        public void onDoBackGround(boolean show) {
                            managerRectanglePhoto.loadPhotoFromURI(Uri.fromFile(new File(pathFileImageResult)), new IClose() {
                                @Override
                                public void onClose() {
                                    Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                                    // Only editor mode refreshes the filter thumbnail after the
                                    // swap.
                                    if (bitmap != null && type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                                        listFilter.setBackgroundForBgItemOrigin(bitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCompleted() {
                            UtilLib.getInstance().hideLoading();
                        }
                    });


                }
            } else if (requestCode == 111) {
                // Crop result, handled like blur, except the text and stickers are kept.
                isActivityCropReturn = true;
                pathFileEditor = data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
                Uri uri = Uri.fromFile(new File(pathFileEditor));
                managerRectanglePhoto.loadPhotoFromURI(uri, new IClose() {
                    @Override
                    public void onClose() {
                        Bitmap bitmap = managerRectanglePhoto.getRectanglePhotoSelected().getBitmap();
                        if (bitmap != null) {
                            listFilter.setBackgroundForBgItemOrigin(bitmap);
                        }
                    }
                });
            } else if (requestCode == 106) {
                // Frame file chosen on another screen; it is loaded with isSetDefaultTextureSize
                // true and then re-fitted.
                pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                loadFrameFromPathFile(true);
            }
        }
        // Called for every request code after local handling, so the base class also sees the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picker mode from the last pickImage call, read when request 110 returns; -1 before any pick.
     */
    private int actionPicPhoto = -1;

    private void revokeGrantUriPermission(Uri uri) {
        revokeUriPermission(uri, (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    /**
     * Sizes the main rectangle before any frame is known. Editor and frame modes use the full
     * width and the height left below the bottom bar and banner, at (0, 0). Collage mode uses a
     * square of full width, moved down by 5% of the screen height plus the top bar. On a 1080×1920
     * screen with a 150 top bar that is 1080×1080 at y 96 + 150 = 246.
     */
    void addRectangleMain() {
        float width;
        float height;
        float x;
        float y;
        width = ConfigScreen.SCREENWIDTH;
        height = ConfigScreen.SCREENHEIGHT - toolsMasterBottom.getHeightLayoutBottom() - HEIGHT_LAYOUT_BANNER_ADS;

        x = y = 0;

        // column photo collage
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            x = ConfigScreen.SCREENWIDTH / 2 - width / 2;
            y = ConfigScreen.SCREENHEIGHT / 100.0f * 5
                    + toolsTop.getHeightViewLayoutTop();
            height = width;
        }

        rectangleMain = new RectangleFrame(this, x, y, width, height, mVertexBufferObjectManager);
        mainScene.attachChild(rectangleMain);
    }

    /**
     * Computes the capture region as x, y, width and height, centred horizontally, with y measured
     * from the bottom edge of the screen: newY = screen height − region height − region top.
     * Example: the collage rectangle at y 246, 1080 high, on a 1920 screen gives 1920 − 1080 − 246
     * = 594 and x (1080 − 1080) / 2 = 0.
     */
    private void calculateRectangleCapture() {
        int calY = 0;
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            PW_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected().getWidthScaledPhoto();
            PH_PHOTO = managerRectanglePhoto.getRectanglePhotoSelected().getHeightScalePhoto();

            // Subtracting half the gap between the scaled height and the sprite's height from the
            // sprite's Y gives the scaled photo's top. Example: Y 300, height 800, scaled 1000
            // gives 300 − 100 = 200.
            calY = (int) managerRectanglePhoto
                    .getRectanglePhotoSelected()
                    .getPhoto()
                    .getY() - (int) ((PH_PHOTO
                    - managerRectanglePhoto
                    .getRectanglePhotoSelected()
                    .getPhoto()
                    .getHeight()) / 2);

            // A scaled photo taller than its slot is clamped to the slot's height and captured
            // from the slot top, with calY 0.
            if (PH_PHOTO > (int) (managerRectanglePhoto
                    .getRectanglePhotoSelected()
                    .getHeight())) {
                PH_PHOTO = (int) managerRectanglePhoto
                        .getRectanglePhotoSelected()
                        .getHeight();
                calY = 0;
            }

            // The width is clamped the same way; x needs no offset because newX centres the
            // region.
            if (PW_PHOTO > (int) (managerRectanglePhoto
                    .getRectanglePhotoSelected()
                    .getWidth())) {
                PW_PHOTO = (int) managerRectanglePhoto
                        .getRectanglePhotoSelected()
                        .getWidth();
            }
            int newX = (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
            int newY = ConfigScreen.SCREENHEIGHT - PH_PHOTO - calY;
            myScreenCapture.set(newX, newY, PW_PHOTO, PH_PHOTO);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE
                || type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            // Collage and frame modes capture exactly the main rectangle, which already matches
            // the frame after autoResizeFollowFrame.
            PH_PHOTO = (int) rectangleMain.getHeight();
            PW_PHOTO = (int) rectangleMain.getWidth();
            calY = (int) rectangleMain.getY();
            int newX = (ConfigScreen.SCREENWIDTH - PW_PHOTO) / 2;
            int newY = ConfigScreen.SCREENHEIGHT - PH_PHOTO - calY;
            myScreenCapture.set(newX, newY, PW_PHOTO, PH_PHOTO);
        }
    }

    /**
     * Opens the sticker picker with the tattoo flag; its result comes back as request 109.
     */
    private void goStickerScreen() {
        Intent intent = new Intent(this, StickerActivity.class);
        intent.putExtra("IS_SORT_TAB", isSortTab);
        startActivityForResult(intent, 109);
    }

    /**
     * Ignores null; the fragment's canonical class name serves as its tag.
     */
    public void showDialog(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            // DialogFragment.show() will take care of adding the fragment
            // in a transaction.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            dialogFragment.show(ft, dialogFragment.getClass().getCanonicalName());
        }
    }

    /**
     * save anh kieu JPEG
     */
    void startSavePhoto() {
        // Needs a manager, a selected slot and a photo sprite in it; otherwise only a toast is
        // shown.
        if (managerRectanglePhoto != null && managerRectanglePhoto.getRectanglePhotoSelected() != null && managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null) {
            MyFile.init(this);
            // Selection borders and delete buttons are hidden first so they do not appear in the
            // captured image.
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();

            // The format is a static field on ScreenCapture, so it is set before every capture.
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            // The timestamp gives each save its own file name; mode 0 is passed to the capture.
            myScreenCapture.capture(PhotoEditorActivity.this,
                    "Picture" + System.currentTimeMillis() + ".jpg", 0, new OnCapture() {
                        @Override
                        public void onSuccess(final String pathFile) {
                            // Set before the dialog so backing out after saving goes straight to
                            // the menu.
                            PhotoEditorActivity.isSave = true;
                            // The follow-up screen is shown through handlerDoWork rather than
                            // directly inside the capture callback.
                            UtilLib.getInstance().handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    showSaveWithAdsDialog(pathFile);
                                }

                            });
                        }

                        @Override
                        public void onFail() {
                            L.e("onSave onFail");
                        }
                    });

        } else
            T.show(R.string.message_add_photo);
    }

    /**
     * Shows an interstitial ad first; the saved-photo screen opens from OnCloseAds, and the other
     * two callbacks do nothing.
     */
    private void showSaveWithAdsDialog(final String pathFile) {
        AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
            @Override
            public void OnLoaded() {

            }

            @Override
            public void OnLoadFail() {

            }

            @Override
            public void OnCloseAds() {
                showSaveDialog(pathFile);
            }
        });
    }

    /**
     * Opens the saved-photo screen with the captured file's path.
     */
    private void showSaveDialog(String pathFile) {
        Intent intent = new Intent(this, SavedPhotoActivity.class);
        intent.putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", pathFile);
        startActivity(intent);
    }

    /**
     * save anh de share kieu JPEG
     */
    public void startSavePhotoForShare() {

        // Checks only that the selected slot has a photo sprite, then follows the same capture
        // steps as startSavePhoto.
        if (managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() == null) {
            T.show(R.string.message_add_photo);
            return;
        }

        MyFile.init(this);

        rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
        calculateRectangleCapture();
        ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
        // A fixed file name with capture mode 1, so each share reuses the same file.
        myScreenCapture.capture(PhotoEditorActivity.this,
                ".share.png.jpg", 1, new OnCapture() {
                    @Override
                    public void onSuccess(final String pathFile) {
                        PhotoEditorActivity.isSave = true;
                        UtilLib.getInstance().handlerDoWork(new IHandler() {
                            @Override
                            public void doWork() {
                                // Share caption: a store-page address built from the package name,
                                // worded in Vietnamese when AppUtils.isLocaleVn is true and in
                                // English otherwise.
                                String link = "https://play.google.com/store/apps/details?id="
                                        + getPackageName();
                                String text = "";
                                if (AppUtils.isLocaleVn()) {
                                    text = "Ảnh được tạo bởi: " + link;
                                } else {
                                    text = "Photo create by: " + link;
                                }
                                UtilLib.getInstance().shareImageAndText(PhotoEditorActivity.this, pathFile, getString(R.string.app_name), text);
                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        L.e(TAG, "onSave onFail");
                    }
                });
    }

    /////////////////////////////////////////////////////////////
    /////////// IMPLEMENT INTERFACE /////////////////////////////

    @Override
    public void onItemFrameClick(int index) {
        // Frame file name is built from the index. rectangleFrame is null until iniUI has run, so
        // a tap before then is ignored.
        String urlFrame = AppConst.SERVER_URL + "APP_DG/AmazingApplication/frame" + index + ".png";
        if (rectangleFrame != null) {
            rectangleFrame.downloadFrameFromURL(urlFrame, null);
        }
    }

    public void onStickerEmoticonClick(Bitmap bitmap, int alpha) {
        if (bitmap != null) {
            // Added as a sticker with the given alpha; a null bitmap leaves the layer and isSave
            // unchanged.
            rectangleTextAndSticker.addItem(bitmap, RectangleTextAndSticker.TYPE_STICKER, alpha);
            isSave = false;
        }
    }

    @Override
    public void OnItemFilterClick(int index) {
        // Loads the numbered filter image into the filter layer; a failed load does nothing.
        String URL_FILTER = AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Filter/filter" + index + ".jpg";
        rectangleFilter.load(URL_FILTER, new OnLoadImageFromURL() {

            @Override
            public void onCompleted(Bitmap bitmap) {
                // Showing the seek bar goes through handlerDoWork rather than running directly
                // inside the load callback.
                UtilLib.getInstance().handlerDoWork(new IHandler() {

                    @Override
                    public void doWork() {
                        listFilter.showLayoutSeekBar();
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 101 resumes a save, 100 a share, 102 the camera and 103 a blur. Each branch
        // re-requests with its own code, so the result comes back here.
        if (requestCode == 101) {
            // For each code, a granted permission continues the action. If the system still allows
            // a rationale, the deny dialog offers to ask again. Otherwise, as after the user chose
            // not to be asked again, only the settings dialog remains.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
            } else {
                openAppSettings();
            }
        } else if (requestCode == 100) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhotoForShare();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
            } else {
                openAppSettings();
            }
        } else if (requestCode == 102) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.CAMERA)) {
                pickCamera(104);
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                showDenyDialog(Manifest.permission.CAMERA, 102);
            } else {
                openAppSettings();
            }
        } else if (requestCode == 103) {
            // A denied blur request ends here with no dialog.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePhotoForBlur();
            }
        }
    }

    /**
     * Retry re-requests the same permission with the same code, so the answer comes back to
     * onRequestPermissionsResult; cancel does nothing.
     */
    void showDenyDialog(final String per, final int requestPermission) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(PhotoEditorActivity.this, per, requestPermission);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Confirming opens this app's page in system settings, where a permanently denied permission
     * can still be granted.
     */
    void openAppSettings() {
        AppUtils.showRememberDialog(PhotoEditorActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //open settings
                ExtraUtils.openAppSettings(PhotoEditorActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The picker is created once, starting from the frame sprite's packed ARGB colour, and reused
     * on later calls. If no frame has loaded yet, nothing is created and nothing is shown.
     */
    public void showDialogSelectColor(Context mContext) {
        if (mColorPickerDialog == null && rectangleFrame.getFrame() != null) {
            int initSelectedColor = rectangleFrame.getFrame().getColor().getARGBPackedInt();
            mColorPickerDialog = new ColorPickerDialog(mContext, initSelectedColor);
            mColorPickerDialog.setAlphaSliderVisible(true);

            mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    colorFrame = color;
                    // Channels go from 0–255 to 0–1 floats, as AndEngine's setColor expects: red
                    // 255 becomes 1.0 and 128 about 0.502. The frame keeps the picked alpha.
                    rectangleFrame.getFrame().setColor((float) Color.red(color) / 255, (float) Color.green(color) / 255, (float) Color.blue(color) / 255, (float) Color.alpha(color) / 255);
                    // Photo slot backgrounds get the same RGB but alpha fixed at 1, so they stay
                    // opaque.
                    managerRectanglePhoto.setBackgroundColorForAll((float) Color.red(color) / 255, (float) Color.green(color) / 255, (float) Color.blue(color) / 255, 1);

                }
            });
        }
        // Shown on every call once it exists, keeping the listener set at creation.
        if (mColorPickerDialog != null) {
            mColorPickerDialog.show();
        }
    }


    /**
     * Check if we have camera permission first, if we do continue to take the photo from the Camera. If not
     * then request permission.
     */
    public void requestCameraPermission() {

        // Granted goes straight to the camera; otherwise request code 102 resumes the flow in
        // onRequestPermissionsResult.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.CAMERA)) {
            pickCamera(104);
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.CAMERA, 102);
        }
    }

    /**
     * Starts the camera, with the photo written to a fixed file in app storage; the given action
     * is the request code, and the callers here pass 104.
     */
    public void pickCamera(int action) {
        //create file
        File path = new File(getFilesDir(), AppConst.PATH_FILE_SAVE_TEMP);
        if (!path.exists()) {
            path.mkdirs();
        }
        File storageFile = new File(path, "image.jpg");
        // The file lies in private app storage, so the camera app gets a FileProvider content Uri
        // instead of a file path.
        Uri resultUri = FileProvider.getUriForFile(this, AppConst.CAPTURE_IMAGE_FILE_PROVIDER, storageFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, resultUri);

        // Each activity that can handle the capture intent gets read and write access to that Uri,
        // since any of them may be chosen.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, resultUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(cameraIntent, action);
    }

    @Override
    public void OnChangePhoto() {
        // Opens the picker in single-image mode (1), which replaces the current photo.
        pickImage(1);
    }

    @Override
    public void OnFlipV() {
        if (spriteTools != null) {
            // Toggles the current flip state; does nothing when no sprite is selected for the
            // tools.
            spriteTools.setFlippedVertical(!spriteTools.isFlippedVertical());
            isSave = false;
        }
    }

    @Override
    public void OnFlipH() {
        if (spriteTools != null) {
            spriteTools.setFlippedHorizontal(!spriteTools.isFlippedHorizontal());
            isSave = false;
        }
    }

    @Override
    public void OnZoomIn(int type) {
        if (spriteTools != null) {
            // Zoom step is +0.01 here and −0.01 in OnZoomOut; the selected object's type tells
            // HandlerTools how to apply it.
            handlerTools.zoom(this, spriteTools, typeObject, type, 0.01f);
            isSave = false;
        }
    }

    @Override
    public void OnZoomOut(int type) {
        if (spriteTools != null) {
            handlerTools.zoom(this, spriteTools, typeObject, type, -0.01f);
            isSave = false;

        }
    }

    @Override
    public void OnRotateL(int type) {
        if (spriteTools != null) {
            // Rotation step is −1 here and +1 in OnRotateR, applied through HandlerTools to the
            // selected sprite.
            handlerTools.rotate(this, spriteTools, typeObject, type, -1f);
            isSave = false;

        }
    }

    @Override
    public void OnRotateR(int type) {
        if (spriteTools != null) {
            handlerTools.rotate(this, spriteTools, typeObject, type, 1f);
            isSave = false;
        }
    }

    @Override
    public void OnRotate360(int type) {
        // Editor mode turns the selected photo by 90 degrees. Collage mode takes one OnRotateR
        // step instead, and frame mode does nothing.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR && managerRectanglePhoto.getRectanglePhotoSelected() != null) {
            managerRectanglePhoto.getRectanglePhotoSelected().rotate90();
            isSave = false;
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE && managerRectanglePhoto.getRectanglePhotoSelected() != null) {
            OnRotateR(type);
        }
    }

    ///// onTouchCenterView ///////////////////////////////
    @Override
    public void onDoubleClick(Sprite sprite, int typeObject) {
    }

    @Override
    public void onHideViewCenter() {

    }

    @Override
    public void OnShowHideLayoutToolsBottom(int visible) {
        // The top bar is hidden while the bottom tools are open and shown again when they close;
        // collage mode also hides all slot masks on close.
        if (visible == View.VISIBLE) {
            toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
        } else {
            toolsTop.setVisibleLayoutTopPhotoEditor(View.VISIBLE);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.hideAllMask();
            }
        }
    }

    /**
     * Sprite the tool buttons act on; null makes flip, zoom and rotate do nothing.
     */
    Sprite spriteTools;
    // Type of the object selected for the tools; 1 is a photo
    int typeObject = -1;
    /**
     * One HandlerTools serves every zoom and rotate call.
     */
    HandlerTools handlerTools = new HandlerTools();

    @Override
    public void onSetSpriteForTools(Sprite spriteTools, int typeObject) {
        this.spriteTools = spriteTools;
        this.typeObject = typeObject;
        // Type 2 opens tool layout 2 and, in collage, hides every slot mask.
        if (typeObject == 2) {
            toolsBottom.setVisibleLayoutTools(View.VISIBLE, true, 2);
            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.hideAllMask();
            }
        } else {
            // Any other type hides sticker borders, opens tool layout 1 and, in collage, masks
            // every slot except the selected one.
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            toolsBottom.setVisibleLayoutTools(View.VISIBLE, true, 1);

            if (getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
                managerRectanglePhoto.showAllMask();
                managerRectanglePhoto.hideRectanglePhotoSelectMask();

            }
        }

    }


    @Override
    public void onReload(Sprite sprite, int typeObject) {
        // Only a photo in editor mode realigns the sticker and filter layers, passing true, and
        // records the sprite's size as the capture size.
        if (typeObject == 1 && type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            rectangleTextAndSticker.resizeRectangleContent(sprite, true);
            rectangleFilter.resizeRectangleFilter(sprite);
            PW_PHOTO = (int) sprite.getWidth();
            PH_PHOTO = (int) sprite.getHeight();
        }
    }

    @Override
    public void onScaleUp(Sprite sprite, int typeObject) {
        // Realigns the layers with false; unlike onReload it runs in any mode and leaves the
        // capture size alone.
        if (typeObject == 1) {
            rectangleTextAndSticker.resizeRectangleContent(sprite, false);
            rectangleFilter.resizeRectangleFilter(sprite);
        }
    }

    @Override
    public void OnPhotoDownPhotoFrame() {
        if (rectangleFrame.getFrame() != null) {
            // Dims the frame to 70% while a photo is pressed; OnPhotoUpPhotoFrame restores full
            // opacity.
            rectangleFrame.getFrame().setAlpha(0.7f);
        }
    }

    @Override
    public void OnPhotoUpPhotoFrame() {
        if (rectangleFrame.getFrame() != null) {
            rectangleFrame.getFrame().setAlpha(1f);
        }
    }

    @Override
    public void onDeleteSprite() {
        // Clearing spriteTools makes later tool buttons do nothing until another sprite is
        // selected.
        toolsBottom.setVisibleLayoutTools(View.GONE, true, 1);
        spriteTools = null;
        isSave = false;
    }

    /////////////////////////////////////////////////////////
    /////////// ACTION TOP //////////////////////////////////

    public void gotoMenuScreen() {
        Intent intent = new Intent(this, MenuActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a MenuActivity already in the task and removes the
        // activities above it; finish then closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each open panel may consume back, in this order; listFrame and listLayout are null
        // outside their own modes.
        if (listFrame != null && listFrame.onBackPressed()) return;
        if (toolsBottom != null && toolsBottom.onBackPressed()) return;
        if (listLayout != null && listLayout.onBackPressed()) return;
        if (listFilter != null && listFilter.onBackPressed()) return;
        if (listColor != null && listColor.onBackPressed()) return;
        // With nothing unsaved it leaves at once; otherwise a confirmation dialog is shown.
        if (isSave) {
            gotoMenuScreen();
        } else {
            new DialogConfirm(this, R.style.AppCompatAlertDialogStyle).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends the tracker event on every resume, not only the first.
        AppUtils.sendTracker(getApplication());
    }

    /**
     * Exposes the main rectangle as its RectangleBaseClipping base type.
     */
    public RectangleBaseClipping getRectangleMain() {
        return rectangleMain;
    }

    public void setRectangleMain(RectangleFrame rectangleMain) {
        this.rectangleMain = rectangleMain;
    }

    public TYPE_PHOTO_EDITOR getType_photo_editor() {
        return type_photo_editor;
    }

    public void setType_photo_editor(TYPE_PHOTO_EDITOR type_photo_editor) {
        this.type_photo_editor = type_photo_editor;
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    public void setToolsTop(ToolsTop toolsTop) {
        this.toolsTop = toolsTop;
    }

    public ToolsBottom getToolsBottom() {
        return toolsBottom;
    }

    public void setToolsBottom(ToolsBottom toolsBottom) {
        this.toolsBottom = toolsBottom;
    }

    public boolean isActivityBlurReturn() {
        return isActivityBlurReturn;
    }

    public void setActivityBlurReturn(boolean activityBlurReturn) {
        isActivityBlurReturn = activityBlurReturn;
    }

    public boolean isActivityCropReturn() {
        return isActivityCropReturn;
    }

    public void setActivityCropReturn(boolean activityCropReturn) {
        isActivityCropReturn = activityCropReturn;
    }

    public boolean isSortTab() {
        return isSortTab;
    }

    public void setSortTab(boolean sortTab) {
        isSortTab = sortTab;
    }

    public RectangleTextAndSticker getRectangleTextAndSticker() {
        return rectangleTextAndSticker;
    }

    public void setRectangleTextAndSticker(RectangleTextAndSticker rectangleTextAndSticker) {
        this.rectangleTextAndSticker = rectangleTextAndSticker;
    }

    public int getColorFrame() {
        return colorFrame;
    }

    public void setColorFrame(int colorFrame) {
        this.colorFrame = colorFrame;
    }

    /////////////////////////////////////////////////////////////////////////
    /////// Blur Screen ////////////////////////////////////////////////////////
    private final String nameFileTmpBlur = "tmpBlur.jpg";


    /**
     * Captures the editing area to a fixed temp file (mode 3) and opens the blur screen on it; the
     * result returns as request 103. Without a photo, only a toast is shown.
     */
    public void savePhotoForBlur() {
        if (managerRectanglePhoto.getRectanglePhotoSelected() != null && managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null) {
            MyFile.init(this);
            rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
            calculateRectangleCapture();
            ScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
            myScreenCapture.capture(PhotoEditorActivity.this,
                    nameFileTmpBlur, 3, new OnCapture() {
                        @Override
                        public void onSuccess(final String pathFile) {
                            // Blur screen gets the captured path and reports back with request
                            // code 103.
                            BlurActivity.startBlurActivityForResult(PhotoEditorActivity.this, pathFile, 103);
                        }

                        @Override
                        public void onFail() {

                            L.e("onSave onFail");
                        }
                    });

        } else
            T.show(R.string.message_add_photo);
    }

    /**
     * Records the action for the 110 result, then opens the picker with a limit of 1 to 9 images.
     */
    public void pickImage(int action) {
        actionPicPhoto = action;
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", action);

        startActivityForResult(intent, 110);
    }


////cropPhoto

    private void cropPhoto() {
        // Needs a non-empty editor path; the crop screen gets a file Uri and replies with request
        // 111.
        if (pathFileEditor.length() != 0) {
            Intent intent = new Intent(this, CropActivity.class);
            Uri mUri = Uri.fromFile(new File(pathFileEditor));
            intent.putExtra("BUNDLE_KEY_URI_CROP", mUri);
            startActivityForResult(intent, 111);
        }
    }

    /////// implements OnListLayout /////////////////////////
    @Override
    public void OnItemLayoutClick(int index) {
        // Index is the 1-based file name within the current grid: index 3 loads 3.png and re-lays
        // the slots for style 2.
        String URL_FRAME = AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Layout/" + indexGridStyle + "/" + index + ".png";
        rectangleFrame.downloadFrameFromURL(URL_FRAME, new OnLoadImageFromURL() {
            @Override
            public void onCompleted(Bitmap bitmap) {
                managerRectanglePhoto.autoResize(rectangleMain, indexGridStyle, index - 1);
                // A new frame sprite arrives with its own colour, so the stored tint, alpha
                // included, is applied again.
                rectangleFrame.getFrame().setColor((float) Color.red(colorFrame) / 255, (float) Color.green(colorFrame) / 255, (float) Color.blue(colorFrame) / 255, (float) Color.alpha(colorFrame) / 255);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * URL of the last frame item requested; starts empty.
     */
    private String urlItemFrameClick = "";

    @Override
    public void OnItemFrameClick(final String url, final int indexGridStyle) {
        // A repeated tap on the frame already requested is ignored, until its download fails.
        if (!urlItemFrameClick.equals(url)) {
            urlItemFrameClick = url;
            rectangleFrame.downloadFrameFromURL(url, new OnLoadImageFromURL() {
                @Override
                public void onCompleted(Bitmap bitmap) {
                    // The tapped item's grid style is adopted only once its frame has loaded, and
                    // then the scene is re-fitted.
                    PhotoEditorActivity.this.indexGridStyle = indexGridStyle;
                    autoResizeFollowFrame();
                }

                @Override
                public void onFail() {
                    urlItemFrameClick = "";
                }
            });
        }

    }

    @Override
    public void OnItemColorClick(int color) {
        // Colour only applies in collage mode and once a frame sprite exists; otherwise the tap
        // changes nothing.
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            if (rectangleFrame.getFrame() != null) {
                colorFrame = color;
                rectangleFrame.getFrame().setColor((float) Color.red(color) / 255, (float) Color.green(color) / 255, (float) Color.blue(color) / 255, (float) Color.alpha(color) / 255);
                managerRectanglePhoto.setBackgroundColorForAll((float) Color.red(color) / 255, (float) Color.green(color) / 255, (float) Color.blue(color) / 255, 1);

            }
        }
    }


    /////////////////////////////////////////////////////////////////////////
    /////  implements OnToolsTop  ////////////////////////////////////////////////////////

    @Override
    public void OnFrameClick() {
        // Opens the frame list and hides the top bar; listFrame exists only in frame mode.
        listFrame.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnStickerClick() {
        goStickerScreen();
    }

    @Override
    public void OnLayoutClick() {
        // Opens the layout list and hides the top bar; listLayout exists only in collage mode.
        listLayout.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnFilterClick() {
        listFilter.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnShareClick() {
        // Granted shares at once; otherwise code 100 resumes the share in
        // onRequestPermissionsResult.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhotoForShare();
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
        }
    }
/////  implements OnToolsMasterBottom  ////////////////////////////////////////////////////////

    @Override
    public void OnTextClick() {
        // The text dialog is created once and reused.
        if (dialogInputText == null) {
            dialogInputText = new DialogInputText(this, new IBitmap() {
                @Override
                public void onCompleted(Bitmap bm) {
                    if (bm != null) {
                        // Rendered text arrives as a bitmap and goes into the same layer as
                        // stickers, as type text with alpha -1.
                        rectangleTextAndSticker.addItem(bm, RectangleTextAndSticker.TYPE_TEXT, -1);
                        isSave = false;
                    }
                }
            });
        }
        dialogInputText.showDialog();
    }

    @Override
    public void OnColorClick() {
        listColor.setVisibleLayout(View.VISIBLE);
        toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
    }

    @Override
    public void OnBlurClick() {
        // Granted blurs at once; otherwise code 103 resumes it after the permission result.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            savePhotoForBlur();
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 103);
        }
    }

    @Override
    public void OnCropClick() {
        cropPhoto();
    }

    @Override
    public void OnAddPhotoClick() {
        // Same single-image picker mode as OnChangePhoto.
        pickImage(1);
    }

    @Override
    public void OnBackClick() {
        // Routes the top back button through the same panel and unsaved-change checks as the
        // system back key.
        onBackPressed();
    }

    @Override
    public void OnSaveClick() {
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Granted saves at once; otherwise code 101 resumes the save after the permission
            // result.
            startSavePhoto();
        } else {
            UtilLib.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
        }
    }
}
