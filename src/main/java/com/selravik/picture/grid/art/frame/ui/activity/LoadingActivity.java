/*
 * Acts as a splash screen: it sizes the logo, shows a loading animation and, one second later,
 * opens MenuActivity and finishes itself. Meanwhile it sets up the shared AdManager with built-in
 * ad unit keys, then replaces them with keys from a server Advertisement, taken from a JSON cache
 * in shared preferences or requested over the network. A relaunch counter kept in preferences
 * makes the app re-request the Advertisement once the cache has been reused more than five times.
 * A Remote Config fetch runs alongside; when its value differs from the one saved last time, it
 * triggers an immediate re-request.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import dg.admob.AdMobAd;

import java.util.HashMap;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.admanager.KeyAdMobParameter;
import lib.bazookastudio.admanager.KeyAdParameter;
import lib.bazookastudio.admanager.KeyFacebookParameter;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

import retrofit.Response;
import retrofit.Retrofit;

public class LoadingActivity extends BaseActivity {

    private AVLoadingIndicatorView avi;
    /**
     * Indicator style names passed to AVLoadingIndicatorView.setIndicator; onCreate picks index
     * 18, which is "LineScalePulseOutIndicator".
     */
    private static final String[] INDICATORS = new String[]{
            "BallPulseIndicator",
            "BallGridPulseIndicator",
            "BallClipRotateIndicator",
            "BallClipRotatePulseIndicator",
            "SquareSpinIndicator",
            "BallClipRotateMultipleIndicator",
            "BallPulseRiseIndicator",
            "BallRotateIndicator",
            "CubeTransitionIndicator",
            "BallZigZagIndicator",
            "BallZigZagDeflectIndicator",
            "BallTrianglePathIndicator",
            "BallScaleIndicator",
            "LineScaleIndicator",
            "LineScalePartyIndicator",
            "BallScaleMultipleIndicator",
            "BallPulseSyncIndicator",
            "BallBeatIndicator",
            "LineScalePulseOutIndicator",
            "LineScalePulseOutRapidIndicator",
            "BallScaleRippleIndicator",
            "BallScaleRippleMultipleIndicator",
            "BallSpinFadeLoaderIndicator",
            "LineSpinFadeLoaderIndicator",
            "TriangleSkewSpinIndicator",
            "PacmanIndicator",
            "BallGridBeatIndicator",
            "SemiCircleSpinIndicator",
            "com.wang.avi.sample.MyCustomIndicator"
    };

    private final String TAG = "LoadingActivity";
    /**
     * True for the first request made in a launch, so a failed request falls back to initAd(null).
     * Re-requests set it to false first, so a failure leaves the Advertisement already installed
     * in AdManager as it was.
     */
    private boolean notInitAdsNull = true;
    /**
     * Passed to the Remote Config developer-mode setting, which checkFirebase reads to choose a
     * cache expiration of 0.
     */
    private boolean FirebaseDebug = true;

    public final String FBASE_ROOT = "PICTURE_GIRD_ART_FRAMES_";
    public final String FBASE_NAVIGATE_AD = FBASE_ROOT + "REQUEST_NAVIGATE_AD";
    /**
     * Set by the Remote Config callback and read in loadDataNavigateAd; initFirebase resets it to
     * false at the start of each launch.
     */
    private boolean newRequestNavigateAd = false;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_loading);

        // Order matters: initAds installs the built-in keys first, so that loadDataNavigateAd,
        // which runs synchronously when a cache exists, can overwrite them with the cached keys
        // rather than be overwritten by them.
        initFirebase();
        initAds();
        loadDataNavigateAd(); //  Load ads từ Server
        ImageView logo = (ImageView) findViewById(R.id.logo);
        DisplayMetrics dp = ExtraUtils.getDisplayInfo(this);
        // Logo width is 55% of the screen width and the height keeps the 326:73 ratio; for a 1080
        // px wide screen, per is 10.8, width is 594 and height is 594 * 73 / 326 = 133 after
        // integer division.
        float per = dp.widthPixels / 100f;
        final int width_imageview_logo = (int) (per * 55);
        // kich thước gốc là width 326 và height 73
        final int height_imageview_logo = width_imageview_logo * 73 / 326;
        logo.getLayoutParams().width = width_imageview_logo;
        logo.getLayoutParams().height = height_imageview_logo;

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator(INDICATORS[18]);
        avi.smoothToShow();

        // After 1000 ms the menu opens whether or not the ad requests have finished; both branches
        // call nextMenuActivity(false), and the first-launch branch differs only in recording the
        // flag.
        UtilLib.getInstance().handlerDelay(new IHandler() {
            @Override
            public void doWork() {
                boolean isFirstShowAds = SharePrefUtils.getBoolean("isFirstShowAds", false);
                if (!isFirstShowAds) {
                    SharePrefUtils.putBoolean("isFirstShowAds", true);
                    // Đây là lần mở app đầu tiên
                    nextMenuActivity(false);
                } else {
                    nextMenuActivity(false);
                }
            }
        }, 1000);
    }

    private void initAds() {
        // Resets the shared AdManager before configuring it, so nothing left over from an earlier
        // launch survives; the test flag is then fixed at false.
        AdManager.clear();
        AdManager.getInstance().setTestAd(false);

        AdManager.getInstance().setAdvanced(true);

        // Tích hợp AdMob Ads
        AdMobAd.getInstance().setIsShow(true);

        KeyAdMobParameter keyAdMobParameter = new KeyAdMobParameter();
        // The choice between the two key sets follows isTestAd(), which reflects the setTestAd
        // call above.
        if (AdManager.getInstance().isTestAd()) {
            keyAdMobParameter.setKEY_ADMOB_BANNER("ca-app-pub-3940256099942544/6300978111");
            keyAdMobParameter.setKEY_ADMOB_FULL("ca-app-pub-3940256099942544/1033173712");
            keyAdMobParameter.setKEY_ADMOB_ADVANCED("ca-app-pub-3940256099942544/2247696110");
        } else {
            keyAdMobParameter.setKEY_ADMOB_BANNER("ca-app-pub-5121910864858663/3016650639");
            keyAdMobParameter.setKEY_ADMOB_FULL("ca-app-pub-5121910864858663/1679518232");
            keyAdMobParameter.setKEY_ADMOB_ADVANCED("ca-app-pub-5121910864858663/8249386037");
        }

        // Tích hợp Facebook Ads
        KeyFacebookParameter facebookParameter = new KeyFacebookParameter();
        if (AdManager.getInstance().isTestAd()) {
            facebookParameter.setKEY_FACEBOOK_BANNER("YOUR_PLACEMENT_ID");
            facebookParameter.setKEY_FACEBOOK_FULL("YOUR_PLACEMENT_ID");
            facebookParameter.setKEY_FACEBOOK_ADVANCED("YOUR_PLACEMENT_ID");
        } else {
            facebookParameter.setKEY_FACEBOOK_BANNER("893497854073341_1688578987898553");
            facebookParameter.setKEY_FACEBOOK_FULL("893497854073341_1688578867898565");
            facebookParameter.setKEY_FACEBOOK_ADVANCED("893497854073341_1688578737898578");
        }

        // These keys are only a starting point; initAd replaces them whenever a non-null
        // Advertisement arrives from the cache or the server.
        AdManager.getInstance().setKeyAdParameter(new KeyAdParameter(keyAdMobParameter, facebookParameter));

        AdManager.getInstance().setShowFull(true);
        AdManager.getInstance().setShowAdvanced(true);
        AdManager.getInstance().setShowBanner(true);

    }

    //--------------------------------SHARE--PREFERENCE------------------------------------//
    private void setCacheAd(String data) {
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", data);
        SharePrefUtils.putInt("RELOAD_NAVIGATE_AD", 0);
    }

    private String getCacheAd() {
        return SharePrefUtils.getString("CACHE_NAVIGATE_APP", "");
    }

    /**
     * Reads the same relaunch counter, but defaults to 1 when the preference is absent, unlike the
     * default of 0 used elsewhere.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 1);
    }

    /**
     * Read-increment-write on the relaunch counter; when the preference is absent the default of 0
     * makes the first stored value 1.
     */
    private void cachedReloadNavigateAd() {
        int x = SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 0);
        SharePrefUtils.putInt("RELOAD_NAVIGATE_AD", ++x);
    }
    //-------------------------------SHARE--PREFERENCE-------------------------------------//

    private void loadDataNavigateAd() {
        notInitAdsNull = true;
        if (TextUtils.isEmpty(getCacheAd())) {
            //chưa có cache thì request server
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                requestNavigateAd();
            } else {
                initAd(null);
            }
        } else {
            //đã có cache thì lấy ra
            loadDataFromCache();
        }

        // cache +1
        cachedReloadNavigateAd();

        // Quá 5 lần vẫn không request được ads từ server
        int reloadNavigateAd = SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 0);
        // A changed Remote Config value forces the re-request by pushing the count past 5. The
        // fetch that finds the change usually ends after this, and then re-requests by itself.
        if (newRequestNavigateAd) {
            reloadNavigateAd = 10;
        }
        // Example: once the cache is written the count is 0, and launches one to five raise it to
        // 5 without re-requesting. The sixth launch raises it to 6 and re-requests, and only a
        // successful country lookup resets it through setCacheAd.
        if (reloadNavigateAd > 5) {
            L.e(TAG, "Mở quá 5 lần và request lại setting ads");
            // Marks this as a re-request, so a failure here does not clear the Advertisement
            // already loaded from the cache.
            notInitAdsNull = false;
            requestNavigateAd();
        }
    }
    //--------------------------------LOAD--DATA--------------------------------------------//

    private void loadDataFromCache() {
        String json = getCacheAd();
        if (!TextUtils.isEmpty(json)) {
            L.d(TAG, "LOAD [NAVIGATE AD] FROM CACHED");

            Advertisement advertisement = new Gson().fromJson(json, Advertisement.class);
            if (advertisement != null) {
                L.d(TAG, "LOCAL CACHED: " + advertisement.getLocal());
            }
            initAd(advertisement);
        }
    }

    /**
     * The only place the cache is written: the country code from the response body is stored in
     * the Advertisement before the Advertisement is installed and serialised. Nothing is cached
     * until both the server request and this lookup succeed.
     */
    private void getCurrentCountryISO(final Advertisement ad) {
        getWebService().getLocalISO(AppConst.COUNTRY_URL).enqueue(new retrofit.Callback<String>() {
            @Override
            public void onResponse(Response<String> response, Retrofit retrofit) {
                L.d(TAG, "ISO: " + response.body());

                if (ad != null) {
                    ad.setLocal(response.body());

                    AdManager.getInstance().setAdvertisement(ad);

                    String json = new Gson().toJson(ad);
                    setCacheAd(json);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Clears the Advertisement that initAd just installed, but the keys set by initAd
                // stay. Nothing is cached, so the next launch requests from the server again.
                AdManager.getInstance().setAdvertisement(null);
            }
        });
    }

    /**
     * Fetches the Advertisement for this package. On success it applies the keys at once and then
     * starts the country lookup that caches the result; on failure it falls back only when
     * notInitAdsNull is true.
     */
    private void requestNavigateAd() {
        L.e(TAG, "requestNavigateAd...");
        getWebService().getNavigateAds(getPackageName()).enqueue(new NetworkCallback<NetResponse<Advertisement>>() {
            @Override
            public void onSuccess(NetResponse<Advertisement> result) {
                Advertisement advertisement = result.getData().getAdvertisement();
                L.e(TAG, "RESULT: " + advertisement.toString());

                initAd(advertisement);
                getCurrentCountryISO(advertisement);
                // notInitAdsNull == false: request lại sau nhiều lần mở app
                if (!notInitAdsNull) {
                    L.e(TAG, "requestNavigateAd thành công");
                }
            }

            @Override
            public void onFailed(NetworkError networkError) {
                L.e(TAG, "GET FAILED: " + networkError.getMessage());
                //Chưa initAds lần nào thì ở đây sẽ lỗi và ko có ads
                if (notInitAdsNull) {
                    initAd(null);
                }
            }
        });
    }

    private void initAd(Advertisement advertisement) {
        // A null Advertisement is stored as null and the key block is skipped, so the keys set
        // earlier by initAds or a previous initAd remain in effect.
        AdManager.getInstance().setAdvertisement(advertisement);
        // Tích hợp AdMob Ads
        if (advertisement != null) {
            KeyAdMobParameter keyAdMobParameter = new KeyAdMobParameter();
            if (AdManager.getInstance().isTestAd()) {
                keyAdMobParameter.setKEY_ADMOB_BANNER("ca-app-pub-3940256099942544/6300978111");
                keyAdMobParameter.setKEY_ADMOB_FULL("ca-app-pub-3940256099942544/1033173712");
                keyAdMobParameter.setKEY_ADMOB_ADVANCED("ca-app-pub-3940256099942544/2247696110");
            } else {
                // The AdMob keys come from the server fields for banner, interstitial and native
                // ads, in the same order as the built-in keys in initAds.
                keyAdMobParameter.setKEY_ADMOB_BANNER(advertisement.getAdmobBanner());
                keyAdMobParameter.setKEY_ADMOB_FULL(advertisement.getAdmobInterstitial());
                keyAdMobParameter.setKEY_ADMOB_ADVANCED(advertisement.getAdmobNative());
            }

            // Tích hợp Facebook Ads
            KeyFacebookParameter facebookParameter = new KeyFacebookParameter();
            if (AdManager.getInstance().isTestAd()) {
                facebookParameter.setKEY_FACEBOOK_BANNER("YOUR_PLACEMENT_ID");
                facebookParameter.setKEY_FACEBOOK_FULL("YOUR_PLACEMENT_ID");
                facebookParameter.setKEY_FACEBOOK_ADVANCED("YOUR_PLACEMENT_ID");
            } else {
                facebookParameter.setKEY_FACEBOOK_BANNER(advertisement.getFacebookBanner());
                facebookParameter.setKEY_FACEBOOK_FULL(advertisement.getFacebookInterstitial());
                facebookParameter.setKEY_FACEBOOK_ADVANCED(advertisement.getFacebookNative());

            }

            AdManager.getInstance().setKeyAdParameter(new KeyAdParameter(keyAdMobParameter, facebookParameter));

        }
    }

    /**
     * finish() removes the loading screen from the back stack, so pressing back in the menu does
     * not return here.
     */
    private void nextMenuActivity(boolean showDialog) {
        Intent intent = new Intent(LoadingActivity.this, MenuActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", showDialog);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so back cannot close the loading screen before the delayed handler opens the
     * menu.
     */
    @Override
    public void onBackPressed() {
    }

    //=================================FIREBASE========================================//
    public HashMap<String, Object> getDefaultValues() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(FBASE_NAVIGATE_AD, 1);
        return data;
    }

    /**
     * Starts an asynchronous fetch; its result arrives after loadDataNavigateAd has already read
     * newRequestNavigateAd in onCreate.
     */
    private void initFirebase() {
        newRequestNavigateAd = false;
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(FirebaseDebug) // For developer cheack remoteconfig
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(getDefaultValues());
        checkFirebase();
    }

    private void checkFirebase() {
        L.e(TAG, "Start Check Firebase");
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
            L.e(TAG, "Check Firebase isDeveloperModeEnabled()");
        }
        // The listener is tied to this activity, and the Tasks API removes such listeners when the
        // activity stops. If the fetch ends after the menu has replaced this screen, the
        // comparison and re-request below do not run.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                            L.e(TAG, "Check Firebase Done");

                            //[START] Value Navigate Ad
                            int valueNavigateAd = (int) mFirebaseRemoteConfig.getLong(FBASE_NAVIGATE_AD);
                            L.e(TAG, "valueNavigateAd = " + valueNavigateAd);
                            int lastValueNavigateAd = getLastValueNavigateAd();
                            // Any change in the remote value, up or down, triggers a re-request.
                            // The new value is saved so it triggers only once. The fetch ends after
                            // loadDataNavigateAd has run, so the re-request is made here.
                            if (valueNavigateAd != lastValueNavigateAd) {
                                L.e(TAG, "valueNavigateAd change valueNavigateAd = " + valueNavigateAd + "\tlastValueNavigateAd = " + lastValueNavigateAd);
                                SharePrefUtils.putInt("SHARF_SAVE_VALUE_NAVIGATE_AD", valueNavigateAd);
                                newRequestNavigateAd = true;
                                notInitAdsNull = false;
                                requestNavigateAd();
                            }
                            //[END] Value Navigate Ad

                        } else {
                            L.e(TAG, "Check Firebase Fail");
                        }
                    }
                });
    }

    /**
     * Returns the remote value saved at the last change, or 1 when nothing has been saved yet.
     */
    private int getLastValueNavigateAd() {
        return SharePrefUtils.getInt("SHARF_SAVE_VALUE_NAVIGATE_AD", 1);
    }
    //=================================FIREBASE========================================//
}
