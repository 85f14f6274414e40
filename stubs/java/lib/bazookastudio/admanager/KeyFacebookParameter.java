// Plain stand-in for the ad service (lib.bazookastudio.admanager): keeps its settings, shows no ad. Written for this app's callers.
package lib.bazookastudio.admanager;

/** Facebook ad unit keys: banner, full screen (interstitial) and advanced (native). */
public class KeyFacebookParameter {

    private String banner;
    private String full;
    private String advanced;

    public void setKEY_FACEBOOK_BANNER(String key) {
        banner = key;
    }

    public String getKEY_FACEBOOK_BANNER() {
        return banner;
    }

    public void setKEY_FACEBOOK_FULL(String key) {
        full = key;
    }

    public String getKEY_FACEBOOK_FULL() {
        return full;
    }

    public void setKEY_FACEBOOK_ADVANCED(String key) {
        advanced = key;
    }

    public String getKEY_FACEBOOK_ADVANCED() {
        return advanced;
    }
}
