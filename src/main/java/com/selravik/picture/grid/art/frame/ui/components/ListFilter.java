/*
 * Builds and runs the filter panel of the photo editor. Filter thumbnails are read from the assets
 * folder "filter" and added as a horizontal row, each with a 1-based index. Tapping a thumbnail
 * moves the check mark and reports the index to onListFilter, which the constructor sets to the
 * activity. The seek bar sends alpha values to rectangleFilter, which must be set through
 * setRectangleFilter before any button press or visibility change. Apply stores the current
 * selection so that a later cancel or back press can restore its check mark, while original clears
 * the selection.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

/**
 * Bottom panel that lists filter thumbnails with an alpha seek bar. Selection, apply, cancel and
 * original actions are passed to RectangleFilter, and item taps are reported to OnListFilter.
 */
public class ListFilter implements SeekBar.OnSeekBarChangeListener,
		OnCustomClickListener {
	private RelativeLayout layoutListFilter;
	private LinearLayout layoutSeekBar;
	private TextView txtAlphaFilter;
	private TextView txtTitleAlphaFilter;
	private LinearLayout listFilter;
	private ProgressBar loadingListFilter;
	private ImageView filterCancel;
	private ImageView filterApply;
	private ImageView bgOriginFilter;

	/**
	 * Item whose check mark is showing. It is null when no filter has been chosen, or after the
	 * original button clears it.
	 */
	private RelativeLayout itemFilterSelected = null;

	// Tạm thời chứa item filter chọn
	private RelativeLayout itemFilterSelectedTmp = null;

	private SeekBar seekBarAlphaFilter;
	private RelativeLayout filterOriginal;

	private RectangleFilter rectangleFilter;

	private PhotoEditorActivity photoEditorActivity;

	/**
	 * Set once in findID from the screen height. heightLayoutItem equals it and widthLayoutItem is
	 * 8/10 of it, and every thumbnail and the original item are sized from these values.
	 */
	private int heightListFilter;
	private int widthLayoutItem;
	private int heightLayoutItem;

	// Chiều cao list filter
	private float PERCENT_HEIGHT_LIST_FILTER = 12;

	private OnListFilter onListFilter;

	/**
	 * Set the first time showLayoutSeekBar reveals the seek bar, and never cleared in this class.
	 */
	boolean isShowLayoutSeekbar = false;

	/**
	 * The activity is both the owner and the OnListFilter receiver. findID binds the views, sizes
	 * the row and starts loading the thumbnails.
	 */
	public ListFilter(PhotoEditorActivity photoEditorActivity, View convertView) {
		super();
		this.photoEditorActivity = photoEditorActivity;
		setOnListFilter(photoEditorActivity);
		findID(convertView);
	}

	public void findID(View rootView) {
		layoutListFilter = (RelativeLayout) rootView
				.findViewById(R.id.layoutListFilter);

		// The empty listener makes the panel clickable, so taps on its background are consumed and
		// don't reach views beneath it.
		layoutListFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		layoutSeekBar = (LinearLayout) rootView
				.findViewById(R.id.layoutSeekBar);
		txtAlphaFilter = (TextView) rootView.findViewById(R.id.txtAlphaFilter);
		txtTitleAlphaFilter = (TextView) rootView
				.findViewById(R.id.txtTitleAlphaFilter);

		listFilter = (LinearLayout) rootView.findViewById(R.id.listFilter);
		loadingListFilter = (ProgressBar) rootView
				.findViewById(R.id.loadingListFilter);
		filterCancel = (ImageView) rootView.findViewById(R.id.filterCancel);
		filterApply = (ImageView) rootView.findViewById(R.id.filterApply);

		// Cancel, apply and the original item all reach OnCustomClick through UtilLib's
		// scaled-touch handler, which switches on the view id.
		UtilLib.getInstance().setOnCustomTouchViewScale(filterCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(filterApply, this);

		filterOriginal = (RelativeLayout) rootView
				.findViewById(R.id.filterOriginal);

		bgOriginFilter = (ImageView) filterOriginal
				.findViewById(R.id.bgOriginFilter);

		UtilLib.getInstance().setOnCustomTouchViewScale(filterOriginal, this);

		seekBarAlphaFilter = (SeekBar) rootView
				.findViewById(R.id.seekBarAlphaFilter);

		seekBarAlphaFilter.setOnSeekBarChangeListener(this);

		// Layout list Filter
		heightListFilter = (int) (ConfigScreen.SCREENHEIGHT / 100f * PERCENT_HEIGHT_LIST_FILTER);
		// Takes 12 percent of screen height, truncated: a 1920 px screen gives 1920 / 100 * 12 =
		// 230.4, so 230 px.
		listFilter.getLayoutParams().height = heightListFilter;

		// layout item
		heightLayoutItem = heightListFilter;
		// Items are 8/10 as wide as they are tall: a height of 230 px gives 230 / 10 * 8 = 184 px
		// of width.
		widthLayoutItem = (int) (heightListFilter / 10f * 8);

		filterOriginal.getLayoutParams().width = widthLayoutItem;
		filterOriginal.getLayoutParams().height = heightLayoutItem;

		loadFilter();
	}

	private void loadFilter() {

		// Items are inflated into a detached LinearLayout in onDoBackGround. They are attached to
		// listFilter only in onCompleted, where the spinner is hidden and the whole row fades in
		// at once.
		UtilLib.getInstance().doBackGround(new IDoBackGround() {

			LinearLayout mLinearLayout;

			@Override
			public void onDoBackGround(boolean running) {
				// One item is made per entry in assets/filter. An empty folder, or a listing that
				// throws, gives an empty row.
				final int totalFilter = getTotalFilter();

				mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity, R.layout.layout_linearlayout, null);

				for (int i = 0; i < totalFilter; i++) {
					RelativeLayout mRelativeLayout = (RelativeLayout) View
							.inflate(photoEditorActivity,
									R.layout.item_filter_mainactivity, null);

					// Indices start at 1 to match the asset names filter1.jpg, filter2.jpg and so
					// on.
					final int index = i + 1;

					setOnClickFilter(mRelativeLayout, index);

					mLinearLayout.addView(mRelativeLayout);
					
					// Sizes are applied only once the item's image has loaded, so until then each
					// item keeps the layout's default size.
					displayFilter(mRelativeLayout, index);
				}
			}

			@Override
			public void onCompleted() {
				loadingListFilter.setVisibility(View.GONE);
				Animation mAnimation = AnimationUtils.loadAnimation(
						photoEditorActivity, R.anim.fade_out);
				loadingListFilter.startAnimation(mAnimation);

				listFilter.addView(mLinearLayout);
				Animation mAnimationIn = AnimationUtils.loadAnimation(
						photoEditorActivity, R.anim.fade_in);
				listFilter.startAnimation(mAnimationIn);
			}
		});
	}

	private void displayFilter(final RelativeLayout mRelativeLayout, final int index) {
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			
			@Override
			public void doWork() {
				final ImageView image_frame = (ImageView) mRelativeLayout
						.findViewById(R.id.image_frame);
				final ImageView image_selected = (ImageView) mRelativeLayout
						.findViewById(R.id.image_selected);

				final ImageView image_icon_check = (ImageView) mRelativeLayout
						.findViewById(R.id.image_icon_check);

				// Loads the full asset, then resizes it to a heightLayoutItem square before
				// showing it. The frame, the selection overlay and the item itself are all forced
				// to widthLayoutItem by heightLayoutItem.
				Glide.with(photoEditorActivity)
				.load(Uri.parse("file:///android_asset/filter/filter" + index + ".jpg"))
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
							Bitmap scaleBitmap = UtilLib
									.getInstance()
									.getResizedBitmap(
											resource, heightLayoutItem,
											heightLayoutItem);
							
							image_frame.getLayoutParams().width = widthLayoutItem;
							image_frame.getLayoutParams().height = heightLayoutItem;

							image_frame.setImageBitmap(scaleBitmap);

							image_selected.getLayoutParams().width = widthLayoutItem;
							image_selected.getLayoutParams().height = heightLayoutItem;

							mRelativeLayout.getLayoutParams().width = widthLayoutItem;
							mRelativeLayout.getLayoutParams().height = heightLayoutItem;

							// The check icon is a square 25 percent of item width, so 184 px gives
							// 46 px. It starts hidden until the item is tapped.
							int wICheck = (int) (widthLayoutItem / 100f * 25);
							image_icon_check.getLayoutParams().width = wICheck;
							image_icon_check.getLayoutParams().height = wICheck;

							image_icon_check.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
						}
					});
			}
		});
	}

	private void setOnClickFilter(final RelativeLayout mRelativeLayout,
			final int index) {
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UtilLib.getInstance().handlerDoWork(new IHandler() {

					@Override
					public void doWork() {
						// First selection: show its check mark and report the index.
						if (itemFilterSelected == null) {
							itemFilterSelected = mRelativeLayout;
							ImageView image_icon_check = (ImageView) itemFilterSelected
									.findViewById(R.id.image_icon_check);

							image_icon_check.setVisibility(View.VISIBLE);

							if (onListFilter != null) {
								onListFilter.OnItemFilterClick(index);
							}

						} else if (itemFilterSelected != mRelativeLayout) {
							// When switching items, the old check mark is hidden before
							// itemFilterSelected points at the tapped item. Tapping the item that
							// is already selected matches neither branch, so no callback fires
							// again.
							ImageView image_icon_check = (ImageView) itemFilterSelected
									.findViewById(R.id.image_icon_check);

							image_icon_check.setVisibility(View.GONE);

							itemFilterSelected = mRelativeLayout;

							image_icon_check = (ImageView) itemFilterSelected
									.findViewById(R.id.image_icon_check);

							image_icon_check.setVisibility(View.VISIBLE);

							if (onListFilter != null) {
								onListFilter.OnItemFilterClick(index);
							}

						}
					}
				});
			}
		});
	}

	public void showLayoutSeekBar() {
		// Because the flag is never reset, only the first call that finds the seek bar INVISIBLE
		// can reveal it.
		if (layoutSeekBar.getVisibility() == View.INVISIBLE && !isShowLayoutSeekbar) {
			layoutSeekBar.setVisibility(View.VISIBLE);
			isShowLayoutSeekbar = true;
		}

	}

	private int getTotalFilter() {
		int total = 0;

		try {
			// The entry count sets the highest index loaded, so the folder's entries map to
			// filter1.jpg up to filterN.jpg.
			total = photoEditorActivity.getAssets().list("filter").length;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return total;
	}

	public void setVisibleLayout(final int visible) {
		// Returning early when the panel is already in that state avoids replaying the fade-in and
		// re-syncing the seek bar.
		if (layoutListFilter.getVisibility() == visible) {
			return;
		}

		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				layoutListFilter.setVisibility(visible);

				if (visible == View.VISIBLE) {
					Animation mAnimationIn = AnimationUtils.loadAnimation(
							photoEditorActivity, R.anim.fade_in);
					layoutListFilter.startAnimation(mAnimationIn);

					if (rectangleFilter != null) {
						// Re-applies the stored alpha and moves the seek bar to it. When the value
						// differs, onProgressChanged then updates the percent label.
						rectangleFilter.setAlphaCurrent(rectangleFilter
								.getAlphaCurrent());
						seekBarAlphaFilter.setProgress(rectangleFilter
								.getAlphaCurrent());
					}
					

					// The seek bar is shown only when rectangleFilter holds a current photo.
					// Otherwise it stays INVISIBLE, which keeps its space in the layout.
					if (rectangleFilter.getPhotoCurrent() != null) {
						layoutSeekBar.setVisibility(View.VISIBLE);
					} else {
						layoutSeekBar.setVisibility(View.INVISIBLE);
					}
				}

			}
		});
	}

	public void setOnListFilter(OnListFilter onListFilter) {
		this.onListFilter = onListFilter;
	}

	public void setRectangleFilter(RectangleFilter rectangleFilter) {
		this.rectangleFilter = rectangleFilter;
	}

	/**
	 * Pushes rectangleFilter's alpha into the seek bar and its label, and reveals the seek bar if
	 * it is hidden.
	 */
	public void updateProgress() {
		if (seekBarAlphaFilter != null) {
			seekBarAlphaFilter.setProgress(rectangleFilter.getAlphaCurrent());
			txtAlphaFilter.setText(rectangleFilter.getAlphaCurrent() + " %");

			if (layoutSeekBar.getVisibility() == View.INVISIBLE) {
				layoutSeekBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/*****************************************************************
	 * Implements SeekBar
	 ****************************************************************/

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so setProgress calls made in code also reach updateAlpha. The label
		// shows the raw progress followed by a percent sign.
		if (rectangleFilter != null) {
			rectangleFilter.updateAlpha(progress);
			txtAlphaFilter.setText(progress + " %");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.filterApply:
			// Apply remembers the current selection, so a later cancel restores this item's check
			// mark rather than the mark of any item tapped afterwards.
			itemFilterSelectedTmp = itemFilterSelected;
			setVisibleLayout(View.GONE);

			rectangleFilter.filterApply();

			photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(
					View.VISIBLE);

			break;
		case R.id.filterCancel:
			filterCancel();

			break;
		case R.id.filterOriginal:
			// Original clears any check mark and the selection, hides the seek bar, and asks
			// rectangleFilter for the unfiltered image. itemFilterSelectedTmp is left unchanged.
			if (itemFilterSelected != null) {
				ImageView image_icon_check = (ImageView) itemFilterSelected
						.findViewById(R.id.image_icon_check);

				image_icon_check.setVisibility(View.GONE);

				itemFilterSelected = null;
			}

			layoutSeekBar.setVisibility(View.INVISIBLE);

			rectangleFilter.filterOriginal();

			break;
		}
	}

	/**
	 * Hides the current check mark, then shows the mark stored at the last apply. With no earlier
	 * apply, only the hide happens. It then reverts rectangleFilter, hides the panel and restores
	 * the top toolbar.
	 */
	private void filterCancel() {

		if (itemFilterSelected != null) {
			ImageView image_icon_check = (ImageView) itemFilterSelected
					.findViewById(R.id.image_icon_check);

			image_icon_check.setVisibility(View.GONE);
		}

		if (itemFilterSelectedTmp != null) {
			itemFilterSelected = itemFilterSelectedTmp;

			ImageView image_icon_check = (ImageView) itemFilterSelected
					.findViewById(R.id.image_icon_check);

			image_icon_check.setVisibility(View.VISIBLE);

		}

		rectangleFilter.filterCancel();

		setVisibleLayout(View.GONE);

		photoEditorActivity.getToolsTop()
				.setVisibleLayoutTopPhotoEditor(View.VISIBLE);
	}

	/**
	 * Scales the bitmap to the item width only when it is wider, keeping the aspect ratio. For
	 * example, 600 x 400 at width 184 gives 184 * 400 / 600 = 122 px high. Narrower bitmaps are
	 * shown unchanged.
	 */
	public void setBackgroundForBgItemOrigin(Bitmap bitmap) {
		UtilLib.getInstance().handlerDoWork(new IHandler() {

			Bitmap newBitmap = bitmap;

			@Override
			public void doWork() {
				if (bitmap.getWidth() > widthLayoutItem) {
					int newHeight = (widthLayoutItem * bitmap.getHeight())
							/ bitmap.getWidth();

					newBitmap = UtilLib.getInstance().getResizedBitmap(bitmap,
							newHeight, widthLayoutItem);
				}

				bgOriginFilter.setImageBitmap(newBitmap);
			}
		});
	}

	/**
	 * Returns true when the panel was open, so the back press was handled as a cancel.
	 */
	public boolean onBackPressed() {
		if (layoutListFilter.getVisibility() == View.VISIBLE) {
			filterCancel();

			return true;
		}
		return false;
	}
}
