/*
 * Shows one full-screen promotional banner for an app that is not yet installed, fetched from a
 * web service or read from JSON cached in shared preferences. onViewCreated picks network or
 * cache, and both paths filter out installed packages through getAppNotInstalled. fillDataToList
 * then loads the first remaining banner's image, sizes the content to the image's aspect ratio
 * using widths computed in onStart, and animates it in. Back, the close button, an image tap,
 * failures and an empty list all lead to dismissDialog. dismiss() then marks isBack and notifies
 * the OnClickDialog listener.
 */
package com.raltavan.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.MoreAppFullBanner;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClientTimeout;
import com.google.gson.Gson;
import com.raltavan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class MoreAppFullBannerDialog extends DialogFragment {
    private static final String TAG = "MoreAppFullBannerDialog";
    private static final String SHARE_PREFS_FULL_BANNER_APP = "FULL_BANNER_APP";
    private static final String IS_FIRST_SHOW = "IS_FIRST_SHOW";
    private List<MoreAppFullBanner> listMoreAppFullBanners;
    private boolean isAllInstalled = false;
    private OnClickDialog mOnClick;
    private RelativeLayout layoutContent;
    private ImageView btnClose;
    private View rootView;
    private ProgressBar loadingMoreAppFullBanner;
    private ImageView image;
    private boolean isBack;
    private int widthBtnClose = 0;
    private int widthLayoutContent = 0;
    private String mJsonCached;

    /**
     * Returns null the first time it is called, and records that call in preferences. After that
     * it returns a dialog only when getRandomIndex(0, 1) yields 0, so callers must check for null.
     */
    public static MoreAppFullBannerDialog newInstance() {
        if (!SharePrefUtils.getBoolean(IS_FIRST_SHOW, false)) {
            SharePrefUtils.putBoolean(IS_FIRST_SHOW, true);
            return null;
        }
        if (UtilLib.getInstance().getRandomIndex(0, 1) == 0)
            return newInstance(null);
        return null;
    }

    /**
     * Same first-call gate as newInstance(), with i passed as the upper bound to getRandomIndex; a
     * dialog is built only when that returns 0.
     */
    public static MoreAppFullBannerDialog newInstance(int i) {
        if (!SharePrefUtils.getBoolean(IS_FIRST_SHOW, false)) {
            SharePrefUtils.putBoolean(IS_FIRST_SHOW, true);
            return null;
        }
        if (UtilLib.getInstance().getRandomIndex(0, i) == 0)
            return newInstance(null);
        return null;
    }

    public static MoreAppFullBannerDialog newInstance(Bundle args) {
        MoreAppFullBannerDialog fragment = new MoreAppFullBannerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onViewCreated, after the dialog exists, so getDialog() is non-null here; the
     * window background is cleared so only the layout's content shows.
     */
    protected void setNoTitle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses go through dismissDialog instead of the default cancel, so they get the
        // same visibility check and listener notification as other closes.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissDialog();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(getActivity());
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The dialog takes 90% of the screen width, with its height set by the content. On a 1080
        // px wide screen that is 972 px, which becomes widthLayoutContent.
        params.width = (int) (screenWidth * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;

        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The close button is a square 11% of the screen width: 1080 / 100 × 11 = 118.8, truncated
        // to 118 px. The same amount is taken off the image size in fillDataToList.
        widthBtnClose = (int) (screenWidth / 100f * 11f);
        btnClose.getLayoutParams().width = widthBtnClose;
        btnClose.getLayoutParams().height = widthBtnClose;
        widthLayoutContent = params.width;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_more_app_full_banner, container, false);
        layoutContent = (RelativeLayout) rootView.findViewById(R.id.layoutContent);
        // The content stays hidden until the banner bitmap arrives; only the progress bar shows in
        // the meantime.
        layoutContent.setVisibility(View.GONE);
        image = (ImageView) rootView.findViewById(R.id.image);
        loadingMoreAppFullBanner = (ProgressBar) rootView.findViewById(R.id.loadingMoreAppFullBanner);
        btnClose = (ImageView) rootView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the scale-out animation on the content and dismisses only when it ends.
                Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_out);
                layoutContent.startAnimation(animScale);
                animScale.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismissDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoTitle();
        // The network is tried only when CacheCounter asks for a reload and a connection exists;
        // otherwise the cached JSON is used.
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext()))
                getListMoreAppFullBanner();
            else
                loadDataFromCache();
        } else
            loadDataFromCache();
    }

    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString(SHARE_PREFS_FULL_BANNER_APP, "");
        // An empty cache falls back to the network when connected; with neither cache nor network,
        // the dialog closes.
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {

                getListMoreAppFullBanner();

            } else {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        dismissDialog();
                    }
                });
            }
        } else {
            // The cached string is the Gson form of a MoreAppFullBanner written by cacheData, so
            // it parses back to the same type.
            MoreAppFullBanner appFullBanner = new Gson().fromJson(mJsonCached, MoreAppFullBanner.class);
            listMoreAppFullBanners = getAppNotInstalled(appFullBanner.getMoreAppFullBanners());
            fillDataToList();
        }
    }

    public String getLocale() {
        // Language code of the device locale, such as "en", sent with the banner request.
        return Locale
                .getDefault().getLanguage();
    }

    public ApiService getWebService() {
        return RestClientTimeout.newInstance(3).getService();
    }

    /**
     * Does nothing once the fragment is detached, because the async callbacks can arrive after
     * dismissal.
     */
    private void fillDataToList() {
        if (getActivity() != null && isAdded()) {
            // A null list (no banners in the data) and an empty list (every advertised app already
            // installed) both reach the else branch and close the dialog.
            if (listMoreAppFullBanners != null && listMoreAppFullBanners.size() > 0) {
                // Only the first banner that is not installed is shown.
                final MoreAppFullBanner appFullBanner = listMoreAppFullBanners.get(0);
                L.d(TAG, "ADS URL: " + appFullBanner.getUrlImage());
                ExtraUtils.displayImage(getContext(), image, appFullBanner.getUrlImage(), new IOnResourceReady() {
                    @Override
                    public void OnResourceReady(Bitmap bitmap) {
                        // getResources() throws IllegalStateException when the fragment is no
                        // longer attached. The exception is caught so the callback ends quietly,
                        // and isBack is still set afterwards.
                        try {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                            ExtraUtils.setBackgroundDrawable(image, bitmapDrawable);
                            image.setImageBitmap(null);
                            // The height keeps the bitmap's aspect ratio: width 972 with a 600 ×
                            // 400 bitmap gives 972 × 400 / 600 = 648. The image then gets 972 −
                            // 118 = 854 by 648 − 118 = 530, leaving room for the close button.
                            int heightLayoutContent = widthLayoutContent * bitmap.getHeight() / bitmap.getWidth();
                            layoutContent.getLayoutParams().width = widthLayoutContent;
                            layoutContent.getLayoutParams().height = heightLayoutContent;

                            int imgWidth = widthLayoutContent - widthBtnClose;
                            int imgHeight = heightLayoutContent - widthBtnClose;
                            image.getLayoutParams().width = imgWidth;
                            image.getLayoutParams().height = imgHeight;
                            loadingMoreAppFullBanner.setVisibility(View.GONE);
                            // Bat dau hien thi QC
                            Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in);
                            layoutContent.startAnimation(animScale);
                            layoutContent.setVisibility(View.VISIBLE);
                        } catch (IllegalStateException e) {
                        }
                        isBack = true;
                    }

                    @Override
                    public void onLoadFailed() {
                        UtilLib.getInstance().handlerDoWork(new IHandler() {
                            @Override
                            public void doWork() {
                                dismissDialog();
                            }
                        });
                    }
                });
                // Tapping the banner opens its target URL in a browser, or the store page for its
                // package when no URL is set, then closes the dialog.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String urlTarget = appFullBanner.getUrlTarget();
                        if (TextUtils.isEmpty(urlTarget)) {
                            ExtraUtils.openMarket(getContext(), appFullBanner.getPackageName());
                        } else
                            ExtraUtils.openBrowser(getContext(), urlTarget);
                        dismissDialog();
                    }
                });
            } else {
                // This flag lets the posted dismiss run even though the dialog is not visible yet.
                isAllInstalled = true;
                L.d(TAG, "ALL app was advertised is installed");
                dismissDialog();
            }
        }
    }

    private void getListMoreAppFullBanner() {
        getWebService().getMoreAppFullBanner(getLocale()).enqueue(new NetworkCallback<NetResponse<MoreAppFullBanner>>() {
            @Override
            public void onSuccess(NetResponse<MoreAppFullBanner> response) {
                // The response is cached before the isAdded check, so it is kept for the next show
                // even when this dialog is already gone.
                MoreAppFullBanner moreAppObject = response.getData();
                String json = new Gson().toJson(moreAppObject);
                cacheData(json);
                // Dismissed before the answer came: no activity to check installs against.
                if (!isAdded()) return;
                listMoreAppFullBanners = getAppNotInstalled(moreAppObject.getMoreAppFullBanners());
                fillDataToList();
            }

            @Override
            public void onFailed(NetworkError e) {
                L.d(TAG, "LIST ERROR: " + e.getMessage());
                // A failed request does not fall back to the cache; the dialog simply closes.
                dismissDialog();
            }
        });
    }

    private void cacheData(String json) {
        SharePrefUtils.putString(SHARE_PREFS_FULL_BANNER_APP, json);
    }

    /**
     * Keeps only banners whose package is not installed, in their original order; a null input
     * returns null rather than an empty list.
     */
    private List<MoreAppFullBanner> getAppNotInstalled(List<MoreAppFullBanner> listMFObj) {
        if (listMFObj == null)
            return null;
        List<MoreAppFullBanner> listObj = new ArrayList<MoreAppFullBanner>();
        for (int i = 0; i < listMFObj.size(); i++) {
            MoreAppFullBanner obj = listMFObj.get(i);
            if (!UtilLib.getInstance().appInstalledOrNot(obj.getPackageName(), getActivity())) {
                listObj.add(obj);
                L.d(TAG, "PKG NEW: " + obj.getPackageName());
            } else
                L.d(TAG, "PKG INSTALLED: " + obj.getPackageName());
        }
        return listObj;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void notifyClose() {
        if (mOnClick != null) {
            mOnClick.onClose();
        }
    }

    /**
     * The listener is notified by dismiss(). The dismiss itself is posted and skipped when the
     * dialog is not visible, unless all apps were installed.
     */
    private void dismissDialog() {
        L.d(TAG, "dismissDialog()");
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (isVisible() || isAllInstalled)
                    dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        isBack = true;
        notifyClose();
    }

    /**
     * True once the banner has been displayed or the dialog has been dismissed; false while the
     * banner is still loading.
     */
    public boolean isBack() {
        return isBack;
    }

    public void setListener(OnClickDialog click) {
        this.mOnClick = click;
    }

    public interface OnClickDialog {
        void onClose();
    }
}
