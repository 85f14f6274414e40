/*
 * Connects the editor's top bar: it finds the bar's views, forwards back and save taps to the
 * activity, and reports the bar's height in pixels. A one-shot layout listener caches the first
 * non-zero height. Before that pass, getHeightViewLayoutTop estimates the height from the layout
 * params or a measure pass, and the constructor calls it once at setup. The activity itself is
 * used as onToolsTop.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsTop;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

/**
 * Top bar of the editor (back and save). Clicks go to the activity as OnToolsTop.
 */
public class ToolsTop implements OnCustomClickListener {

    private PhotoEditorActivity photoEditorActivity;
    private OnToolsTop onToolsTop;
    private RelativeLayout layoutTop;
    private ImageView btnBack;
    private ImageView btnSave;
    /**
     * Last known height of the bar, kept while the bar is hidden so the layout maths stay stable.
     */
    private int heightLayoutTop = 0;

    /**
     * view must contain layoutTop, btnBack and btnSave.
     */
    public ToolsTop(PhotoEditorActivity photoEditorActivity, View view) {
        this.photoEditorActivity = photoEditorActivity;
        this.onToolsTop = photoEditorActivity;
        findID(view);
    }

    private void findID(View view) {
        layoutTop = (RelativeLayout) view.findViewById(R.id.layoutTop);
        btnBack = (ImageView) view.findViewById(R.id.btnBack);
        btnSave = (ImageView) view.findViewById(R.id.btnSave);

        // Removes itself after the first pass with a real height, so later layouts do not
        // overwrite the cached value.
        layoutTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutTop.getHeight() > 0) {
                    heightLayoutTop = layoutTop.getHeight();
                    ExtraUtils.removeGlobalOnLayoutListener(layoutTop, this);
                }
            }
        });
        // The scene may be built before the first layout pass, so the height is measured now.
        getHeightViewLayoutTop();

        // Taps come back through OnCustomClick along with the view that was touched.
        UtilLib.getInstance().setOnCustomTouchViewScale(btnBack, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnSave, this);
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Compares identity with the two stored views to pick the action; any other view is
        // ignored.
        if (v == btnBack) {
            onToolsTop.OnBackClick();
        } else if (v == btnSave) {
            onToolsTop.OnSaveClick();
        }
    }

    /**
     * The bar's height in px: its laid-out height, else its fixed layout height, else its measured
     * height.
     */
    public int getHeightViewLayoutTop() {
        if (layoutTop.getHeight() > 0) {
            heightLayoutTop = layoutTop.getHeight();
        } else if (heightLayoutTop <= 0) {
            if (layoutTop.getLayoutParams() != null && layoutTop.getLayoutParams().height > 0) {
                heightLayoutTop = layoutTop.getLayoutParams().height;
            } else {
                // Falls back to the display width when ConfigScreen has no width yet. AT_MOST lets
                // the bar be narrower, and an UNSPECIFIED height gives its natural height.
                int width = ConfigScreen.SCREENWIDTH > 0 ? ConfigScreen.SCREENWIDTH : layoutTop.getResources().getDisplayMetrics().widthPixels;
                layoutTop.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                heightLayoutTop = layoutTop.getMeasuredHeight();
            }
        }
        return heightLayoutTop;
    }

    public void setVisibleLayoutTopPhotoEditor(final int visibility) {
        // runOnUiThread runs the change at once on the UI thread and posts it otherwise, so this
        // can be called from other threads.
        photoEditorActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutTop.setVisibility(visibility);
            }
        });
    }
}
