/*
 * Drives the color strip in the photo editor: it builds one clickable swatch per palette entry,
 * then swaps a loading spinner for the finished strip. Tapping a swatch reports its color to the
 * registered OnListColor, which the constructor sets to the editor activity. Cancel and apply both
 * hide the strip and bring back the editor's top tools. The pick button opens the activity's color
 * dialog instead. Back presses also close the strip while it is showing.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListColor;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListColor implements OnCustomClickListener {
    /**
     * Seventy six-digit hex RGB codes with no leading '#', five shades per hue from light to dark.
     * loadColor builds one swatch per entry, in this order.
     */
    public String[] arrayColor = new String[]{
            "F5F5F5", "E0E0E0", "9E9E9E", "616161", "212121",
            "FFF9C4", "FFF176", "FFEB3B", "FBC02D", "F57F17",
            "FFECB3", "FFD54F", "FFC107", "FFA000", "FF6F00",
            "FFCCBC", "FF8A65", "FF5722", "E64A19", "BF360C",
            "F0F4C3", "DCE775", "CDDC39", "AFB42B", "827717",
            "DCEDC8", "AED581", "8BC34A", "689F38", "33691E",
            "C8E6C9", "81C784", "4CAF50", "388E3C", "1B5E20",
            "B2DFDB", "4DB6AC", "009688", "00796B", "004D40",
            "B2EBF2", "4DD0E1", "00BCD4", "0097A7", "006064",
            "BBDEFB", "64B5F6", "2196F3", "1976D2", "0D47A1",
            "C5CAE9", "7986CB", "3F51B5", "303F9F", "1A237E",
            "D1C4E9", "9575CD", "673AB7", "512DA8", "311B92",
            "E1BEE7", "BA68C8", "9C27B0", "7B1FA2", "4A148C",
            "F8BBD0", "F06292", "E91E63", "C2185B", "880E4F"
    };

    private PhotoEditorActivity photoEditorActivity;

    /**
     * The listener is set before findID, so it is already in place when findID starts building the
     * swatches.
     */
    public ListColor(PhotoEditorActivity photoEditorActivity, View v) {
        this.photoEditorActivity = photoEditorActivity;
        setOnListColor(photoEditorActivity);
        findID(v);
    }

    /**
     * Views
     **/
    private RelativeLayout layoutListColor;
    private LinearLayout btnPickColor;
    private LinearLayout listColor;
    private ProgressBar loadingListColor;
    private ImageView colorCancel, colorApply;

    private void findID(View v) {
        layoutListColor = (RelativeLayout) v.findViewById(R.id.layoutListColor);
        // Consume clicks so they don't reach the views below
        layoutListColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // One shared handler covers all three buttons. OnCustomClick tells apart only
        // btnPickColor, so cancel and apply behave the same.
        btnPickColor = (LinearLayout) v.findViewById(R.id.btnPickColor);
        listColor = (LinearLayout) v.findViewById(R.id.listColor);
        loadingListColor = (ProgressBar) v.findViewById(R.id.loadingListColor);
        colorCancel = (ImageView) v.findViewById(R.id.colorCancel);
        colorApply = (ImageView) v.findViewById(R.id.colorApply);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPickColor, this);
        // Runs last because its completion step uses loadingListColor and listColor, which the
        // lines above assign.
        loadColor();
    }

    /**
     * load color
     */
    private void loadColor() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // Holds the row built in onDoBackGround until onCompleted attaches it, so the two
            // callbacks share this one row.
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean flag) {
                int size = arrayColor.length;
                mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity, R.layout.layout_linearlayout, null);
                for (int i = 0; i < size; i++) {
                    LinearLayout mLinearLayoutItem = (LinearLayout) View.inflate(photoEditorActivity, R.layout.item_color, null);
                    ImageView mImageView = (ImageView) mLinearLayoutItem.findViewById(R.id.bgColor);
                    // The '#' is added because the table omits it. A six-digit code parses as
                    // fully opaque, for example "FFC107" becomes 0xFFFFC107.
                    int mColor = Color.parseColor("#" + arrayColor[i]);
                    mImageView.setBackgroundColor(mColor);
                    // Each swatch captures its own parsed color, so a tap reports that exact int.
                    setOnClickColor(mLinearLayoutItem, mColor);
                    mLinearLayout.addView(mLinearLayoutItem);
                }
            }

            @Override
            public void onCompleted() {
                loadingListColor.setVisibility(View.GONE);
                Animation mAnimationFadeOut = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                loadingListColor.startAnimation(mAnimationFadeOut);
                // Only now is the built row added to listColor, after the spinner has been hidden.
                listColor.addView(mLinearLayout);
                Animation mAnimationFadeIn = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                listColor.startAnimation(mAnimationFadeIn);
            }
        });
    }

    private void setOnClickColor(LinearLayout btn, int color) {
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btn, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View btn, MotionEvent ev) {
                // Taps are ignored while no listener is set, for example after
                // setOnListColor(null).
                if (onListColor != null) {
                    onListColor.OnItemColorClick(color);
                }
            }
        });
    }

    public void setVisibleLayout(final int visible) {
        // Returns early when the layout already has the requested visibility, so an already-open
        // strip does not replay its fade-in.
        if (layoutListColor.getVisibility() == visible) {
            return;
        }
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                layoutListColor.setVisibility(visible);
                // Only showing the strip animates. Hiding it with GONE or INVISIBLE takes effect
                // with no fade.
                if (visible == View.VISIBLE) {
                    Animation mAnimationFadeIn = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                    layoutListColor.startAnimation(mAnimationFadeIn);
                }
            }
        });
    }

    private OnListColor onListColor;

    public OnListColor getOnListColor() {
        return onListColor;
    }

    public void setOnListColor(OnListColor onListColor) {
        this.onListColor = onListColor;
    }

    /**
     * Hide the color list and show the top tools again
     */
    private void colorCancel() {
        // The strip is hidden first and the top tools are shown after, through the activity's
        // getToolsTop.
        setVisibleLayout(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * @return true if the color list was visible and has been closed
     */
    public boolean onBackPressed() {
        // The strip is closed only when it is VISIBLE. A return of false leaves the back press to
        // the caller.
        if (layoutListColor.getVisibility() == View.VISIBLE) {
            colorCancel();
            return true;
        } else return false;
    }

    @Override
    public void OnCustomClick(View v, MotionEvent ev) {
        // Any click source other than btnPickColor closes the strip. That covers both colorCancel
        // and colorApply.
        if (v.getId() == R.id.btnPickColor) {
            photoEditorActivity.showDialogSelectColor(photoEditorActivity);
        } else {
            colorCancel();
        }
    }
}
