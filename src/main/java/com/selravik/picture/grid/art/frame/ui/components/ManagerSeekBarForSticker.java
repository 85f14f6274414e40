/*
 * Drives a panel whose seek bar sets the opacity of the current sticker sprite. findID has to run
 * first, since it binds the views and registers this object as the seek bar listener. setSticker
 * then points the bar at a sprite and syncs the bar and label to its alpha, and each later
 * progress change writes back to that sprite.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;

public class ManagerSeekBarForSticker implements SeekBar.OnSeekBarChangeListener {
	RelativeLayout layoutSeekBarForSticker;
	SeekBar seekBarAlpha;
	TextView txtAlpha;

	PhotoEditorActivity photoEditorActivity;
	Sprite mSticker;

	public ManagerSeekBarForSticker(PhotoEditorActivity context) {
		this.photoEditorActivity = context;
	}

	public void findID(View view) {
		layoutSeekBarForSticker = (RelativeLayout) view.findViewById(R.id.layoutSeekBarForSticker);

		seekBarAlpha = (SeekBar) layoutSeekBarForSticker.findViewById(R.id.seekBarAlphaForSticker);
		txtAlpha = (TextView) layoutSeekBarForSticker.findViewById(R.id.txtAlphaForSticker);

		seekBarAlpha.setOnSeekBarChangeListener(this);
	}

	public void setVisibleManagerSeekBarForSticker(final int visible) {
		// Returns at once when the visibility already matches, so a repeated call doesn't replay
		// the fade.
		if (layoutSeekBarForSticker.getVisibility() == visible) {
			return;
		} else {
			UtilLib.getInstance().handlerDoWork(new IHandler() {
				@Override
				public void doWork() {
					layoutSeekBarForSticker.setVisibility(visible);
					// Neu trang thai visible la VISIBLE
					if (visible == View.VISIBLE) {
						Animation animation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutSeekBarForSticker.startAnimation(animation);
					} else {
						// Neu visible la Gone
						Animation animation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
						layoutSeekBarForSticker.startAnimation(animation);
					}
				}
			});

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Nothing changes until setSticker has supplied a sprite. Progress is a percent: 50 gives
		// an alpha of 0.5.
		if (mSticker != null) {
			mSticker.setAlpha(progress / 100f);
			txtAlpha.setText(progress + "%");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public Sprite getSticker() {
		return mSticker;
	}

	public void setSticker(Sprite mSticker) {
		this.mSticker = mSticker;

		// Truncates, so an alpha of 0.755 shows as 75 percent.
		final int alpha = (int) (100 * mSticker.getAlpha());
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				txtAlpha.setText(alpha + "%");
				// Setting the progress can call onProgressChanged, which writes progress / 100
				// back to the sticker.
				seekBarAlpha.setProgress(alpha);
			}
		});

	}
}
