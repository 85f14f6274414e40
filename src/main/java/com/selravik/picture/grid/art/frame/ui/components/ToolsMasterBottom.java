/*
 * Builds the photo editor's main bottom bar. The constructor records the editor type; findID must
 * come next, since every view field is null until it runs. findID looks up the feature buttons,
 * registers this class as their custom-touch callback with UtilLib, hides buttons that do not fit
 * the editor type, sizes the rest from the screen width and loads the animated ads icon.
 * OnCustomClick routes each press by view id to the OnToolsMasterBottom listener, which is the
 * activity, or shows an interstitial ad. setVisibleLayoutBottom shows or hides the bar with an
 * optional slide.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsMasterBottom;
import com.bumptech.glide.Glide;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ToolsMasterBottom implements OnCustomClickListener {

    private PhotoEditorActivity photoEditorActivity;
    private OnToolsMasterBottom onToolsMasterBottom;
    private TYPE_PHOTO_EDITOR type_photo_editor;

    /**
     * Layout Master
     */
    private LinearLayout layoutToolsMaster;
    /**
     * Stays 0 until the bar's first global layout pass, then holds its measured height; it is
     * readable directly or through getHeightLayoutBottom.
     */
    public int heightLayoutBottom = 0;

    /**
     * Description Button , ImageView
     */
    private LinearLayout btnFrame;
    private LinearLayout btnSticker;
    private LinearLayout btnFilter;
    private LinearLayout btnText;
    private LinearLayout btnColor;
    private LinearLayout btnShare;
    private LinearLayout btnBlur;
    private LinearLayout btnLayout;
    private LinearLayout btnCrop;
    private LinearLayout btnAddPhoto;
    private LinearLayout btnTriggerAds;


    private ImageView iconFrame;
    private ImageView iconSticker;
    private ImageView iconFilter;
    private ImageView iconText;
    private ImageView iconColor;
    private ImageView iconShare;
    private ImageView iconBlur;
    private ImageView iconLayout;
    private ImageView iconCrop;
    private ImageView iconAddPhoto;
    private ImageView iconTriggerAds;
    private TextView txtSticker;

    public ToolsMasterBottom(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
        // Read once, so the hidden-button set chosen in findID follows the type the activity had
        // at construction.
        type_photo_editor = photoEditorActivity.getType_photo_editor();
    }

    public void findID(View view) {
        layoutToolsMaster = (LinearLayout) view.findViewById(R.id.layoutToolsMaster);
        // The listener removes itself after the first layout pass, so the height is captured once,
        // and later size changes are not tracked.
        layoutToolsMaster.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                heightLayoutBottom = layoutToolsMaster.getHeight();
                ExtraUtils.removeGlobalOnLayoutListener(layoutToolsMaster, this);
            }
        });

        btnFrame = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnFrame);
        btnSticker = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnSticker);
        btnFilter = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnFilter);
        btnText = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnText);
        btnColor = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnColor);
        btnShare = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnShare);
        btnBlur = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnBlur);
        btnLayout = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnLayout);
        btnCrop = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnCrop);
        btnAddPhoto = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnAddPhoto);
        btnTriggerAds = (LinearLayout) layoutToolsMaster.findViewById(R.id.btnTriggerAds);


        iconFrame = (ImageView) layoutToolsMaster.findViewById(R.id.iconFrame);
        iconSticker = (ImageView) layoutToolsMaster.findViewById(R.id.iconSticker);
        iconFilter = (ImageView) layoutToolsMaster.findViewById(R.id.iconFilter);
        iconText = (ImageView) layoutToolsMaster.findViewById(R.id.iconText);
        iconColor = (ImageView) layoutToolsMaster.findViewById(R.id.iconColor);
        iconShare = (ImageView) layoutToolsMaster.findViewById(R.id.iconShare);
        iconBlur = (ImageView) layoutToolsMaster.findViewById(R.id.iconBlur);
        iconLayout = (ImageView) layoutToolsMaster.findViewById(R.id.iconLayout);
        iconCrop = (ImageView) layoutToolsMaster.findViewById(R.id.iconCrop);
        iconAddPhoto = (ImageView) layoutToolsMaster.findViewById(R.id.iconAddPhoto);
        iconTriggerAds = (ImageView) layoutToolsMaster.findViewById(R.id.iconTriggerAds);

        txtSticker = (TextView) layoutToolsMaster.findViewById(R.id.txtSticker);


        // Only the button containers are registered, not the icons or the label inside them, and
        // every press comes back to OnCustomClick.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnFrame, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnSticker, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnFilter, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnText, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnColor, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBlur, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnLayout, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnCrop, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnAddPhoto, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnTriggerAds, this);


        /**
         * Hide the buttons that don't apply to the current editor type
         */

        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            btnLayout.setVisibility(View.GONE);
            btnColor.setVisibility(View.GONE);
            btnAddPhoto.setVisibility(View.GONE);
            btnFrame.setVisibility(View.GONE);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            btnBlur.setVisibility(View.GONE);
            btnCrop.setVisibility(View.GONE);
            btnAddPhoto.setVisibility(View.GONE);
            btnFrame.setVisibility(View.GONE);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            btnLayout.setVisibility(View.GONE);
            btnColor.setVisibility(View.GONE);
            btnBlur.setVisibility(View.GONE);
            btnCrop.setVisibility(View.GONE);
        }


        /**
         * Set size
         */

        int widthButton = (int) (ConfigScreen.SCREENWIDTH / 5.5f);
        btnFrame.getLayoutParams().width = widthButton;
        btnSticker.getLayoutParams().width = widthButton;
        btnFilter.getLayoutParams().width = widthButton;
        btnText.getLayoutParams().width = widthButton;
        btnColor.getLayoutParams().width = widthButton;
        btnShare.getLayoutParams().width = widthButton;
        btnBlur.getLayoutParams().width = widthButton;
        btnLayout.getLayoutParams().width = widthButton;
        btnCrop.getLayoutParams().width = widthButton;
        btnAddPhoto.getLayoutParams().width = widthButton;
        btnTriggerAds.getLayoutParams().width = widthButton;

        // The same drawable is the placeholder, so it appears still until Glide has decoded it as
        // a GIF, then cross-fades to the animation.
        Glide.with(photoEditorActivity).load(R.drawable.trigger_ads)
                .asGif()
                .placeholder(R.drawable.trigger_ads)
                .crossFade()
                .into(iconTriggerAds);


        // The activity becomes the listener; OnCustomClick calls it without a null check, so
        // findID must run before any press.
        setOnToolsMasterBottom(photoEditorActivity);

    }

    void setWHButton(ImageView view, int w, int h) {
        view.getLayoutParams().height = h;
        view.getLayoutParams().width = w;
    }

    /**
     * Writes both dimensions into the view's existing layout params, which must already be set.
     */
    void setWHButton(ImageView view, int heightAndWidth) {
        view.getLayoutParams().height = heightAndWidth;
        view.getLayoutParams().width = heightAndWidth;
    }

    /** SET VISIBLE LAYOUT TOOLS MASTER
     * @param visible     new visibility of the layout
     * @param isAnimation whether to slide the layout in or out
     */
    public void setVisibleLayoutBottom(final int visible, final boolean isAnimation) {
        // The check uses the visibility at call time. Two quick opposite requests both pass it and
        // are applied in the order they run.
        if (visible == layoutToolsMaster.getVisibility()) {
            return;
        }

        UtilLib.getInstance().handlerDoWork(new IHandler() {

            @Override
            public void doWork() {
                layoutToolsMaster.setVisibility(visible);
                // Without animation only the visibility changes. With animation, only VISIBLE and
                // GONE get a slide, so INVISIBLE just switches instantly.
                if (!isAnimation)
                    return;
                if (visible == View.VISIBLE) {

                    Animation slideUpAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_bottom);
                    layoutToolsMaster.startAnimation(slideUpAnimation);

                } else if (visible == View.GONE) {

                    Animation slideDownAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_bottom);
                    layoutToolsMaster.startAnimation(slideDownAnimation);

                }
            }
        });
    }


    public OnToolsMasterBottom getOnToolsMasterBottom() {
        return onToolsMasterBottom;
    }

    public void setOnToolsMasterBottom(OnToolsMasterBottom onToolsMasterBottom) {
        this.onToolsMasterBottom = onToolsMasterBottom;
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {

        // The press is routed by view id alone, and ids not listed are ignored.
        int id = view.getId();
        switch (id) {
            case R.id.btnFrame:
                onToolsMasterBottom.OnFrameClick();
                break;
            case R.id.btnSticker:
                onToolsMasterBottom.OnStickerClick();
                break;
            case R.id.btnFilter:
                onToolsMasterBottom.OnFilterClick();
                break;
            case R.id.btnText:
                onToolsMasterBottom.OnTextClick();
                break;
            case R.id.btnColor:
                onToolsMasterBottom.OnColorClick();
                break;
            case R.id.btnShare:
                onToolsMasterBottom.OnShareClick();
                break;
            case R.id.btnBlur:
                onToolsMasterBottom.OnBlurClick();
                break;
            case R.id.btnLayout:
                onToolsMasterBottom.OnLayoutClick();
                break;
            case R.id.btnCrop:
                onToolsMasterBottom.OnCropClick();
                break;
            case R.id.btnAddPhoto:
                onToolsMasterBottom.OnAddPhotoClick();
                break;

            case R.id.btnTriggerAds:
                // The ads button is handled here directly rather than through the listener, and it
                // passes null to showInterstitialAd.
                AdManager.getInstance().showInterstitialAd(null);
                break;


            default:
                break;
        }

    }

    /**
     * Switches the sticker button's icon and label to tattoo
     */
    public void changeIconAndTextStickerToTattoo() {
        // Changes the icon view's background (not its image source) and sets the label from a
        // string resource.
        iconSticker.setBackgroundResource(R.drawable.icon_tattoo);
        txtSticker.setText(photoEditorActivity.getString(R.string.text_tool_tattoo));
    }


    public int getHeightLayoutBottom() {
        // Returns 0 until the first layout pass after findID has run.
        return heightLayoutBottom;
    }

}
