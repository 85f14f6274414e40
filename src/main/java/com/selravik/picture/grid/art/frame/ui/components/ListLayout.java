/*
 * Shows a strip of grid-layout thumbnails for one grid style, read from the app's assets, and
 * reports the layout the user taps. The constructor binds the views, sizes the strip from the
 * screen height and starts loadLayout. loadLayout counts and inflates the items in a background
 * pass, then attaches them and fades them in once that pass completes. Each thumbnail is loaded
 * through Glide and tinted pink when selected and grey otherwise; itemLayoutSelected is the state
 * that tapping, thumbnail loading and setVisibleLayout all read. Cancel, Apply and Back hide the
 * panel and bring back the top toolbar.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListLayout;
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

public class ListLayout implements OnCustomClickListener {

	private RelativeLayout layoutListLayout;
	/**
	 * Item currently highlighted; loadLayout sets it to the first item it builds, and taps move
	 * it.
	 */
	private RelativeLayout itemLayoutSelected = null;
	private LinearLayout listLayout;
	private ProgressBar loadingListLayout;
	private ImageView layoutCancel, layoutApply;
	/**
	 * Strip height in pixels, set in findID to PERCENT_HEIGHT_LIST_LAYOUT percent of the screen
	 * height.
	 */
	private int heightListLayout;
	/**
	 * Square thumbnail side, 70 percent of the strip height; widthLayoutItem is set equal to it.
	 */
	private int heightLayoutItem;
	private int widthLayoutItem;
	private PhotoEditorActivity photoEditorActivity;
	private OnListLayout onListLayout;
	private float PERCENT_HEIGHT_LIST_LAYOUT = 12;
	/**
	 * Number of the asset subfolder under layout/ whose images fill the list; only the constructor
	 * sets it.
	 */
	private int indexGridStyle = -1;
	private int colorItemLayout = Color.parseColor("#8a8686");
	private int colorItemLayoutSelect = Color.parseColor("#f9487a");

	public ListLayout(PhotoEditorActivity context, View view, int indexGridStyle) {
		this.photoEditorActivity = context;
		this.indexGridStyle = indexGridStyle;
		// The activity doubles as the click listener, so taps go to PhotoEditorActivity unless
		// setOnListLayout replaces it.
		setOnListLayout(context);
		findID(view);
	}

	public void findID(View view) {

		layoutListLayout = (RelativeLayout) view
				.findViewById(R.id.layoutListLayout);
		// swallow clicks so they don't reach the views underneath
		layoutListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
		loadingListLayout = (ProgressBar) view
				.findViewById(R.id.loadingListLayout);
		layoutCancel = (ImageView) view.findViewById(R.id.layoutCancel);
		layoutApply = (ImageView) view.findViewById(R.id.layoutApply);

		UtilLib.getInstance().setOnCustomTouchViewScale(layoutCancel, this);
		UtilLib.getInstance().setOnCustomTouchViewScale(layoutApply, this);

		// Example: a 1920-pixel screen gives 1920 / 100 * 12 = 230.4, truncated to 230, and
		// thumbnails of 230 / 100 * 70 = 161 pixels.
		heightListLayout = (int) (ConfigScreen.SCREENHEIGHT / 100.0f * PERCENT_HEIGHT_LIST_LAYOUT);
		listLayout.getLayoutParams().height = heightListLayout;

		heightLayoutItem = (int) (heightListLayout / 100.0f * 70);
		widthLayoutItem = heightLayoutItem;

		// Loading starts only after the sizes are set, because displayLayouts reads
		// heightLayoutItem and widthLayoutItem.
		loadLayout();
	}

	private void loadLayout() {

		UtilLib.getInstance().doBackGround(new IDoBackGround() {

			// Filled in onDoBackGround and attached to listLayout only in onCompleted, so no item
			// joins the visible strip until all have been inflated.
			LinearLayout mLinearLayout;

			@Override
			public void onDoBackGround(boolean isBackground) {
				// Zero when the asset folder cannot be listed, which leaves the strip empty.
				int amountLayout = getTotalLayouts();
				mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity,
						R.layout.layout_linearlayout, null);
				RelativeLayout mRelativeLayout;
				for (int i = 0; i < amountLayout; i++) {
					// tao ra doi tuong list item
					mRelativeLayout = (RelativeLayout) View
							.inflate(photoEditorActivity,
									R.layout.item_list_layout, null);
					// Only the first item built is taken, so the first layout is highlighted by
					// default.
					if (itemLayoutSelected == null) {
						itemLayoutSelected = mRelativeLayout;
					}
					// Indices are 1-based to match the asset names 1.png, 2.png and so on built in
					// displayLayouts.
					final int index = i + 1;
					setOnClickLayout(mRelativeLayout, index);
					mLinearLayout.addView(mRelativeLayout);
					displayLayouts(mRelativeLayout, index);
				}
			}

			@Override
			public void onCompleted() {
				loadingListLayout.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
				loadingListLayout.startAnimation(animation);

				listLayout.addView(mLinearLayout);
				Animation animationIn = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
				listLayout.startAnimation(animationIn);
			}
		});
	}

	/**
	 * Loads one thumbnail from assets/layout/<style>/<index>.png through Glide at original size,
	 * scales it to the square item size and tints it. The work is posted through
	 * UtilLib.handlerDoWork, and the image arrives later in onResourceReady.
	 */
	private void displayLayouts(final RelativeLayout mRelativeLayout, final int index) {
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				final ImageView imageLayout = (ImageView) mRelativeLayout.findViewById(R.id.imageLayout);

				String path = "file:///android_asset/layout/" + indexGridStyle + "/" + index + ".png";
				Log.e("TAG", "displayLayouts path = " + path);

				Glide.with(photoEditorActivity)
						.load(Uri.parse(path))
						.asBitmap()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
							@Override
							public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
								// Both sides use heightLayoutItem, so the thumbnail is square
								// whatever the shape of the asset.
								Bitmap bitmap = UtilLib.getInstance().getResizedBitmap(resource, heightLayoutItem, heightLayoutItem);
								imageLayout.getLayoutParams().width = widthLayoutItem;
								imageLayout.getLayoutParams().height = heightLayoutItem;

								imageLayout.setImageBitmap(bitmap);
								// Every thumbnail but the selected item's loads with the unselected
								// tint. The selected colour is also applied when the panel is shown
								// or an item is tapped.
								setColorForItemSelect(imageLayout, mRelativeLayout == itemLayoutSelected ? colorItemLayoutSelect : colorItemLayout);
							}

							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								// A failed load only gets the default handling and leaves the item
								// without an image.
								super.onLoadFailed(e, errorDrawable);
							}
						});
			}
		});
	}

	/**
	 * Tapping an item that is already selected does nothing. Any other tap tints the old item grey
	 * and the new one pink, moves itemLayoutSelected and sends the 1-based index to onListLayout.
	 */
	private void setOnClickLayout(final RelativeLayout mRelativeLayout,
			final int index) {
		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					@Override
					public void doWork() {
						// Repeated taps on the same item neither retint it nor notify the listener
						// again.
						if (itemLayoutSelected == mRelativeLayout)
							return;
						if (itemLayoutSelected == null) {
							// Xet selected layout
							itemLayoutSelected = mRelativeLayout;

							ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
							setColorForItemSelect(imageLayout, colorItemLayoutSelect);
							if (onListLayout != null) {
								// da co su kien click nen ta gui cai index
								// nay cho interface la biet
								onListLayout.OnItemLayoutClick(index);
							}

						} else {
							if (itemLayoutSelected != mRelativeLayout) {

								ImageView imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
								setColorForItemSelect(imageLayout, colorItemLayout);

								// Xet selected layout
								itemLayoutSelected = mRelativeLayout;

								imageLayout = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
								setColorForItemSelect(imageLayout, colorItemLayoutSelect);

								if (onListLayout != null) {
									// da co su kien click nen ta gui cai
									// index nay cho interface la biet
									onListLayout.OnItemLayoutClick(index);
								}
							}
						}

					}
				});
			}
		});
	}

	/**
	 * SRC_ATOP changes only the non-transparent pixels of the thumbnail. Nothing happens before an
	 * image has loaded, which is why onResourceReady tints each item again once its image arrives.
	 */
	private void setColorForItemSelect(ImageView imageLayout, int color) {
		Drawable drawable = imageLayout.getDrawable();
		if (drawable != null) {
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			imageLayout.setImageDrawable(drawable);
		}
	}

	/**
	 * Counts the entries in assets/layout/<indexGridStyle>; each entry counts as one layout image.
	 */
	private int getTotalLayouts() {
		String path = "layout/" + indexGridStyle;

		try {
			return photoEditorActivity.getAssets().list(path).length;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns at once when the visibility already matches, so repeated calls don't restart the
	 * fade-in. Showing the panel re-applies the selected tint first.
	 */
	public void setVisibleLayout(final int visible) {
		if (layoutListLayout.getVisibility() == visible) {
			return;
		} else {
			UtilLib.getInstance().handlerDoWork(new IHandler() {
				@Override
				public void doWork() {
					// khi bat len thi ta can thay doi lai mau cua index layout hien tai thanh mau khac
					// (no item is selected until the background load has built the list)
					if (itemLayoutSelected != null) {
						ImageView imageView = (ImageView) itemLayoutSelected.findViewById(R.id.imageLayout);
						setColorForItemSelect(imageView, colorItemLayoutSelect);
					}

					layoutListLayout.setVisibility(visible);
					// Neu trang thai visible la VISIBLE
					if (visible == View.VISIBLE) {
						Animation animation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutListLayout.startAnimation(animation);
					}
				}
			});

		}
	}

	@Override
	public void OnCustomClick(View v, MotionEvent event) {
		// Apply and Cancel both go through layoutCancel, so neither button sends anything to the
		// listener; a choice is reported only when an item is tapped.
		switch (v.getId()) {
			case R.id.layoutCancel:
				layoutCancel();
				break;
			case R.id.layoutApply:
				layoutCancel();
				break;
		}
	}

	/**
	 * Hides this panel and makes the editor's top toolbar visible again.
	 */
	private void layoutCancel() {
		setVisibleLayout(View.GONE);
		photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
	}

	/**
	 * Returns true when a visible panel was closed and the back press used up, and false so the
	 * caller can handle it.
	 */
	public boolean onBackPressed() {
		if (layoutListLayout.getVisibility() == View.VISIBLE) {
			layoutCancel();
			return true;
		}
		return false;
	}

	public OnListLayout getOnListLayout() {
		return onListLayout;
	}

	public void setOnListLayout(OnListLayout onListLayout) {
		this.onListLayout = onListLayout;
	}

}
