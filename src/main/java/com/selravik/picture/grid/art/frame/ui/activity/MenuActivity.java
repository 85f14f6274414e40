/*
 * Runs the app's main menu screen: an AndEngine render surface inside a drawer layout whose side
 * panel lists other apps, plus the flows that lead into the photo editor. On create it sets up
 * ads, hidden marker files and the drawer, then fills the app list either from the network,
 * caching the JSON in shared preferences, or from that cache. Image picks start
 * PickImageExtendsActivity with request code 110 and store the pick mode in actionPicPhoto.
 * onActivityResult reads that mode back, stores the returned paths in fields and, after an
 * optional interstitial, calls nextPhotoEditorActivity, which copies those fields into the editor
 * intent. Results with request code 106 supply a chosen frame the same way.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.adapter.ListAppMenuAdapter;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.custom.CustomGridView;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.gson.Gson;
import com.raltavan.fragment.MoreAppFullBannerDialog;
import com.raltavan.fragment.MoreAppSuggestDialog;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import dg.admob.AdMobAdConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * mEngine, mRenderSurfaceView, mHud, mCamera, mEngineOptions, mainScene, isMultiTouch and
 * layoutAdsPhotoEditor are not declared in this class, so they come from BaseActivityAndengine.
 */
public class MenuActivity extends BaseActivityAndengine {

    private static final String TAG = "MenuActivity";
    /**
     * toggleSlideMenu and onBackPressed dereference this without a null check, so both rely on
     * onCreate having assigned it.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Only read through the null-guarded call in the drawer listener.
     */
    private MenuScene menuScene;
    private TextView text_action_bar_title;
    private ImageView image_back;
    private LinearLayout layoutLeft;
    private CustomGridView mDrawerList;
    private ListAppMenuAdapter mMenuAdapter;
    private MoreAppSuggestDialog mDialogBack;

    private MoreAppFullBannerDialog appFullBannerDialog;
    /**
     * typeFrame, pathFileFrame and mPhotoCategorySelected are filled from a request-code-106
     * result and read only by the PHOTO_FRAME branch of nextPhotoEditorActivity.
     */
    private int typeFrame;
    private String pathFile, pathFileFrame;
    /**
     * Filled by a list pick (mode 0); its size becomes the collage grid style.
     */
    private ArrayList<String> pathList;
    /**
     * Set before a pick starts and sent as IS_SORT_TAB when the editor opens; the collage and
     * frame paths reset it to false.
     */
    private boolean mIsSortTab = false;
    /**
     * Time-based key that names the native ad created at the end of onCreate; onDestroy passes the
     * same key to release it.
     */
    private String keyAdvanced = "" + System.currentTimeMillis();
    public String keyAdvanced_1 = "" + System.currentTimeMillis();
    private LinearLayout layoutAdsNativeMenuLeft;

    private PhotoFrames mPhotoCategorySelected;

