/*
 * Shows sticker categories as swipeable tabs and returns a chosen sticker image as a local PNG
 * path. The category list comes from the network service, whose response is cached as JSON in
 * shared preferences, or else from that cached JSON. Either way, setStickerAdapter reorders the
 * list, fills the pager and the icon tab strip, and sets the title bar from the selected page.
 * Clicking a sticker records it in mStickerDataSelected and checks write-storage permission. It
 * then downloads the image with Glide, writes it under the sticker folder and finishes with
 * RESULT_OK carrying the path, while the back button finishes with RESULT_CANCELED.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.custom.TabIconIndicator;
import com.selravik.picture.grid.art.frame.ui.fragment.ListStickerFragment;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.picture.grid.art.frame.ui.model.Data;
import com.selravik.picture.grid.art.frame.ui.model.ListSticker;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * StickerActivity
 */

public class StickerActivity extends BaseActivity implements OnStickerClickListener {
    private static final String TAG = "StickerActivity";
    public static final int ORIGIN_HEIGHT_SCREEN = 1920;
    private final static int REQUEST_WRITE_STORAGE = 1111;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @BindView(R.id.image_back)
    ImageView buttonBackHome;
    @BindView(R.id.root_title_bar)
    RelativeLayout rootHeader;
    @BindView(R.id.text_action_bar_title)
    TextView textTitle;

    private String mJsonCached;
    private ViewPager mViewPager;
    private List<ListSticker> arrStickers;
    private Data mData;
    private TabIconIndicator mTabPageIndicator;
    /**
     * Set by onStickerClick and read by saveStickerToLocal, including when the save runs later
     * from onRequestPermissionsResult after the permission prompt.
     */
    private StickerClick mStickerDataSelected;

    /**
     * Set from the IS_SORT_TAB intent extra; when true, changeIndexForTab moves the Tattoo
     * category to the front.
     */
    private boolean mIsSortTab = false;
    /**
     * Per-instance key for the native ad created in onCreate and released with the same key in
     * onDestroy.
     */
    private String keyAdvanced     = System.currentTimeMillis()+"";
    LinearLayout   layoutAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        ButterKnife.bind(this);

        mIsSortTab = getIntent().getBooleanExtra("IS_SORT_TAB", false);

        mViewPager = findViewById(R.id.pager_sticker);
        mTabPageIndicator = findViewById(R.id.indicator_sticker);
        // Keeps up to three pages on each side of the current one alive, so nearby category
        // fragments are not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title bar text in step with the category being shown.
                setPageTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must run after mTabPageIndicator is looked up, since it resizes that view.
        resizeLayout();

