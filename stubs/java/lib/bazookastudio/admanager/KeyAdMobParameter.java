// Plain stand-in for the ad service (lib.bazookastudio.admanager): keeps its settings, shows no ad. Written for this app's callers.
package lib.bazookastudio.admanager;

/** AdMob ad unit keys: banner, full screen (interstitial) and advanced (native). */
public class KeyAdMobParameter {

    private String banner;
    private String full;
    private String advanced;

    public void setKEY_ADMOB_BANNER(String key) {
        banner = key;
    }

    public String getKEY_ADMOB_BANNER() {
        return banner;
    }

    public void setKEY_ADMOB_FULL(String key) {
        full = key;
    }

    public String getKEY_ADMOB_FULL() {
        return full;
    }

    public void setKEY_ADMOB_ADVANCED(String key) {
        advanced = key;
    }

    public String getKEY_ADMOB_ADVANCED() {
        return advanced;
    }
}
