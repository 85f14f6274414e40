// Stand-in for AndEngine's TouchEvent (org.andengine.input.touch), written for this app's callers; draws nothing.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * One pointer's touch in scene coordinates. Multi-touch pointer downs/ups arrive as plain
 * ACTION_DOWN/ACTION_UP with their pointer id.
 */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    private final float mX, mY;
    private final int mAction;
    private final int mPointerID;
    private final MotionEvent mMotionEvent;

    public TouchEvent(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent) {
        mX = pX;
        mY = pY;
        mAction = pAction;
        mPointerID = pPointerID;
        mMotionEvent = pMotionEvent;
    }

    public static TouchEvent obtain(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent) {
        // This makes a new event on each call, while AndEngine's obtain takes one from a pool that
        // recycle() gives it back to.
        return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public int getAction() { return mAction; }
    public int getPointerID() { return mPointerID; }
    public boolean isActionDown() { return mAction == ACTION_DOWN; }
    public boolean isActionUp() { return mAction == ACTION_UP; }
    public boolean isActionMove() { return mAction == ACTION_MOVE; }
    public boolean isActionCancel() { return mAction == ACTION_CANCEL; }

    @Override
    public String toString() {
        return "TouchEvent[action=" + mAction + ", pointer=" + mPointerID + ", x=" + mX + ", y=" + mY + "]";
    }
}
