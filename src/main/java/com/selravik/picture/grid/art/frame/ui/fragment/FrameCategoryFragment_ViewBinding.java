/*
 * Links the two view fields of FrameCategoryFragment to views found by id in the inflated layout,
 * and clears them again on unbind. Utils.findRequiredViewAsType throws when a view is absent or
 * has another type, so both ids must exist in the fragment's layout.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravik.picture.grid.art.frame.R;

public class FrameCategoryFragment_ViewBinding implements Unbinder {
  private FrameCategoryFragment target;

  @UiThread
  public FrameCategoryFragment_ViewBinding(FrameCategoryFragment target, View source) {
    this.target = target;

    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads_category_empty, "field 'layoutAds'", LinearLayout.class);
    target.mListCate = Utils.findRequiredViewAsType(source, R.id.list_frame_category, "field 'mListCate'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameCategoryFragment target = this.target;
    // unbind works once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAds = null;
    target.mListCate = null;
  }
}
