// Stand-in for AndEngine's RenderSurfaceView (org.andengine.opengl.view), written for this app's callers; draws nothing.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/**
 * A plain View in place of the GL surface. After a layout pass (any size) it tells its renderer
 * listener onSurfaceCreated() once and onSurfaceChanged(w, h) whenever the size changes, and it
 * passes its MotionEvents to the engine (which turns them into scene TouchEvents).
 */
public class RenderSurfaceView extends View {
    private Engine mEngine;
    private IRendererListener mRendererListener;
    private boolean mSurfaceCreated;
    private int mSurfaceWidth = -1, mSurfaceHeight = -1;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
        mEngine = pEngine;
        mRendererListener = pRendererListener;
        if (isLaidOut()) {
            onSurface(getWidth(), getHeight());
        }
    }

    public Engine getEngine() {
        return mEngine;
    }

    /** As on a device, the surface follows the layout pass (its global-layout listeners included). */
    private final Runnable mSurfaceUpdate = new Runnable() {
        @Override
        public void run() {
            onSurface(getWidth(), getHeight());
        }
    };

    /**
     * There is no onMeasure override, so the size is whatever layout gives, while AndEngine's view
     * measures itself through the engine's resolution policy.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeCallbacks(mSurfaceUpdate);
        // Callbacks arrive on the UI thread through post, while AndEngine's come on the GL thread
        // from its renderer.
        post(mSurfaceUpdate);
    }

    private void onSurface(int pWidth, int pHeight) {
        if (mRendererListener == null) {
            return;
        }
        if (mEngine != null) {
            mEngine.setSurfaceSize(pWidth, pHeight);
        }
        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            mRendererListener.onSurfaceCreated();
        }
        if (pWidth != mSurfaceWidth || pHeight != mSurfaceHeight) {
            mSurfaceWidth = pWidth;
            mSurfaceHeight = pHeight;
            mRendererListener.onSurfaceChanged(pWidth, pHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        return mEngine != null ? mEngine.onTouch(this, pEvent) : super.onTouchEvent(pEvent);
    }
}
