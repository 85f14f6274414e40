/*
 * Builds and wires the Android-view version of the main menu for a MenuActivity: it applies a
 * custom font to the menu labels, sizes the photo area from the screen width, animates a trigger
 * image, requests a native ad, and routes taps on six menu buttons back to the activity. The
 * static handlerMenuNative entry point runs findId before setOnClick, because setOnClick uses the
 * button fields that findId fills in. Every action ends in a call on the shared MenuActivity,
 * which is held for the life of this object.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.R;
import com.bumptech.glide.Glide;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class MenuNative implements View.OnClickListener {

    /**
     * Set in findId and used later by the click, touch and ad callbacks, so those callbacks depend
     * on findId having run first.
     */
    private MenuActivity menuActivity;
    private Typeface typeface;
    private LinearLayout mainViewLayoutMenu;
    private LinearLayout layoutAdsNativeAdmob;
    private LinearLayout layoutPhotoMenu;

    private LinearLayout btnPhotoFrames;
    private LinearLayout btnPhotoEditor;
    private LinearLayout btnPhotoCollage;
    private LinearLayout btnTattooPhoto;
    private LinearLayout btnPhotoGallery;
    private LinearLayout btnPhotoRate;
    private TextView txtNameApp;

    private ImageView btnTriggerAds;


    public MenuNative() {

    }

    /**
     * Creates a fresh handler for each call; the instance stays alive only through the listeners
     * it registers on the activity's views.
     */
    public static void handlerMenuNative(MenuActivity menuActivity) {
        MenuNative handlerMenu = new MenuNative();
        handlerMenu.findId(menuActivity);
        handlerMenu.setOnClick();
    }

    /**
     * Must run after the activity's content view holds all the looked-up ids, since every
     * findViewById result is cast and dereferenced with no null check.
     */
    public void findId(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;

        typeface = Typeface.createFromAsset(menuActivity.getAssets(), "textfont/myfont.otf");
        // All seven menu labels get the same face; the casts assume each id is a TextView in the
        // layout.
        if (typeface != null) {
            ((TextView) menuActivity.findViewById(R.id.txtNameApp)).setTypeface(typeface);
            ((TextView) menuActivity.findViewById(R.id.txtPhotoFrames)).setTypeface(typeface);
            ((TextView) menuActivity.findViewById(R.id.txtPhotoEditor)).setTypeface(typeface);
            ((TextView) menuActivity.findViewById(R.id.txtPhotoCollage)).setTypeface(typeface);
            ((TextView) menuActivity.findViewById(R.id.txtTattooPhoto)).setTypeface(typeface);
            ((TextView) menuActivity.findViewById(R.id.txtPhotoGallery)).setTypeface(typeface);
            ((TextView) menuActivity.findViewById(R.id.txtPhotoRate)).setTypeface(typeface);
        }

        mainViewLayoutMenu = (LinearLayout) menuActivity.findViewById(R.id.mainViewLayoutMenu);
        layoutPhotoMenu = (LinearLayout) menuActivity.findViewById(R.id.layoutPhotoMenu);
        layoutAdsNativeAdmob = (LinearLayout) menuActivity.findViewById(R.id.layoutAdsNativeAdmob);
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(menuActivity);

        // Sets the photo area to a 510:720 ratio of the screen width using integer math, e.g. a
        // 1080 px wide screen gives 1080 * 510 / 720 = 765 px; a loaded ad later replaces this
        // value.
        layoutPhotoMenu.getLayoutParams().height = (displayMetrics.widthPixels * 510) / 720;

        btnPhotoFrames = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoFrames);
        btnPhotoEditor = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoEditor);
        btnPhotoCollage = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoCollage);
        btnTattooPhoto = (LinearLayout) menuActivity.findViewById(R.id.btnTattooPhoto);
        btnPhotoGallery = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoGallery);
        btnPhotoRate = (LinearLayout) menuActivity.findViewById(R.id.btnPhotoRate);

        btnTriggerAds = (ImageView) menuActivity.findViewById(R.id.btnTriggerAds);
        // Tapping the animated trigger image opens or closes the activity's slide menu instead of
        // starting a feature.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnTriggerAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent e) {
                menuActivity.toggleSlideMenu();
            }
        });

        // Uses the same drawable as both the GIF and its placeholder, so the still image shows
        // until the animation is ready.
        Glide.with(menuActivity)
                .load(R.drawable.trigger_ads)
                .asGif()
                .placeholder(R.drawable.trigger_ads)
                .crossFade()
                .into(btnTriggerAds);

        // Places a 300dp native ad into layoutAdsNativeAdmob, using the ad key exposed by
        // MenuActivity; the close and fail callbacks do nothing, so on failure the width-based
        // height from above stays in place.
        AdManager.getInstance().createAdvancedAndAddView(menuActivity, layoutAdsNativeAdmob, AdSizeAdvanced.HEIGHT_300DP, new OnAdsListener() {
            @Override
            public void OnLoaded() {
                // On a successful load, resizes the photo area to the ad's 300dp height converted
                // to pixels for this screen density.
                int heightAdmob = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_300DP.getValue(), menuActivity);
                layoutPhotoMenu.getLayoutParams().height = heightAdmob;
            }

            @Override
            public void OnCloseAds() {

            }

            @Override
            public void OnLoadFail() {

            }
        }, menuActivity.keyAdvanced_1);

    }

    /**
     * Sends all six menu buttons to this object's onClick, which tells them apart by view id.
     */
    private void setOnClick() {
        btnPhotoFrames.setOnClickListener(this);
        btnPhotoEditor.setOnClickListener(this);
        btnPhotoCollage.setOnClickListener(this);
        btnTattooPhoto.setOnClickListener(this);
        btnPhotoGallery.setOnClickListener(this);
        btnPhotoRate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not handled below fall through to the empty
        // default.
        int id = v.getId();
        switch (id) {
            case R.id.btnPhotoFrames:
                Intent intent = new Intent(menuActivity, PhotoFrameActivity.class);
                // Starts the frame screen expecting a result, with 106 as the request code that
                // the activity's result handling receives.
                menuActivity.startActivityForResult(intent, 106);
                break;

            case R.id.btnPhotoEditor:
                // The editor and tattoo buttons share one picker entry point; the boolean argument
                // is the only thing that separates the two paths.
                menuActivity.nextPicImageForPhotoEditor(false);
                break;

            case R.id.btnPhotoCollage:
                menuActivity.nextPicListImageForPhotoCollage();
                break;

            case R.id.btnTattooPhoto:
                menuActivity.nextPicImageForPhotoEditor(true);
                break;

            case R.id.btnPhotoGallery:
                // Runs the gallery step through UtilLib's handler, and opens the user's photos
                // only when isPermissionAllow returns true for read access to external storage.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        if (UtilLib.getInstance().isPermissionAllow(menuActivity, 107, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            menuActivity.openMyPhoto();
                        }
                    }
                });

                break;

            case R.id.btnPhotoRate:
                // Opens this app's own details page, looked up by the activity's package name.
                UtilLib.getInstance().showDetailApp(menuActivity, menuActivity.getPackageName());
                break;

            default:
                break;
        }
    }
}
