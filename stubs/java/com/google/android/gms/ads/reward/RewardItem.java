// Plain stand-in for the Google Mobile Ads service (com.google.android.gms.ads): no ad ever fills. Written for this app's callers.
package com.google.android.gms.ads.reward;

/** The reward of a watched video (only a parameter type here: no video is ever watched). */
public interface RewardItem {
}
