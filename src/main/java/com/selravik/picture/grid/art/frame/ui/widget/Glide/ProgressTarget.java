/*
 * Decorates any Glide Target with progress hooks and passes every Target call through to the
 * wrapped target, so that target still shows placeholders and results. Subclasses implement the
 * hooks, and model keeps the loaded model for them. The Target lifecycle sets the order:
 * onConnecting when the load starts, then onDownloaded before and onDelivered after the resource
 * reaches the wrapped target, or only onDelivered after a failure.
 */
package com.selravik.picture.grid.art.frame.ui.widget.Glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Wraps a Glide target and reports the phases of a load of model to hooks: connecting when the
 * load starts, downloaded and delivered when the resource is ready, delivered when it fails. All
 * Target calls are passed on to the wrapped target.
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {
    protected final T model;
    private final Target<Z> target;

    public ProgressTarget(T model, Target<Z> target) {
        this.model = model;
        this.target = target;
    }

    public abstract void onConnecting();

    public abstract void onDownloading(long bytesRead, long expectedLength);

    public abstract void onDownloaded();

    public abstract void onDelivered();

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The hook runs before the wrapped target receives the placeholder.
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        onDownloaded();
        target.onResourceReady(resource, glideAnimation);
        onDelivered();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failure never calls onDownloaded, but onDelivered still runs, so a subclass gets
        // onDelivered as the last hook whether the load succeeds or fails.
        target.onLoadFailed(e, errorDrawable);
        onDelivered();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Sizing and request bookkeeping stay with the wrapped target, so Glide measures and
        // tracks the real target rather than this wrapper.
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
