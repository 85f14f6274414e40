// Plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no ad ever fills. Written for this app's callers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** Entry point of the ad service; there is nothing to set up and no ad to get. */
public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationId) {
    }

    /**
     * Returns a new object on every call, whereas the real SDK gives back one singleton
     * RewardedVideoAd.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
