// Stand-in for AndEngine's Scene (org.andengine.entity.scene), written for this app's callers; draws nothing.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Root of a scene tree. Touches (in scene coordinates) go to the registered touch areas that
 * contain them, in registration order (back to front) or, after setOnAreaTouchTraversalFrontToBack,
 * last-registered first; the first area returning true takes the touch. With binding on action
 * down, a pointer's later moves/up go first to the area (or scene listener) that took its down.
 * What no area takes goes to the scene touch listener.
 */
public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
    private final Map<Integer, ITouchArea> mAreaBindings = new HashMap<Integer, ITouchArea>();
    private final Map<Integer, IOnSceneTouchListener> mListenerBindings = new HashMap<Integer, IOnSceneTouchListener>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private boolean mFrontToBack;
    private boolean mAreaBindingOnDown, mAreaBindingOnMove, mListenerBindingOnDown;
    private Background mBackground = new Background(0, 0, 0);

    public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        synchronized (mAreaBindings) {
            mAreaBindings.values().remove(pTouchArea);
        }
        return mTouchAreas.remove(pTouchArea);
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
    public void setOnAreaTouchTraversalFrontToBack() { mFrontToBack = true; }
    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) { mAreaBindingOnDown = pEnabled; }
    public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) { mAreaBindingOnMove = pEnabled; }
    public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) { mListenerBindingOnDown = pEnabled; }
    public Background getBackground() { return mBackground; }
    public void setBackground(Background pBackground) { mBackground = pBackground; }

    private static boolean handOver(ITouchArea pArea, TouchEvent pEvent) {
        float[] local = pArea.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
        return pArea.onAreaTouched(pEvent, local[0], local[1]);
    }

    /** Dispatches one touch in scene coordinates; returns true when something took it. */
    public boolean onSceneTouchEvent(TouchEvent pEvent) {
        Integer pointer = pEvent.getPointerID();
        boolean down = pEvent.isActionDown();
        boolean ends = pEvent.isActionUp() || pEvent.isActionCancel();
        ITouchArea bound = null;
        if (!down) {
            IOnSceneTouchListener boundListener;
            synchronized (mListenerBindings) {
                boundListener = mListenerBindings.get(pointer);
                if (boundListener != null && ends) mListenerBindings.remove(pointer);
            }
            if (boundListener != null && boundListener.onSceneTouchEvent(this, pEvent)) {
                return true;
            }
            synchronized (mAreaBindings) {
                bound = mAreaBindings.get(pointer);
                if (bound != null && ends) mAreaBindings.remove(pointer);
            }
            if (bound != null && handOver(bound, pEvent)) {
                return true;
            }
        }
        Object[] areas = mTouchAreas.toArray();
        for (int i = 0; i < areas.length; i++) {
            ITouchArea area = (ITouchArea) areas[mFrontToBack ? areas.length - 1 - i : i];
            if (area == bound || !area.contains(pEvent.getX(), pEvent.getY())) {
                continue;
            }
            if (handOver(area, pEvent)) {
                if ((mAreaBindingOnDown && down) || (mAreaBindingOnMove && pEvent.isActionMove())) {
                    synchronized (mAreaBindings) {
                        mAreaBindings.put(pointer, area);
                    }
                }
                return true;
            }
        }
        IOnSceneTouchListener listener = mOnSceneTouchListener;
        if (listener != null && listener.onSceneTouchEvent(this, pEvent)) {
            if (mListenerBindingOnDown && down) {
                synchronized (mListenerBindings) {
                    mListenerBindings.put(pointer, listener);
                }
            }
            return true;
        }
        return false;
    }
}
