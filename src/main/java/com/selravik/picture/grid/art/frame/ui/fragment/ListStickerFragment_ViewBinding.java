/*
 * Links the sticker grid and ad layout fields of ListStickerFragment to views found by id in the
 * inflated layout, and clears them on unbind. Each lookup throws if its id is missing or the view
 * has another type.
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

public class ListStickerFragment_ViewBinding implements Unbinder {
  private ListStickerFragment target;

  @UiThread
  public ListStickerFragment_ViewBinding(ListStickerFragment target, View source) {
    this.target = target;

    target.mGridStickers = Utils.findRequiredViewAsType(source, R.id.grid_sticker, "field 'mGridStickers'", GridView.class);
    target.mLayoutAdmob = Utils.findRequiredViewAsType(source, R.id.layoutAdmob, "field 'mLayoutAdmob'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListStickerFragment target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridStickers = null;
    target.mLayoutAdmob = null;
  }
}
