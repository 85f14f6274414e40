/*
 * Turns download and load callbacks into four abstract hooks for subclasses: percentage progress,
 * completion, the loaded resource and failure. The Glide target callbacks run the parent's
 * handling first, then the matching hook.
 */
package com.selravik.picture.grid.art.frame.ui.widget.Glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

public abstract class GlideProgressTarget<T, Z> extends ProgressTarget<T,Z>{


    public GlideProgressTarget(T model, Target<Z> target) {
        super(model, target);
    }

    @Override
    public void onDownloading(long bytesRead, long expectedLength) {
        // The multiplication happens in long before the cast: 512 of 2048 bytes gives 51200 / 2048
        // = 25.
        onProgress((int) (100 * bytesRead / expectedLength));

    }

    @Override
    public void onDownloaded() {
    }

    /**
     * Delivery of the resource is what subclasses see as completion; onDownloaded and onConnecting
     * are not forwarded.
     */
    @Override
    public void onDelivered() {
        onCompleted();
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        onBitmap(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        onFailed(e, errorDrawable);
    }

    public abstract void onFailed(Exception e, Drawable errorDrawable);

    public abstract void onBitmap(Z resource, GlideAnimation<? super Z> glideAnimation);

    public abstract void onCompleted();

    public abstract void onProgress(int p);
}
