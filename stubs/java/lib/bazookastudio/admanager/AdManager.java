// Plain stand-in for the ad service (lib.bazookastudio.admanager): keeps its settings, shows no ad. Written for this app's callers.
package lib.bazookastudio.admanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bazooka.networklibs.core.model.Advertisement;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;

/**
 * Holds the ad settings and keys. No ad is ever shown: an interstitial that is asked for reports
 * OnCloseAds on the main looper, so the caller's flow goes on; a native ad reports OnLoadFail and
 * adds no view.
 */
public class AdManager {

    private static AdManager instance;

    private boolean testAd;
    private boolean advanced;
    private boolean showFull;
    private boolean showAdvanced;
    private boolean showBanner;
    private KeyAdParameter keyAdParameter;
    private Advertisement advertisement;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Drops the settings; the next getInstance() starts afresh. */
    public static synchronized void clear() {
        instance = null;
    }

    public void setTestAd(boolean testAd) {
        this.testAd = testAd;
    }

    public boolean isTestAd() {
        return testAd;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setShowFull(boolean showFull) {
        this.showFull = showFull;
    }

    public boolean isShowFull() {
        return showFull;
    }

    public void setShowAdvanced(boolean showAdvanced) {
        this.showAdvanced = showAdvanced;
    }

    public boolean isShowAdvanced() {
        return showAdvanced;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setKeyAdParameter(KeyAdParameter keyAdParameter) {
        this.keyAdParameter = keyAdParameter;
    }

    public KeyAdParameter getKeyAdParameter() {
        return keyAdParameter;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    /** Nothing to preload: there is no ad. */
    public void initInterstitialAd(Activity activity) {
    }

    /** No ad to show, so the listener (if any) hears OnCloseAds at once, on the main looper. */
    public void showInterstitialAd(final OnAdsListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnCloseAds();
            }
        });
    }

    /** No native ad: the container is left as it is and the listener (if any) hears OnLoadFail. */
    public void createAdvancedAndAddView(Activity activity, ViewGroup container, AdSizeAdvanced size,
                                         final OnAdsListener listener, String key) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnLoadFail();
            }
        });
    }

    /** No ad view was made for this key, so there is nothing to release. */
    public void destroy(String key) {
    }
}
