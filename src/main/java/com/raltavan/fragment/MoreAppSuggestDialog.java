/*
 * Shows a dialog that suggests other apps in a swipeable pager. The list comes from a web service
 * or from a JSON copy saved in shared preferences, and apps already installed on the device are
 * dropped. Each remaining app gets its own MoreFragment page with an image, title and description,
 * and a circle indicator tracks the pages. The dialog's onCreateView computes the static w and h,
 * and the page fragments read them later to size their images. The selected page's data decides
 * what the install button opens: the market by package name, or the app's target URL in a browser.
 */
package com.raltavan.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.google.gson.Gson;
import com.raltavan.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public final class MoreAppSuggestDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "MoreAppSuggestDialog";
    /**
     * Shared-preferences key for the last successful response, serialized as JSON; cacheData
     * writes it and loadDataFromCache reads it.
     */
    private static final String SHARE_PREFS_SUGGEST_APP = "SUGGEST_APP";

    private static final int AUTO_DELAY = 2;
    private OnClickDialog mOnClick;

    private View rootView;
    /**
     * Page the install button acts on. setListAdapter and the page-change listener set it, so it
     * stays null until a non-empty list is shown, and install does nothing until then.
     */
    MoreFragment moreFragmentSelect;

    private boolean isFling = false;
    /**
     * Index the auto-advance task last moved to. It starts at 0 to match the first page shown.
     */
    private int page = 0;

    private ViewPager mViewPager;
    private TextView mTextExit;
    private TextView mTextInstall;
    private ViewPagerAdapter mAdapter;
    private CirclePageIndicator indicator;
    private List<MoreAppSuggest> mListMoreApp;
    private String mJsonCached;

    /**
     * Static so the nested static MoreFragment can read them; each dialog's onCreateView
     * overwrites the values from the previous one.
     */
    public static int w;
    public static int h;

    public static MoreAppSuggestDialog newInstance() {
        return newInstance(null);
    }

    public static MoreAppSuggestDialog newInstance(Bundle arguments) {
        MoreAppSuggestDialog moreAppSuggestDialog = new MoreAppSuggestDialog();
        moreAppSuggestDialog.setArguments(arguments);
        return moreAppSuggestDialog;
    }

    public void setListener(OnClickDialog mOnClick) {
        this.mOnClick = mOnClick;
    }

    /**
     * Dereferences getDialog() without a null check, so it must run after the dialog exists, as it
     * does from onViewCreated.
     */
    protected void setNoTitle() {
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(style, theme);

        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible over the dimmed
        // content behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(getActivity());

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // A fresh LayoutParams replaces the window's attributes wholesale, so anything not set
        // here falls back to defaults. The window fills the screen and dims what is behind it to
        // 60%.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = screenWidth;
        params.dimAmount = 0.60f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.height = screenHeight;
        setSizeDialog(params);
    }

    private void setSizeDialog(WindowManager.LayoutParams params) {
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_more_app_suggestion, container, false);

        mViewPager = rootView.findViewById(R.id.viewpager_more_app);

        final RelativeLayout layoutRoot = rootView.findViewById(R.id.layoutRoot);
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(getActivity());

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // The width is 90% of the screen width, e.g. a 1080 px screen gives 1080 / 100 = 10.8,
        // times 90 = 972 px.
        w = (int) ((screenWidth / 100.0f) * 90);

        layoutRoot.getLayoutParams().width = w;
        mViewPager.getLayoutParams().width = w;
        // Keeps a 640:368 image ratio using integer math, e.g. 972 * 368 / 640 = 558 (558.9
        // truncated).
        h = w * 368 / 640;
        // The pager is 80 dp taller than the image so the rest of the page content fits under it.
        mViewPager.getLayoutParams().height = h + (int) ExtraUtils.convertDpToPixel(80, getContext());

        ImageView imgClose = rootView.findViewById(R.id.btnClose);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(imgClose, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                // The close icon only dismisses; it does not notify mOnClick.
                dismiss();
            }
        });

        indicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_indicator);
        mTextExit = rootView.findViewById(R.id.text_view_exit);
        mTextInstall = rootView.findViewById(R.id.text_view_install);

        mTextExit.setOnClickListener(this);
        mTextInstall.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoTitle();

        // Fetches from the network only when the reload counter allows it and a connection exists.
        // Otherwise it uses the cache, and loadDataFromCache still fetches if the cache is empty
        // and a connection exists.
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                getListMoreApp();
            } else {
                loadDataFromCache();
            }
        } else {
            loadDataFromCache();
        }
    }

    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString(SHARE_PREFS_SUGGEST_APP, "");
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                getListMoreApp();
            } else {
                hideMainLayout();
            }
        } else {
            // The cached JSON is parsed into the same type the network returns. Installed apps are
            // filtered again on every load, so an app installed since caching disappears.
            MoreAppSuggest moreAppSuggest = new Gson().fromJson(mJsonCached, MoreAppSuggest.class);
            mListMoreApp = getAppNotInstalled(moreAppSuggest.getListMoreApp());
            fillDataToList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_view_exit) {
            // Exit only notifies the listener; closing the dialog is left to it.
            if (mOnClick != null) mOnClick.onExit();

        } else if (id == R.id.text_view_install) {
            if (mOnClick != null && moreFragmentSelect != null) {
                String urlTarget = moreFragmentSelect.getData().getUrlTarget();

                // An empty target URL means the suggestion points at a store listing, so the
                // market opens with the package name; otherwise the URL opens in a browser.
                if (TextUtils.isEmpty(urlTarget)) {
                    ExtraUtils.openMarket(getContext(), moreFragmentSelect.getData().getPackageName());
                } else {
                    ExtraUtils.openBrowser(getContext(), urlTarget);
                }
            }
        }
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    private void hideMainLayout() {
        mViewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);

        if (!isAdded()) return;
    }

    private void fillDataToList() {
        // Both null (the response had no list) and empty (every suggested app is already
        // installed) hide the pager and indicator.
        if (mListMoreApp != null && mListMoreApp.size() > 0) {
            setListAdapter();
        } else {
            hideMainLayout();
        }
    }

    private void getListMoreApp() {
        // Sends the device language code, e.g. "en", so the service can return localized
        // suggestions.
        getWebService().getMoreAppSuggest(getLocale()).enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {

            @Override
            public void onSuccess(NetResponse<MoreAppSuggest> response) {
                MoreAppSuggest listMoreApp = response.getData();
                String json = new Gson().toJson(listMoreApp);
                // Saving happens before the isAdded check, so a response that arrives after
                // dismissal still fills the cache for the next showing.
                cacheData(json);
                // Dismissed before the answer came: no activity to check installs against.
                if (!isAdded()) return;

                mListMoreApp = getAppNotInstalled(listMoreApp.getListMoreApp());
                fillDataToList();
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "LIST ERROR: " + error.getMessage());
                hideMainLayout();
            }
        });
    }

    private void cacheData(String json) {
        SharePrefUtils.putString(SHARE_PREFS_SUGGEST_APP, json);
    }

    /**
     * Null in gives null out, which fillDataToList treats like an empty list. A non-null input
     * always yields a new list, even when nothing is kept.
     */
    private List<MoreAppSuggest> getAppNotInstalled(List<MoreAppSuggest> listMoreApp) {
        if (listMoreApp == null) return null;
        List<MoreAppSuggest> list = new ArrayList<>();
        int len = listMoreApp.size();

        for (int i = 0; i < len; i++) {
            MoreAppSuggest moreAppSuggest = listMoreApp.get(i);
            // The installed check needs getActivity(), which is why the network path returns early
            // when the dialog is no longer added.
            if (!UtilLib.getInstance().appInstalledOrNot(moreAppSuggest.getPackageName(), getActivity())) {
                list.add(moreAppSuggest);
            } else {
                L.d(TAG, "PKG INSTALLED: "+ moreAppSuggest.getPackageName());
            }
        }

        return list;
    }


    private void setListAdapter() {
        // The child fragment manager ties the page fragments to this dialog rather than to the
        // hosting activity.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem builds a new MoreFragment each call, so this holds a fresh instance
                // carrying the same data as the visible page. onClick only reads its getData().
                moreFragmentSelect = (MoreFragment) mAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);

        // The selection is set directly so the install button works before any swipe.
        moreFragmentSelect = (MoreFragment) mAdapter.getItem(0);

        indicator.setViewPager(mViewPager);
    }

    /**
     * scheduleAtFixedRate starts immediately and repeats every seconds * 1000 ms, e.g. 2 gives
     * every 2000 ms. A value of 0 or less makes Timer throw IllegalArgumentException, because the
     * period must be positive.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    private Timer timer;

    class RemindTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, so it checks the fragment is still attached before
            // touching the activity and posts the page change to the UI thread.
            if (!isAdded()) return;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (isFling) {
                        return;
                    }

                    // Wrap around to the first page after the last one
                    if (page >= mAdapter.getCount() - 1) {
                        page = 0;
                    } else {
                        page++;
                    }
                    // The second argument true makes the pager scroll smoothly instead of jumping.
                    mViewPager.setCurrentItem(page, true);
                }
            });
        }

    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions map one-to-one onto mListMoreApp, since getCount returns its size.
            MoreAppSuggest moreAppSuggest = mListMoreApp.get(position);
            return MoreFragment.newInstance()
                    .init(moreAppSuggest)
                    .attachView(mViewPager, isFling);
        }

        @Override
        public int getCount() {
            return mListMoreApp.size();
        }
    }

    public static class MoreFragment extends Fragment implements View.OnClickListener {
        private ViewPager mViewPager;
        private MoreAppSuggest mData;
        private View root;

        private TextView mTextAppTitle;
        private TextView mTextDescription;
        private ImageView mImageIntro;

        public static MoreFragment newInstance() {
            return new MoreFragment();
        }

        /**
         * init and attachView return this so getItem can build a page in one chained expression;
         * attachView stores only the pager.
         */
        public MoreFragment init(MoreAppSuggest data) {
            mData = data;
            return this;
        }

        public MoreFragment attachView(ViewPager viewPager, boolean isFling) {
            mViewPager = viewPager;
            return this;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root = inflater.inflate(R.layout.item_more_app_suggestion, container, false);

            mTextAppTitle = root.findViewById(R.id.text_app_title_name);
            mTextDescription = root.findViewById(R.id.text_app_description);
            mImageIntro = root.findViewById(R.id.image_app_ads);


            // Sizing comes from the static w and h, so the dialog's onCreateView must have run
            // first, which holds because pages are only created after the adapter is set.
            ViewGroup.LayoutParams params1 = mImageIntro.getLayoutParams();
            params1.width = w;
            params1.height = h;

            return root;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // mData is set only through init, not through arguments, so a page the system
            // recreates on its own has no data and stays blank and unclickable.
            if (mData != null) {
                ExtraUtils.displayImage(getContext(), mImageIntro, mData.getUrlImage(),
                        new IOnResourceReady() {
                            @Override
                            public void OnResourceReady(Bitmap bitmap) {
                                // On a failed load the image view is simply left empty.
                                mImageIntro.setImageBitmap(bitmap);

                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        });

                mTextAppTitle.setText(mData.getName());
                mTextDescription.setText(mData.getAppDescription());

                root.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping a page follows the same market-or-browser rule as the install button, but
            // without needing a listener.
            String urlTarget = mData.getUrlTarget();

            if (TextUtils.isEmpty(urlTarget)) {
                ExtraUtils.openMarket(getContext(), mData.getPackageName());
            } else {
                ExtraUtils.openBrowser(getContext(), urlTarget);
            }
        }

        public MoreAppSuggest getData() {
            return mData;
        }

        public void setData(MoreAppSuggest data) {
            mData = data;
        }
    }

    /**
     * Callbacks for the dialog's host; the exit button calls onExit.
     */
    public interface OnClickDialog {
        void onExit();

        void onCancel();
    }

}
