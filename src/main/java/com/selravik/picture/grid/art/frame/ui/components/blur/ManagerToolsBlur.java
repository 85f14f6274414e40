/*
 * Runs the blur editor's tool panel: blur level buttons, border style buttons, a color button,
 * cancel and apply, plus a seek bar that appears for bordered styles. findID must run first, since
 * every other method uses the views it looks up, and setOnToolsPhoto must be called before the
 * user touches anything, because clicks and seek bar changes go straight to that listener. Blur
 * level and border choices are passed to the OnToolsPhoto listener, while cancel and apply call
 * into BlurActivity. The blur panel's height is reported once to the activity's layout listener
 * after the first layout pass.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.BlurActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ManagerToolsBlur implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
	private LinearLayout layoutToolsPhoto;
	private SeekBar seekBarToolsPhoto;
	private LinearLayout layoutSeekBar;
	
	private LinearLayout btnColor;
	
	private LinearLayout btnBorder_none;
	private LinearLayout btnBorder_1;
	private LinearLayout btnBorder_2;
	private LinearLayout btnBorder_3;
	private LinearLayout btnBorder_4;
	
	private BlurActivity blurActivity;
	
	private ImageView blurLevelSelect;
	/**
	 * Index 0 to 4 holds the views for blurLevel1 to blurLevel5, and changeSateButtonBlurLevel
	 * relies on that order to restore each button's own background.
	 */
	private ImageView[] blurLevel = new ImageView[5];
	
	private ImageView btnCancel,btnApply;
	
	private LinearLayout layoutBlur;
	private OnToolsPhoto onToolsPhoto;
	
	/**
	 * Codes sent through OnBorderClick: NONE to BORDER_4 match the five border buttons, and COLOR
	 * belongs to the color button.
	 */
	public static final int NONE = 0;
	public static final int BORDER_1 = 1;
	public static final int BORDER_2 = 2;
	public static final int BORDER_3 = 3;
	public static final int BORDER_4 = 4;
	public static final int COLOR = 5;
	
	/**
	 * The border button now tinted as selected; changeBorder reverts it to colorNone before moving
	 * the highlight.
	 */
	private LinearLayout btnBorderSelected;
	
	
	private BlurActivity.OnGlobalLayoutListener onGlobalLayoutListener;
	
	public ManagerToolsBlur(BlurActivity blurActivity,BlurActivity.OnGlobalLayoutListener onGlobalLayoutListener)
	{
		this.blurActivity = blurActivity;
		this.onGlobalLayoutListener = onGlobalLayoutListener;
	}
	
	public void findID(View view)
	{
		layoutToolsPhoto = (LinearLayout) view.findViewById(R.id.layoutToolsPhoto);
		layoutToolsPhoto.setOnClickListener(this);
		
		seekBarToolsPhoto = (SeekBar) layoutToolsPhoto.findViewById(R.id.seekBarToolsPhoto);
		seekBarToolsPhoto.setOnSeekBarChangeListener(this);
		
		layoutSeekBar = (LinearLayout) layoutToolsPhoto.findViewById(R.id.layoutSeekBar);
		layoutSeekBar.setVisibility(View.INVISIBLE);
		
		btnColor = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnColor);
		
		btnBorder_none = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_none);
		btnBorder_1 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_1);
		btnBorder_2 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_2);
		btnBorder_3 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_3);
		btnBorder_4 = (LinearLayout) layoutToolsPhoto.findViewById(R.id.btnBorder_4);
		
		// Field initializers run before the constructor, so colorSelected is already set here, and
		// the no-border button starts out highlighted.
		btnBorderSelected = btnBorder_none;
		setColorForItemSelect(btnBorderSelected, colorSelected);
		
		
		blurLevel[0] = (ImageView) view.findViewById(R.id.blurLevel1);
		blurLevel[1] = (ImageView) view.findViewById(R.id.blurLevel2);
		blurLevel[2] = (ImageView) view.findViewById(R.id.blurLevel3);
		blurLevel[3] = (ImageView) view.findViewById(R.id.blurLevel4);
		blurLevel[4] = (ImageView) view.findViewById(R.id.blurLevel5);
		
		
		// All buttons are routed through handlerButtonTools, so they share the click debounce in
		// onClick.
		for(ImageView imv : blurLevel)
			handlerButtonTools(imv);
		
		// blurLevelSelect is still null at this point, so this call only marks level 1 as
		// selected.
		changeSateButtonBlurLevel(blurLevel[0]);
		
		btnCancel = (ImageView) view.findViewById(R.id.blurCancel);
		btnApply = (ImageView) view.findViewById(R.id.blurApply);
		
		handlerButtonTools(btnCancel);
		handlerButtonTools(btnApply);
		handlerButtonTools(btnColor);
		
		handlerButtonTools(btnBorder_none);
		handlerButtonTools(btnBorder_1);
		handlerButtonTools(btnBorder_2);
		handlerButtonTools(btnBorder_3);
		handlerButtonTools(btnBorder_4);
		
		layoutBlur = (LinearLayout) view.findViewById(R.id.layoutBlur);
		
		// The listener removes itself after its first call, so the activity is told the height
		// only once, after layout has given it a real value.
		layoutBlur.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				onGlobalLayoutListener.onGlobalLayout(layoutBlur.getHeight());
				ExtraUtils.removeGlobalOnLayoutListener(layoutBlur, this);
			}
		});
	}
	
	private int colorNone = Color.parseColor("#8a8686");
	private int colorSelected = Color.parseColor("#f9487a");
	
	/**
	 * Tints the drawable of the button's first child, which must be an ImageView. SRC_ATOP keeps
	 * the icon's alpha shape and replaces its color.
	 */
	private void setColorForItemSelect(LinearLayout btnBorder,int color)
	{
		ImageView imv = (ImageView) btnBorder.getChildAt(0);
		Drawable draw = imv.getDrawable();
		
		draw.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		
		imv.setImageDrawable(draw);
	}
	
	/**
	 * Touches go through UtilLib's scaling touch helper, which calls back into onClick with the
	 * touched view, so the view id picks the action.
	 */
	public void handlerButtonTools(View view)
	{
		UtilLib.getInstance().setOnCustomTouchViewScale(view, new OnCustomClickListener() {
			@Override public void OnCustomClick(View view, MotionEvent event) {
				ManagerToolsBlur.this.onClick(view);
			}
		});
		
	}
	
	public void setVisibleManagerToolsPhoto(final int visible)
	{
		// Returns early when the panel already has the requested visibility, so the fade animation
		// is not replayed.
		if(layoutToolsPhoto.getVisibility() == visible) return;
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override public void doWork() {
				layoutToolsPhoto.setVisibility(visible);
				if(visible == View.VISIBLE)
				{
					Animation anim = AnimationUtils.loadAnimation(blurActivity, R.anim.fade_in);
					layoutToolsPhoto.startAnimation(anim);
				}
				else
				{
					Animation anim = AnimationUtils.loadAnimation(blurActivity, R.anim.fade_out);
					layoutToolsPhoto.startAnimation(anim);
				}
			}
		});
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  		// fromUser is ignored, so changes made by code, such as updateProgress or the reset to 0
  		// for NONE, are also sent to OnSeekBarChange.
  		if(seekBarToolsPhoto != null) onToolsPhoto.OnSeekBarChange(progress);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	
	}
	
	public void updateProgress(final int progress)
	{
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override public void doWork() {
				if(seekBarToolsPhoto != null)
					seekBarToolsPhoto.setProgress(progress);
			}
		});
	}
	
	/**
	 * Time of the last accepted click, with 0 meaning none yet. Example: clicks at 1000, 1200 and
	 * 1350 ms; the second is dropped, because 200 < 300 and the time is not updated, and the third
	 * is accepted, because 350 ≥ 300.
	 */
	double firstTimeClick = 0;
	
	@Override
	public void onClick(View v)
	{
		// ignore clicks that come within 300 ms of the previous one
		if(firstTimeClick == 0)
		{
			firstTimeClick = System.currentTimeMillis();
		}
		else
		{
			if((System.currentTimeMillis() - firstTimeClick) < 300.0) return;
			firstTimeClick = System.currentTimeMillis();
		}
		
		// Views whose id has no case here, such as layoutToolsPhoto, do nothing when clicked.
		switch (v.getId())
		{
			
			case R.id.blurLevel1:
				onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_1);
				changeSateButtonBlurLevel(blurLevel[0]);
				break;
			
			case R.id.blurLevel2:
				onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_2);
				changeSateButtonBlurLevel(blurLevel[1]);
				break;
			
			case R.id.blurLevel3:
				onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_3);
				changeSateButtonBlurLevel(blurLevel[2]);
				break;
			
			case R.id.blurLevel4:
				onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_4);
				changeSateButtonBlurLevel(blurLevel[3]);
				break;
			
			case R.id.blurLevel5:
				onToolsPhoto.OnBlur(RectangleBlur.BLUR_LEVEL.LEVEL_5);
				changeSateButtonBlurLevel(blurLevel[4]);
				break;
			
			// With no border the width setting has no use, so the progress is set back to 0 and
			// the seek bar is hidden; each bordered style shows it again.
			case R.id.btnBorder_none:
				onToolsPhoto.OnBorderClick(NONE);
				if(seekBarToolsPhoto != null) {
					seekBarToolsPhoto.setProgress(0);
					layoutSeekBar.setVisibility(View.INVISIBLE);
				}
				changeBorder(btnBorder_none);
				break;
			
			case R.id.btnBorder_1:
				layoutSeekBar.setVisibility(View.VISIBLE);
				onToolsPhoto.OnBorderClick(BORDER_1);
				changeBorder(btnBorder_1);
				break;
			
			case R.id.btnBorder_2:
				layoutSeekBar.setVisibility(View.VISIBLE);
				onToolsPhoto.OnBorderClick(BORDER_2);
				changeBorder(btnBorder_2);
				break;
			
			case R.id.btnBorder_3:
				layoutSeekBar.setVisibility(View.VISIBLE);
				onToolsPhoto.OnBorderClick(BORDER_3);
				changeBorder(btnBorder_3);
				break;
			
			case R.id.btnBorder_4:
				layoutSeekBar.setVisibility(View.VISIBLE);
				onToolsPhoto.OnBorderClick(BORDER_4);
				changeBorder(btnBorder_4);
				break;
			
			case R.id.btnColor:
				// Only sends the code; the border highlight stays where it was.
				onToolsPhoto.OnBorderClick(COLOR);
				break;
			
			case R.id.blurCancel:
				blurActivity.finish();
				break;
			
			case R.id.blurApply:
				blurActivity.apply();
				break;
		}
	}
	
	/**
	 * Untints the old button, then tints the new one. When both are the same button, it ends up
	 * tinted as selected.
	 */
	private void changeBorder(LinearLayout btnBorderSelect)
	{
		setColorForItemSelect(btnBorderSelected, colorNone);
		btnBorderSelected = btnBorderSelect;
		setColorForItemSelect(btnBorderSelected, colorSelected);
	}
	
	/**
	 * Swaps the highlight background from the previous level button to the given one. Choosing the
	 * current one again does nothing. Example: going from level 2 to level 4 gives blurLevel[3]
	 * the select background and puts blur_level_2 back on blurLevel[1].
	 */
	private void changeSateButtonBlurLevel(ImageView blurLevelSelect)
	{
		if(this.blurLevelSelect == null){
			this.blurLevelSelect = blurLevelSelect;
			this.blurLevelSelect.setBackgroundResource(R.drawable.blur_level_select);
		}else {
			if(this.blurLevelSelect == blurLevelSelect) return;
			
			blurLevelSelect.setBackgroundResource(R.drawable.blur_level_select);
			
			if(this.blurLevelSelect == blurLevel[0]) {
				blurLevel[0].setBackgroundResource(R.drawable.blur_level_1);
			}else if(this.blurLevelSelect == blurLevel[1]) {
				blurLevel[1].setBackgroundResource(R.drawable.blur_level_2);
			}else if(this.blurLevelSelect == blurLevel[2]) {
				blurLevel[2].setBackgroundResource(R.drawable.blur_level_3);
			}else if(this.blurLevelSelect == blurLevel[3]) {
				blurLevel[3].setBackgroundResource(R.drawable.blur_level_4);
			}else if(this.blurLevelSelect == blurLevel[4]) {
				blurLevel[4].setBackgroundResource(R.drawable.blur_level_5);
			}
			
			this.blurLevelSelect = blurLevelSelect;
		}
	}
	
	public OnToolsPhoto getOnToolsPhoto() {
		return onToolsPhoto;
	}
	
	/**
	 * Must be set before user input, since onClick and onProgressChanged call this listener
	 * without a null check.
	 */
	public void setOnToolsPhoto(OnToolsPhoto onToolsPhoto) {
		this.onToolsPhoto = onToolsPhoto;
	}
}