        CacheCounter.getInstance().countOpenApp("CACHE_STICKER_COUNTER", 5);
        // Fetches from the network only when the counter asks for a reload and a connection
        // exists; otherwise the cached list is used, and that path itself falls back to the
        // network when the cache is empty.
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListStickers();
            else
                loadDataFromCache();
        } else {
            loadDataFromCache();
        }

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        layoutAds = (LinearLayout) findViewById(R.id.layoutAds);
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAds, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);
    }

    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString("CACHE_STICKER", "");
        // With no cached JSON the list must come from the network; with neither there is nothing
        // to show, so the activity closes after a message.
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListStickers();
            else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        } else {
            L.d(TAG, "LOAD [STICKERS] FROM CACHED");
            Data data = new Gson().fromJson(mJsonCached, Data.class);
            arrStickers = data.getListCateSticker();
            setStickerAdapter();
        }
    }

    private void setPageTitle(int position) {
        // Guards against the pager reporting a page before any list has loaded.
        if (arrStickers != null && !arrStickers.isEmpty()) {
            textTitle.setText(arrStickers.get(position).getName());
        }
    }

    @Override
    public int getTaskId() {
        return super.getTaskId();
    }

    private void resizeLayout() {
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(this);
        // Scales a 210-pixel height laid out for a 1920-pixel-tall screen to this device; for
        // example a 1280-pixel-tall screen gives 210 * 1280 / 1920 = 140, with integer division
        // truncating any remainder.
        int tabTitleHeight = 210 * displayMetrics.heightPixels / ORIGIN_HEIGHT_SCREEN;

        mTabPageIndicator.getLayoutParams().height = tabTitleHeight;
        mTabPageIndicator.setLayoutHeight(tabTitleHeight);
    }

    private void setStickerAdapter() {
        // Reordering happens before the adapter and icons are built so tabs, pages and icons share
        // one order; a null or empty list leaves the pager without an adapter and the tab strip
        // unchanged.
        arrStickers = changeIndexForTab();
        if (arrStickers != null && !arrStickers.isEmpty()) {
            setPageTitle(0);
            mViewPager.setAdapter(new ListStickerAdapter(getSupportFragmentManager()));
            mTabPageIndicator.setFolderIcon(getStickerTabIcon());
            mTabPageIndicator.setViewPager(mViewPager);
            mTabPageIndicator.setVisibility(View.VISIBLE);
        }
    }

    // Moves the "Tattoo" category to the first tab when sorting is requested
    private List<ListSticker> changeIndexForTab() {
        if (arrStickers == null || arrStickers.isEmpty())
            return arrStickers;

        if (mIsSortTab) {
            // Removing then inserting at index 0 shifts the earlier categories down by one while
            // keeping their order; returning at once avoids walking the shifted list, and only the
            // first match is moved.
            for (int index = 0, size = arrStickers.size(); index < size; index++) {
                ListSticker sticker = arrStickers.get(index);
                if (sticker.getFolder().equalsIgnoreCase("Tattoo")) {
                    arrStickers.remove(index);
                    arrStickers.add(0, sticker);
                    return arrStickers;
                }
            }
        }

        return arrStickers;
    }

    /**
     * Collects one icon per category in tab order, so the icons line up one to one with the pager
     * pages.
     */
    private String[] getStickerTabIcon() {
        ArrayList<String> strings = new ArrayList<>();
        for (ListSticker sticker : arrStickers) {
            strings.add(sticker.getIcon());
        }

        return strings.toArray(new String[strings.size()]);
    }

    @Override
    public void onStickerClick(Object data, int position) {
        if (data instanceof ListSticker) {
            // Stores the position plus one, so the first sticker (position 0) is requested as
            // image_1.png; the same number also names the saved file.
            mStickerDataSelected = new StickerClick(position + 1, (ListSticker) data);
            // When permission is missing this only starts the request; the save resumes in
            // onRequestPermissionsResult.
            if (isPermissionAllow(REQUEST_WRITE_STORAGE, WRITE_EXTERNAL_STORAGE))
                saveStickerToLocal();
        }
    }

    private void saveStickerToLocal() {
        // Rejects folder values that are not a single path segment, because the folder is
        // formatted into both the download URL and the local save path.
        if (!isSingleFolderName(mStickerDataSelected.getData().getFolder())) {
            T.show(R.string.error_save_image);
            return;
        }

        ExtraUtils.createFolder(AppConst.ROOT_SAVE_STICKER);

        UtilLib.getInstance().showLoading(StickerActivity.this,
                getString(R.string.message_download_in_app),
                null);

        // Locale.US keeps the %d sticker number in ASCII digits so the URL matches the server's
        // file names.
        String url = String.format(Locale.US,
                AppConst.SERVER_URL + "APP_DG/APP/PhotoEditor/Sticker/%s/image_%d.png",
                mStickerDataSelected.getData().getFolder(),
                mStickerDataSelected.getPosition());

        Glide.with(this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Each Glide callback hides the loader shown above, so the dialog closes
                        // on success, failure or cancellation.
                        UtilLib.getInstance().hideLoading();
                        String path = String.format(Locale.getDefault(), AppConst.SAVE_STICKER_PATH,
                                mStickerDataSelected.getData().getFolder(),
                                mStickerDataSelected.getPosition());

                        // On success the path goes back to the caller; on a failed write the
                        // activity stays open so another sticker can be chosen.
                        boolean saved = ExtraUtils.saveBitmapToPNG(resource, path);
                        if (saved) {
                            finishActivityAndReturn(path);
                        } else {
                            T.show(R.string.error_save_image);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        UtilLib.getInstance().hideLoading();
                        T.show(R.string.message_not_connect_network);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Also hides the loader if Glide clears the request before any result
                        // arrives.
                        UtilLib.getInstance().hideLoading();
                    }
                });
    }

    /**
     * Returns false for null, "." or "..", and for any name holding '/', '\\' or a NUL character;
     * for example "Tattoo" passes while "a/b" and ".." fail.
     */
    private static boolean isSingleFolderName(String name) {
        return name != null
                && !".".equals(name)
                && !"..".equals(name)
                && name.indexOf('/') < 0
                && name.indexOf('\\') < 0
                && name.indexOf('\0') < 0;
    }

    private void finishActivityAndReturn(String stkPath) {
        Intent intent = new Intent();
        // The caller reads the saved file location from the BUNDLE_KEY_STICKER_PATH extra.
        intent.putExtra("BUNDLE_KEY_STICKER_PATH", stkPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cacheData(String json) {
        SharePrefUtils.putString("CACHE_STICKER", json);
    }

    private void getListStickers() {
        L.d(TAG, "LIST STICKERS SIZE: STARTING.... ");
        UtilLib.getInstance().showLoading(this);
        getAppService()
                .getListSticker(
                        AppUtils.getCurrentLocale().toLowerCase())
                .enqueue(new NetworkCallback<NetResponse<Data>>() {
                    @Override
                    public void onSuccess(NetResponse<Data> response) {
                        UtilLib.getInstance().hideLoading();
                        mData = response.getData();
                        arrStickers = mData.getListCateSticker();
                        // Stores the whole response as JSON under CACHE_STICKER, the key that
                        // loadDataFromCache and onFailed read back.
                        String json = new Gson().toJson(mData);
                        cacheData(json);
                        setStickerAdapter();
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        UtilLib.getInstance().hideLoading();
                        L.d(TAG, "LIST STICKERS FAILED: " + error.getMessage());
                        // On a network failure, any earlier cached list is shown instead; with no
                        // cache the activity closes after a message.
                        mJsonCached = SharePrefUtils.getString("CACHE_STICKER", "");
                        if (!TextUtils.isEmpty(mJsonCached)) {
                            L.d(TAG, "LOAD STICKERS FROM CACHED");
                            Data data = new Gson().fromJson(mJsonCached, Data.class);
                            arrStickers = data.getListCateSticker();
                            setStickerAdapter();
                        } else {
                            T.show(R.string.message_not_connect_network);
                            finish();
                        }
                    }
                });
    }

    /**
     * Returns true when already granted; otherwise starts the system request with the given code
     * and returns false, so the caller must wait for onRequestPermissionsResult.
     */
    boolean isPermissionAllow(int code, String permission) {
        if (AppUtils.isPermissionAllow(this, permission)) return true;
        AppUtils.requestPermission(this, permission, code);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                if (AppUtils.isPermissionAllow(this, WRITE_EXTERNAL_STORAGE)) {
                    saveStickerToLocal();
                } else {
                    // shouldShowRequestPermissionRationale returns false after the user denied
                    // with the option not to be asked again, leaving only the settings screen;
                    // otherwise the deny dialog offers to ask again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(StickerActivity.this, WRITE_EXTERNAL_STORAGE)) {
                        openAppSettings();
                    } else {
                        showDenyDialog(WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
                    }
                }
                break;
        }
    }

    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.requestPermission(StickerActivity.this, permission, requestCode);
            }
        }, null);
    }

    private void openAppSettings() {
        AppUtils.showRememberDialog(StickerActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ExtraUtils.openAppSettings(StickerActivity.this, getPackageName());
            }
        }, null);
    }

    /**
     * Pairs the one-based sticker number with its category, so the download and the save path use
     * the same values.
     */
    private class StickerClick {
        private int position;
        private ListSticker data;

        public StickerClick(int position, ListSticker data) {
            this.position = position;
            this.data = data;
        }

        public int getPosition() {
            return position;
        }

        public ListSticker getData() {
            return data;
        }

    }

    private class ListStickerAdapter extends FragmentPagerAdapter {

        public ListStickerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int bgColor = R.color.bg_sticker_common;
            // Alternates page backgrounds: even positions get bg_sticker_common, odd positions
            // bg_sticker_common_1.
            if (position % 2 == 0) {
                bgColor = R.color.bg_sticker_common;
            } else {
                bgColor = R.color.bg_sticker_common_1;
            }
            // getItem, getPageTitle and getCount all read arrStickers directly, so it must stay
            // the list the pager was given.
            return ListStickerFragment.newInstance(arrStickers.get(position), bgColor);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arrStickers.get(position).getName();
        }

        @Override
        public int getCount() {
            return arrStickers.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad created under the same key in onCreate.
        AdManager.getInstance().destroy(keyAdvanced);
    }
}
