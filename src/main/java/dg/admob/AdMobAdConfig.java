/*
 * Guards MobileAds.initialize with a static flag under the class lock, so repeated or concurrent
 * calls initialise the SDK at most once; the application context is passed rather than the
 * caller's context.
 */
package dg.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the Mobile Ads SDK once per process with the app id.
 */
public class AdMobAdConfig {
    private static boolean initialized;

    public static synchronized void initAdMob(Context context, String appId) {
        if (!initialized) {
            MobileAds.initialize(context.getApplicationContext(), appId);
            initialized = true;
        }
    }
}
