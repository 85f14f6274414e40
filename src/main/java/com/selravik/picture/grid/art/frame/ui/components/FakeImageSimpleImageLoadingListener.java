/*
 * Gives subclasses of the image loader's simple listener one ImageView, passed in at construction
 * and kept final in fakeView for their overridden callbacks.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loading listener of a download whose bitmap is wanted by the listener, not shown in a view. It
 * keeps the shared off-screen ImageView.
 */
public class FakeImageSimpleImageLoadingListener extends SimpleImageLoadingListener {
    protected final ImageView fakeView;

    public FakeImageSimpleImageLoadingListener(ImageView fakeView) {
        this.fakeView = fakeView;
    }
}
