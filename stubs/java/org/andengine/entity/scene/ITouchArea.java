// Stand-in for AndEngine's ITouchArea (org.andengine.entity.scene), written for this app's callers; draws nothing.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** Something a Scene hit-tests touches against. */
public interface ITouchArea {
    boolean contains(float pSceneX, float pSceneY);

    float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY);

    /** Return true when the touch was taken. */
    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
