// Stand-in for AndEngine's Engine (org.andengine.engine), written for this app's callers; draws nothing.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Steps the game while it runs: a Handler on the main looper fires about every 16 ms, and each
 * step (holding the engine lock) runs the queued runOnUpdateThread runnables, the engine's update
 * handlers, the scene tree (modifiers, update handlers, children) and the camera's HUD, with the
 * seconds elapsed on the clock (SystemClock.uptimeMillis). Touches from the surface are turned
 * into scene-coordinate TouchEvents and dispatched at once while it runs.
 */
public class Engine {
    /** The lock held during every step and touch dispatch. */
    public static class EngineLock extends ReentrantLock {
        public EngineLock(boolean pFair) {
            super(pFair);
        }
    }

    public static final long STEP_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final EngineLock mEngineLock = new EngineLock(false);
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRunning;
    private long mLastTick;
    private Scene mScene;
    private int mSurfaceWidth, mSurfaceHeight;

    /**
     * Here each step runs on the main looper and draws nothing. AndEngine runs onUpdate on its own
     * update thread and renders the scene through its OpenGL renderer.
     */
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float seconds = (now - mLastTick) / 1000f;
            mLastTick = now;
            onUpdate(seconds);
            if (mRunning) {
                mHandler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mStep, STEP_MILLIS);
        }
    }

    public synchronized void stop() {
        if (mRunning) {
            mRunning = false;
            mHandler.removeCallbacks(mStep);
        }
    }

    public boolean isRunning() { return mRunning; }
    public EngineLock getEngineLock() { return mEngineLock; }
    public Camera getCamera() { return mEngineOptions.getCamera(); }
    public void setScene(Scene pScene) { mScene = pScene; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.remove(pUpdateHandler); }

    /** Queues the runnable for the start of the next step (so it waits while the engine is stopped). */
    public void runOnUpdateThread(Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    /** One step of the game; normally called by the engine's own Handler. */
    public void onUpdate(float pSecondsElapsed) {
        mEngineLock.lock();
        try {
            List<Runnable> runnables;
            synchronized (mUpdateThreadRunnables) {
                runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
                mUpdateThreadRunnables.clear();
            }
            for (Runnable runnable : runnables) {
                runnable.run();
            }
            for (IUpdateHandler handler : mUpdateHandlers) {
                handler.onUpdate(pSecondsElapsed);
            }
            Scene scene = mScene;
            if (scene != null) {
                scene.onUpdate(pSecondsElapsed);
            }
            Camera camera = getCamera();
            if (camera != null) {
                camera.onUpdate(pSecondsElapsed);
            }
        } finally {
            mEngineLock.unlock();
        }
    }

    public void setSurfaceSize(int pWidth, int pHeight) {
        mSurfaceWidth = pWidth;
        mSurfaceHeight = pHeight;
    }

    public int getSurfaceHeight() { return mSurfaceHeight; }

    /**
     * Turns a MotionEvent in surface pixels into TouchEvents (one per pointer concerned; pointer
     * downs/ups become DOWN/UP with their pointer id, and only pointer id 0 is passed on unless
     * multi-touch is on) and dispatches them. Ignored while the engine is stopped.
     */
    public boolean onTouch(View pView, MotionEvent pEvent) {
        if (!mRunning) {
            return false;
        }
        boolean multiTouch = mEngineOptions.getTouchOptions().needsMultiTouch();
        int masked = pEvent.getActionMasked();
        int actionIndex = pEvent.getActionIndex();
        switch (masked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                dispatchPointer(pEvent, actionIndex, TouchEvent.ACTION_DOWN, multiTouch);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                dispatchPointer(pEvent, actionIndex, TouchEvent.ACTION_UP, multiTouch);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < pEvent.getPointerCount(); i++) {
                    dispatchPointer(pEvent, i, masked, multiTouch);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void dispatchPointer(MotionEvent pEvent, int pIndex, int pAction, boolean pMultiTouch) {
        int pointerId = pEvent.getPointerId(pIndex);
        if (!pMultiTouch && pointerId != 0) {
            return;
        }
        float x = pEvent.getX(pIndex);
        float y = pEvent.getY(pIndex);
        Camera camera = getCamera();
        if (camera != null) {
            x = camera.getXMin() + (mSurfaceWidth > 0 ? x * camera.getWidth() / mSurfaceWidth : x);
            y = camera.getYMin() + (mSurfaceHeight > 0 ? y * camera.getHeight() / mSurfaceHeight : y);
        }
        onTouchEvent(TouchEvent.obtain(x, y, pAction, pointerId, pEvent));
    }

    /** Dispatches a touch already in scene coordinates: to the camera's HUD first, then the scene. */
    public boolean onTouchEvent(TouchEvent pTouchEvent) {
        mEngineLock.lock();
        try {
            Camera camera = getCamera();
            if (camera != null && camera.hasHUD() && camera.getHUD().onSceneTouchEvent(pTouchEvent)) {
                return true;
            }
            Scene scene = mScene;
            return scene != null && scene.onSceneTouchEvent(pTouchEvent);
        } finally {
            mEngineLock.unlock();
        }
    }
}
