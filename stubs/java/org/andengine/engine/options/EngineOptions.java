// Stand-in for AndEngine's EngineOptions (org.andengine.engine.options), written for this app's callers; draws nothing.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/** What the engine is built from: camera, orientation, resolution policy, touch/render/audio flags. */
public class EngineOptions {
    /**
     * Fullscreen, orientation and policy are stored but have no getters here, unlike AndEngine's
     * EngineOptions.
     */
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final IResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();
    private final AudioOptions mAudioOptions = new AudioOptions();

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, IResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mFullscreen = pFullscreen;
        mScreenOrientation = pScreenOrientation;
        mResolutionPolicy = pResolutionPolicy;
        mCamera = pCamera;
    }

    public Camera getCamera() { return mCamera; }
    public TouchOptions getTouchOptions() { return mTouchOptions; }
    public RenderOptions getRenderOptions() { return mRenderOptions; }
    public AudioOptions getAudioOptions() { return mAudioOptions; }
}
