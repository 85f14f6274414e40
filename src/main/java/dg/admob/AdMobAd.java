/*
 * Lazily created process-wide singleton that holds a flag starting at true; the flag is volatile
 * so a value set on one thread is seen on the others.
 */
package dg.admob;

/**
 * Process-wide AdMob switch: whether AdMob ads may be shown.
 */
public class AdMobAd {
    private static AdMobAd instance;
    private volatile boolean isShow = true;

    public static synchronized AdMobAd getInstance() {
        if (instance == null) {
            instance = new AdMobAd();
        }
        return instance;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
