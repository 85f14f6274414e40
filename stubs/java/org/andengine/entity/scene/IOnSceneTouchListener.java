// Stand-in for AndEngine's IOnSceneTouchListener (org.andengine.entity.scene), written for this app's callers; draws nothing.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** Gets the scene touches that no touch area took. */
public interface IOnSceneTouchListener {
    boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
