/*
 * Wraps the SDK's rewarded video ad for one Activity and one ad unit key. The constructor
 * registers an SDK listener that forwards every event to optional callbacks and logs it, then
 * starts the first load. The show methods play the ad only when a load has finished; otherwise
 * they start a new load, so the caller must try again later. Closing the ad or earning the reward
 * starts the next load, but a failed load starts none. The Activity's lifecycle must be passed on
 * through onResume, onPause and onDestroy.
 */
package dg.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import mylibsutil.util.L;

public class CustomRewardedVideoAd {

	/**
	 * Obtained from MobileAds in the constructor; every other method acts on this object.
	 */
	private RewardedVideoAd rewardedVideoAd;
	private Activity activity;
	/**
	 * Ad unit key handed to every loadAd call in reload.
	 */
	private String keyVideo;
	/**
	 * Optional receiver of all seven events. Each forward checks it for null, and the listener
	 * overload of showRewardedVideo replaces it.
	 */
	public MyRewardedVideoAdListener myRewardedVideoAdListener;
	/**
	 * Optional second receiver of only the reward event, called after the full listener when both
	 * are set.
	 */
	public MyRewardedVideoAdListenerRewarded myRewardedVideoAdListenerRewarded;

	public interface MyRewardedVideoAdListenerRewarded {
		void onRewarded();
	}

	public interface MyRewardedVideoAdListener {
		void onRewardedVideoAdLoaded();

		void onRewardedVideoAdOpened();

		void onRewardedVideoStarted();

		void onRewardedVideoAdClosed();

		void onRewarded();

		void onRewardedVideoAdLeftApplication();

		void onRewardedVideoAdFailedToLoad();
	}

	public CustomRewardedVideoAd(Activity activity, String keyVideo) {
		this.activity = activity;
		this.keyVideo = keyVideo;
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
		// Registered before the first load so that the load's outcome reaches these forwards.
		rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

			@Override
			public void onRewardedVideoAdLoaded() {
				if (myRewardedVideoAdListener != null) {
					myRewardedVideoAdListener.onRewardedVideoAdLoaded();
				}
				L.e("onRewardedVideoAdLoaded keyVideo = " + CustomRewardedVideoAd.this.keyVideo + " activity = " + CustomRewardedVideoAd.this.activity.getLocalClassName());
			}

			@Override
			public void onRewardedVideoAdOpened() {
				if (myRewardedVideoAdListener != null) {
					myRewardedVideoAdListener.onRewardedVideoAdOpened();
				}
				L.e("onRewardedVideoAdOpened keyVideo = " + CustomRewardedVideoAd.this.keyVideo + " activity = " + CustomRewardedVideoAd.this.activity.getLocalClassName());
			}

			@Override
			public void onRewardedVideoStarted() {
				if (myRewardedVideoAdListener != null) {
					myRewardedVideoAdListener.onRewardedVideoStarted();
				}
				L.e("onRewardedVideoStarted keyVideo = " + CustomRewardedVideoAd.this.keyVideo + " activity = " + CustomRewardedVideoAd.this.activity.getLocalClassName());

			}

			@Override
			public void onRewardedVideoAdClosed() {
				if (myRewardedVideoAdListener != null) {
					myRewardedVideoAdListener.onRewardedVideoAdClosed();
				}
				// Starts loading the next ad at once, so a later show can find one ready.
				reload();
				L.e("onRewardedVideoAdClosed keyVideo = " + CustomRewardedVideoAd.this.keyVideo + " activity = " + CustomRewardedVideoAd.this.activity.getLocalClassName());
			}

			@Override
			public void onRewarded(RewardItem rewardItem) {
				if (myRewardedVideoAdListener != null) {
					myRewardedVideoAdListener.onRewarded();
				}
				if (myRewardedVideoAdListenerRewarded != null) {
					myRewardedVideoAdListenerRewarded.onRewarded();
				}
				reload();
				L.e("onRewarded keyVideo = " + CustomRewardedVideoAd.this.keyVideo + " activity = " + CustomRewardedVideoAd.this.activity.getLocalClassName());
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				if (myRewardedVideoAdListener != null) {
					myRewardedVideoAdListener.onRewardedVideoAdLeftApplication();
				}
				L.e("onRewardedVideoAdLeftApplication keyVideo = " + CustomRewardedVideoAd.this.keyVideo + " activity = " + CustomRewardedVideoAd.this.activity.getLocalClassName());
			}

			// The error code is dropped, so callbacks get no detail, and no new load is started
			// here.
			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				if (myRewardedVideoAdListener != null) {
					myRewardedVideoAdListener.onRewardedVideoAdFailedToLoad();
				}
				L.e("onRewardedVideoAdFailedToLoad keyVideo = " + CustomRewardedVideoAd.this.keyVideo + " activity = " + CustomRewardedVideoAd.this.activity.getLocalClassName());
			}
		});
		reload();
	}

	public void reload() {
		rewardedVideoAd.loadAd(keyVideo, new AdRequest.Builder().build());
	}

	/**
	 * Shows only when loaded. Otherwise it starts a load and shows nothing, and nothing here tells
	 * the caller to retry.
	 */
	public void showRewardedVideo() {
		if (rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.show();
		} else {
			reload();
		}
	}

	public void showRewardedVideo(MyRewardedVideoAdListener mListener) {
		if (rewardedVideoAd.isLoaded()) {
			// The listener is stored only when the ad is shown. If no ad is loaded, the passed
			// listener is dropped and the previous one stays.
			myRewardedVideoAdListener = mListener;
			rewardedVideoAd.show();
		} else {
			reload();
		}
	}

	public void showRewardedVideo(MyRewardedVideoAdListenerRewarded mListener) {
		if (rewardedVideoAd.isLoaded()) {
			myRewardedVideoAdListenerRewarded = mListener;
			rewardedVideoAd.show();
		} else {
			reload();
		}
	}

	/**
	 * Passes the Activity's resume to the SDK; onPause and onDestroy do the same for their steps.
	 */
	public void onResume() {
		rewardedVideoAd.resume();
		L.e("rewardedVideoAd onResume");
	}

	public void onPause() {
		rewardedVideoAd.pause();
		L.e("rewardedVideoAd onPause");
	}

	public void onDestroy() {
		rewardedVideoAd.destroy();
	}

	public boolean isLoaded() {
		return getRewardedVideoAd().isLoaded();
	}

	public RewardedVideoAd getRewardedVideoAd() {
		return rewardedVideoAd;
	}

}
