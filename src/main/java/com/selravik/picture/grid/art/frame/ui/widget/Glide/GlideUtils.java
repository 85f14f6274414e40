/*
 * Builds a Glide bitmap target that requests the image at its original size and does nothing with
 * the delivered bitmap; failures only get the default handling.
 */
package com.selravik.picture.grid.art.frame.ui.widget.Glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

public class GlideUtils {

    public static SimpleTarget<Bitmap> generateSimpleTarget(){
        // A new target is made on each call, and SIZE_ORIGINAL in both dimensions asks Glide for
        // the image at its full size.
        return new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

            }
        };
    }

}
