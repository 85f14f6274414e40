// Plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no ad ever fills. Written for this app's callers.
package com.google.android.gms.ads.reward;

/** Events of a rewarded video ad. */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
