/*
 * Links the grid and ad layout fields of ListFrameFragment to views found by id in the inflated
 * layout, and clears them on unbind. Both ids must be present with the declared types, or the
 * constructor throws.
 */
package com.selravik.picture.grid.art.frame.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selravik.picture.grid.art.frame.R;

public class ListFrameFragment_ViewBinding implements Unbinder {
  private ListFrameFragment target;

  @UiThread
  public ListFrameFragment_ViewBinding(ListFrameFragment target, View source) {
    this.target = target;

    target.mGridFrames = Utils.findRequiredViewAsType(source, R.id.grid_photo_Frames, "field 'mGridFrames'", GridView.class);
    target.mLayoutAdmob = Utils.findRequiredViewAsType(source, R.id.layout_ads_photo_frames, "field 'mLayoutAdmob'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFrameFragment target = this.target;
    // Only the first unbind clears the fields; any later call throws because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridFrames = null;
    target.mLayoutAdmob = null;
  }
}
