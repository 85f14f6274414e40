/*
 * Looks up each view SavedPhotoActivity needs under a source view and stores it in the matching
 * activity field. unbind clears those fields when the activity is done with them. No listeners are
 * attached here: touch handling for these views is set up by the activity itself, so unbind only
 * has fields to null out.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravik.picture.grid.art.frame.R;

public class SavedPhotoActivity_ViewBinding implements Unbinder {
  private SavedPhotoActivity target;

  @UiThread
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target) {
    // Starts from the window's decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedPhotoActivity_ViewBinding(SavedPhotoActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type. The message
    // names the field, so a layout mismatch surfaces at bind time rather than as a later null.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_action_bar_title, "field 'textTitle'", TextView.class);
    target.textPhotoPath = Utils.findRequiredViewAsType(source, R.id.text_save_path, "field 'textPhotoPath'", TextView.class);
    target.buttonBackHome = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'buttonBackHome'", ImageView.class);
    target.buttonTopAds = Utils.findRequiredViewAsType(source, R.id.image_right_ads, "field 'buttonTopAds'", ImageView.class);
    // Looked up as a plain View, since no narrower type is needed.
    target.viewShadowTop = Utils.findRequiredView(source, R.id.view_shadow_top_common, "field 'viewShadowTop'");
    target.mImageShare = Utils.findRequiredViewAsType(source, R.id.image_share_photo, "field 'mImageShare'", LinearLayout.class);
    target.mImageSetWallpaper = Utils.findRequiredViewAsType(source, R.id.image_set_wallpaper, "field 'mImageSetWallpaper'", LinearLayout.class);
    target.mImageRateApp = Utils.findRequiredViewAsType(source, R.id.image_rate_app, "field 'mImageRateApp'", LinearLayout.class);
    target.imagePhotoSaved = Utils.findRequiredViewAsType(source, R.id.image_photo_saved, "field 'imagePhotoSaved'", ImageView.class);
    target.rootFooter = Utils.findRequiredViewAsType(source, R.id.linear_root_footer, "field 'rootFooter'", LinearLayout.class);
    target.mLayoutAds = Utils.findRequiredViewAsType(source, R.id.layoutAds, "field 'mLayoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedPhotoActivity target = this.target;
    // A second unbind fails here. target is cleared before the fields, so the binding stops
    // holding the activity even as it releases the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.textPhotoPath = null;
    target.buttonBackHome = null;
    target.buttonTopAds = null;
    target.viewShadowTop = null;
    target.mImageShare = null;
    target.mImageSetWallpaper = null;
    target.mImageRateApp = null;
    target.imagePhotoSaved = null;
    target.rootFooter = null;
    target.mLayoutAds = null;
  }
}
