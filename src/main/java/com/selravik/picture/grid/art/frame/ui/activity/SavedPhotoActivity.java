/*
 * Shows a saved photo whose file path arrives in the launching intent, and offers three actions on
 * it: share it with a caption, set it as a live wallpaper, or open this app's store details.
 * onCreate binds the views, reads the path, loads the image and attaches scale-on-touch listeners.
 * Share, wallpaper and rate touches come back through OnCustomClick into onClick, which picks the
 * action by view id. A native ad is created under a per-instance key and released with the same
 * key in onDestroy.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.livewallpaper.MainLiveWallpaperService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int FOOTER_ORIGIN_HEIGHT = 133;
    @BindView(R.id.image_back) ImageView buttonBackHome;
    @BindView(R.id.image_photo_saved) ImageView imagePhotoSaved;
    @BindView(R.id.image_right_ads) ImageView buttonTopAds;
    @BindView(R.id.text_action_bar_title) TextView textTitle;
    @BindView(R.id.text_save_path) TextView textPhotoPath;
    @BindView(R.id.layoutAds) LinearLayout mLayoutAds;
    @BindView(R.id.image_share_photo) LinearLayout mImageShare;
    @BindView(R.id.image_set_wallpaper) LinearLayout mImageSetWallpaper;
    @BindView(R.id.image_rate_app) LinearLayout mImageRateApp;
    @BindView(R.id.view_shadow_top_common) View viewShadowTop;
    @BindView(R.id.linear_root_footer) LinearLayout rootFooter;
    /**
     * Timestamp string made once per activity instance; it pairs the ad created in onCreate with
     * the destroy call in onDestroy, so it must stay unchanged in between.
     */
    private String keyAdvanced = System.currentTimeMillis() + "";
    /**
     * Null if the intent carried no path extra.
     */
    private String mPhotoSavedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        // Must follow setContentView, because binding looks the views up in the window that layout
        // just filled.
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_save_share);

        buttonTopAds.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.trigger_ads).asGif().placeholder(R.drawable.trigger_ads).crossFade().into(buttonTopAds);
        // The ad icon gets its own listener rather than this activity, so its touches never reach
        // onClick.
        UtilLib.getInstance().setOnCustomTouchViewScale(buttonTopAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                UtilLib.getInstance().nextMyListAppOnGooglePlay(SavedPhotoActivity.this, AppConst.NAME_STORE);
            }
        });

        mPhotoSavedPath = getIntent().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        // Wraps the path in double quotes after the label; e.g. a path /sdcard/a.jpg shows the
        // label followed by "/sdcard/a.jpg", and a missing extra shows null in quotes.
        textPhotoPath.setText(getString(R.string.title_path) + "\"" + mPhotoSavedPath + "\"");
        showPhoto();
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageSetWallpaper, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageRateApp, this);

        AdManager.getInstance().createAdvancedAndAddView(SavedPhotoActivity.this, mLayoutAds, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);
        // The back button also uses its own listener, calling onBackPressed, so its touches bypass
        // the onClick switch.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                SavedPhotoActivity.this.onBackPressed();
            }
        });
    }

    private void showPhoto(){
        // SOURCE disk caching stores the original file data rather than resized results.
        Glide.with(this).load(mPhotoSavedPath)
                .placeholder(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(imagePhotoSaved);
    }

    private void shareImage(){
        // The caption defaults to an English line ending in the store link for this package; when
        // isLocaleVn is true, another-language line with the same link replaces it.
        String appName = "Photo create by: " + "https://play.google.com/store/apps/details?id=" + getPackageName();
        if (AppUtils.isLocaleVn()) {
            appName = "Ảnh được tạo bởi: " + "https://play.google.com/store/apps/details?id=" + getPackageName();
        }
        UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), appName);
    }

    private void setPhotoWallpaper(){
        // The path is written under the wallpaper service's preference key before the live
        // wallpaper picker opens.
        SharePrefUtils.putString(MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND, mPhotoSavedPath);
        UtilLib.getInstance().nextChoseLiveWallpaper(this, MainLiveWallpaperService.class);
    }

    @Override
    public void onClick(View v) {
        // Each case matches, by id, one of the views given a listener in onCreate; ids not listed
        // are ignored.
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.image_share_photo:
                shareImage();
                break;
            case R.id.image_set_wallpaper:
                setPhotoWallpaper();
                break;
            case R.id.image_rate_app:
                UtilLib.getInstance().showDetailApp(this, getPackageName());
                break;
        }
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Bridges UtilLib's touch callback to the id switch, so the share, wallpaper and rate
        // views share one dispatch path.
        onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad created in onCreate, found by the same keyAdvanced.
        AdManager.getInstance().destroy(keyAdvanced);
    }
}
