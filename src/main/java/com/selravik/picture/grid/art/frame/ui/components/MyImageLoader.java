package com.selravik.picture.grid.art.frame.ui.components;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Holds one ImageView for the whole process, kept by the downloads' listeners. Each download gets
 * a target of its own, so a later download does not cancel an earlier one.
 */
public class MyImageLoader {
	private static ImageView mFakeImage;

	/**
	 * Only the first call creates the view, so its tag stays the first URL passed; later calls
	 * ignore activity and tag.
	 */
	public static ImageView getSingleFakeImage(Activity activity, String tag) {
		ImageSize imageFrameSize = new ImageSize(0, 0);
		if (mFakeImage == null) {
			mFakeImage = new ImageView(activity);
			mFakeImage.setLayoutParams(new ViewGroup.LayoutParams(
					imageFrameSize.getWidth(), imageFrameSize.getHeight()));
			mFakeImage.setTag(tag);
		}
		return mFakeImage;
	}

	/**
	 * Configures the global ImageLoader once; every later call returns at once.
	 */
	private static void iniImageLoader(Activity activity) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		// Create default options which will be used for every
		// displayImage(...) call if no options will be passed to this method
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).build();

		// Ten loader threads; the downloader uses a 10 s connect and 20 s read timeout, in
		// milliseconds.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				activity)
				.threadPoolSize(10)
				.imageDownloader(
						new BaseImageDownloader(activity, 10 * 1000, 20 * 1000))
				.defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
				.build();
		// Initialize ImageLoader with created configuration.
		ImageLoader.getInstance().init(config);
	}

	public static void download(Activity activity, String url,
			FakeImageSimpleImageLoadingListener listener,
			ImageLoadingProgressListener progress) {
		// Must come first, since displayImage needs an initialized ImageLoader.
		iniImageLoader(activity);
		ImageLoader.getInstance().displayImage(url,
				new NonViewAware(new ImageSize(0, 0), ViewScaleType.FIT_INSIDE), null, listener, progress);
	}
}
