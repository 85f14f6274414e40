// Stand-in for AndEngine's HUD (org.andengine.engine.camera.hud), written for this app's callers; draws nothing.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene fixed to the camera; it is offered touches before the main scene. */
public class HUD extends Scene {
}