    /**
     * Exit closes the activity; cancel dismisses the dialog only when one exists.
     */
    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {
        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void onCancel() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
                setVisibilityBannerAds(true);
            }
        }
    };

    private MoreAppFullBannerDialog.OnClickDialog onCloseFullDialog = new MoreAppFullBannerDialog.OnClickDialog() {

        @Override
        public void onClose() {
            setVisibilityBannerAds(true);
        }
    };

    /**
     * Only delegates; all setup happens in the single-argument onCreate below.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * The render surface has to be looked up after setContentView inflates the layout, and
     * setRenderer needs mEngine to be ready, so this order cannot be swapped.
     */
    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        setContentView(R.layout.activity_menu);

        this.mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.rendersurfaceAndengine);
        mRenderSurfaceView.setRenderer(mEngine, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Picks the app id by test mode; this must run before initInterstitialAd so the
        // interstitial uses the initialized SDK.
        if (AdManager.getInstance().isTestAd()) {
            AdMobAdConfig.initAdMob(this, "ca-app-pub-3940256099942544~3347511713");

        } else {
            AdMobAdConfig.initAdMob(this, "YOUR_ADMOB_APP_ID");
        }

        AdManager.getInstance().initInterstitialAd(this);

        // Each call makes the folder and then an empty marker file if it is missing.
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO);
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE);
        // The authority is the package name plus ".fileprovider", so a package "a.b" gives
        // "a.b.fileprovider".
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            // Any drawer state change, such as starting to drag, settling or going idle, resets
            // the scene background.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (menuScene != null) {
                    menuScene.setBackgroundDefault();
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        mDrawerList = (CustomGridView) findViewById(R.id.list_slider_menu);
        layoutAdsPhotoEditor = (LinearLayout) findViewById(R.id.layoutAdmob);
        final DisplayMetrics metrics = ExtraUtils.getDisplayInfo(this);

        layoutLeft = (LinearLayout) findViewById(R.id.layoutLeft);
        // The left panel is stretched to the full display width, so on a 1080 px wide screen it is
        // 1080 px wide.
        layoutLeft.getLayoutParams().width = metrics.widthPixels;

        text_action_bar_title = (TextView) findViewById(R.id.text_action_bar_title);
        text_action_bar_title.setText(getResources().getString(R.string.text_title_more_app_menu_left));

        image_back = (ImageView) findViewById(R.id.image_back);

        // The back icon in the panel header does not go back; it opens or closes the drawer.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_back, new OnCustomClickListener() {

            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                toggleSlideMenu();
            }
        });

        MenuNative.handlerMenuNative(this);

        UtilLib.getInstance().requestAllPermission(this, AppConst.LIST_PERMISSION_REQUEST);

        // The open counter is bumped first, then IsReload decides whether to refresh. With no
        // network, or no reload due, the cache is used, but loadDataFromCache still calls the
        // network when the cache is empty.
        CacheCounter.getInstance().countOpenApp();
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                getMenuListApp();
            } else {
                loadDataFromCache();
            }
        } else {
            loadDataFromCache();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only an explicit true extra shows the full banner dialog; a missing key counts as
            // false.
            boolean boolFullDialog = bundle.getBoolean("IS_SHOW_FULL_DIALOG_MY_ADS", false);
            if (boolFullDialog ) {
                appFullBannerDialog = MoreAppFullBannerDialog.newInstance();

                if (appFullBannerDialog != null) {
                    // Its close listener restores banner visibility, which is hidden just below.
                    appFullBannerDialog.setListener(onCloseFullDialog);
                    showDialog(appFullBannerDialog);
                    setVisibilityBannerAds(false);
                }

            }
        }

        layoutAdsNativeMenuLeft = (LinearLayout) findViewById(R.id.layoutAdsNativeMenuLeft);
        // Fills the left panel with a 300dp-high native ad tracked under keyAdvanced.
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAdsNativeMenuLeft, AdSizeAdvanced.HEIGHT_300DP, null, keyAdvanced);
    }

    /**
     * Creates the folder, then an empty file at nameHideFile only if none exists; an IOException
     * is printed and otherwise ignored, so onCreate continues.
     */
    private void createHideFile(String folderName, String nameHideFile) {
        ExtraUtils.createFolder(folderName);

        File file = new File(nameHideFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Screen size is written to the static ConfigScreen fields first, so the camera and the ratio
     * policy match the display; a 1080x1920 display gives a 1080x1920 camera and a 1080:1920
     * ratio.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {

        this.setMultiTouch(true);
        mHud = new HUD();

        Display screenSize = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();

        ConfigScreen.SCREENHEIGHT = screenSize.getHeight();
        ConfigScreen.SCREENWIDTH = screenSize.getWidth();
        L.e("TAG", "ConfigScreen.SCREENWIDTH = " + ConfigScreen.SCREENWIDTH + " ConfigScreen.SCREENHEIGHT = " + ConfigScreen.SCREENHEIGHT);

        mCamera = new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);

        ConfigScreen.mRatioResolutionPolicy = new RatioResolutionPolicy(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);

        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;

        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation, ConfigScreen.mRatioResolutionPolicy, mCamera);

        //code: Support the music
        mEngineOptions.getAudioOptions().setNeedsSound(true);
        mEngineOptions.getAudioOptions().setNeedsMusic(true);
        // Reads the flag that setMultiTouch(true) set at the top of this method, so that call must
        // stay first.
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(this.isMultiTouch);

        mEngineOptions.getRenderOptions().setDithering(true);
        mEngineOptions.getRenderOptions().setMultiSampling(true);

        return mEngineOptions;
    }

    /**
     * With action-down binding, an area that gets ACTION_DOWN keeps receiving the following move
     * and up events even if the finger leaves it; front-to-back traversal offers each touch to the
     * topmost area first.
     */
    @Override
    protected org.andengine.entity.scene.Scene onCreateScene() {
        super.onCreateScene();
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        return mainScene;
    }

    @Override
    protected void onCreateResources() {
        super.onCreateResources();
    }

    /**
     * An empty cache falls through to the network; otherwise the stored JSON is parsed with the
     * same ListMoreApp shape that getMenuListApp writes.
     */
    private void loadDataFromCache() {
        String json = SharePrefUtils.getString("MORE_APP", "");
        if (TextUtils.isEmpty(json)) {
            getMenuListApp();
        } else {
            ListMoreApp listMoreApp = new Gson().fromJson(json, ListMoreApp.class);
            updateApp(this,listMoreApp.getAppInfo());
            setMenuListMoreApp(listMoreApp.getListMoreApp());

        }
    }

    private void getMenuListApp() {
        // Asynchronous: the list is only filled when the callback runs. On failure the error is
        // just logged and the drawer keeps whatever list it had.
        getWebService().getListMoreApp(getPackageName(),getLocale()).enqueue(new NetworkCallback<NetResponse<ListMoreApp>>() {

            @Override
            public void onSuccess(NetResponse<ListMoreApp> response) {
                ListMoreApp listMoreApp = response.getData();

                // The response is serialized back to JSON and cached before the UI is updated, so
                // a later launch without a reload reads the same data.
                String json = new Gson().toJson(listMoreApp);
                cacheData(json);

                updateApp(MenuActivity.this, listMoreApp.getAppInfo());
                setMenuListMoreApp(listMoreApp.getListMoreApp());

                L.d(TAG, "JSON ORIGIN: " + json);
            }

            @Override
            public void onFailed(NetworkError error) {
                AppUtils.printLogServerError(TAG, error);
            }
        });

    }

    /**
     * A null list leaves the drawer untouched. Otherwise the adapter and the click listener are
     * both replaced.
     */
    private void setMenuListMoreApp(List<MoreApp> appMoreList) {

        if (appMoreList != null) {
            mMenuAdapter = new ListAppMenuAdapter(this, getAppNotInstalled(appMoreList));
            mDrawerList.setOnItemClickListener(new SlideClickListener());
            mDrawerList.setAdapter(mMenuAdapter);
        }

    }

    /**
     * Keeps the order of the input list. For example, three apps where the second is installed
     * gives a list of the first and third.
     */
    private List<MoreApp> getAppNotInstalled(List<MoreApp> appList) {
        List<MoreApp> appNotInstalled = new ArrayList<MoreApp>();

        for (int i = 0; i < appList.size(); i++) {

            MoreApp moreApp = appList.get(i);
            if (!UtilLib.getInstance().appInstalledOrNot(moreApp.getPackageName(), this)) {
                appNotInstalled.add(moreApp);
            }
        }

        return appNotInstalled;
    }

    /**
     * An item with a blank target URL opens the download page for its package; otherwise the URL
     * opens in a browser.
     */
    private class SlideClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MoreApp app = (MoreApp) parent.getAdapter().getItem(position);
            if (app != null) {
                String url = app.getUrlTarget();
                if (ExtraUtils.isBlank(url)) {
                    openDownloadApp(app.getPackageName());
                } else {
                    ExtraUtils.openBrowser(MenuActivity.this, url);
                }
            }
        }
    }

    /**
     * Works on the START-edge drawer only.
     */
    public void toggleSlideMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);

        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * When the random index is 0 the next screen opens only from OnCloseAds, after the
     * interstitial is closed; any other index runs the handler at once.
     */
    private void nextActivityWithAds(final IHandler mHandler) {
        int r_random = UtilLib.getInstance().getRandomIndex(0, 1);
        if (r_random == 0) {
            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnCloseAds() {
                    mHandler.doWork();
                }

                @Override
                public void OnLoadFail() {

                }

                @Override
                public void OnLoaded() {

                }
            });
        } else {
            mHandler.doWork();
        }
    }

    /**
     * Builds the editor intent from the fields set by onActivityResult. For example, a collage of
     * 4 picked paths sends grid style 4, image index 0 and the 4-path list.
     */
    public void nextPhotoEditorActivity(TYPE_PHOTO_EDITOR mType) {
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        if (mType == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (mType == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            int colage = pathList.size();
            int image_index = 0;
            intent.putExtra("BUNDLE_KEY_GRID_STYLE", colage);
            intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", image_index);
            intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);
        } else if (mType == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            // Frame editing always sends IS_SORT_TAB as false.
            mIsSortTab = false;
            intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            intent.putExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", typeFrame);

            intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        }
        // The editor type and the sort flag are added for every mode, including one not matched
        // above.
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", mType);
        intent.putExtra("IS_SORT_TAB", mIsSortTab);
        startActivity(intent);
    }

    /**
     * Stores the flag for the later intent, then starts a single-image pick (mode 1).
     */
    public void nextPicImageForPhotoEditor(boolean mIsSortTab) {
        this.mIsSortTab = mIsSortTab;
        pickImage(1);
    }

    /**
     * Collage picks always clear the sort flag and use list mode 0.
     */
    public void nextPicListImageForPhotoCollage() {
        mIsSortTab = false;
        pickImage(0);
    }

    /**
     * The gallery opens only from the interstitial's close callback. If the save folder is missing
     * or holds no accepted image, a toast is shown instead.
     */
    public void openMyPhoto() {
        File[] list = getListImageFromSDCard();
        if (list != null && list.length > 0) {

            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnCloseAds() {
                    Intent intent = new Intent(MenuActivity.this, PhotoGalleryActivity.class);
                    startActivity(intent);
                }

                @Override
                public void OnLoadFail() {

                }

                @Override
                public void OnLoaded() {

                }
            });

        } else {
            T.show(R.string.message_no_photo);
        }
    }

    /**
     * Returns null when the save folder does not exist or cannot be listed. Only names ending in an accepted extension
     * are kept.
     */
    private File[] getListImageFromSDCard() {
        File[] arr = null;
        String path = AppConst.PATH_FILE_SAVE_PHOTO;
        File mFile = new File(path);
        if (mFile.exists()) {
            arr = mFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The match uses String.endsWith, so it is case-sensitive: "a.JPG" does not
                    // match ".jpg".
                    for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (name.endsWith(extension)) { // accept only image files
                            return true;
                        }
                    }
                    return false;
                }
            });

            // listFiles gives no guaranteed order. Arrays.asList writes through to arr, so this
            // reverses the array itself, turning [a, b, c] into [c, b, a].
            if (arr != null) Collections.reverse(Arrays.asList(arr));
        }
        return arr;
    }

    // 0 = pick a list of photos for a collage, 1 = pick one photo for the editor
    private int actionPicPhoto = -1;

    /**
     * The picker accepts between 1 and 9 images, and KEY_ACTION tells it which mode to use. The
     * mode is stored first so the result can be routed.
     */
    private void pickImage(int actionPick) {
        actionPicPhoto = actionPick;
        Intent intent = new Intent(MenuActivity.this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", actionPick);
        startActivityForResult(intent, 110);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the stored paths keep their previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                if (actionPicPhoto == 0) {
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");

                    L.d(TAG, "LIST IMG: " + (pathList != null ? pathList.toString() : "ARR NULL"));

                    // A null or empty list does not navigate.
                    if (pathList != null && !pathList.isEmpty()) {
                        nextActivityWithAds(new IHandler() {

                            @Override
                            public void doWork() {
                                nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
                            }
                        });

                    }

                } else if (actionPicPhoto == 1) {

                    // The single path is stored before the handler runs, because
                    // nextPhotoEditorActivity reads it from the field.
                    pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                    nextActivityWithAds(new IHandler() {

                        @Override
                        public void doWork() {
                            nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
                        }
                    });

                }
            } else if (requestCode == 106) {
                pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                // typeFrame becomes -1 when the result has no frame type.
                typeFrame = data.getIntExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1);

                mPhotoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

                nextActivityWithAds(new IHandler() {
                    @Override
                    public void doWork() {
                        nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_FRAME);
                    }
                });
            }
        }
    }

    /**
     * An open drawer is closed first. Otherwise the exit dialog appears when no full banner dialog
     * was created, or when one exists and isBack() is true; in any other case back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            toggleSlideMenu();
        } else {
            if (appFullBannerDialog != null && appFullBannerDialog.isBack()) {
                showDialogBack();
            } else if (appFullBannerDialog == null) {
                showDialogBack();
            }
        }
    }

    private void showDialogBack() {
        // A new dialog is created on every call and made non-cancelable, so only its exit or
        // cancel actions close it.
        mDialogBack = MoreAppSuggestDialog.newInstance();
        mDialogBack.setListener(onBackClick);
        mDialogBack.setCancelable(false);
        showDialog(mDialogBack);
        setVisibilityBannerAds(false);
    }

    @Override
    protected void onDestroy() {
        // Both keyed ads are released after the superclass teardown.
        super.onDestroy();

        AdManager.getInstance().destroy(keyAdvanced);
        AdManager.getInstance().destroy(keyAdvanced_1);
    }

    private void setVisibilityBannerAds(boolean isShow) {
    }
}
