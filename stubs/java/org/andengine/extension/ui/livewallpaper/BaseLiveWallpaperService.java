// Stand-in for AndEngine's live-wallpaper extension BaseLiveWallpaperService
// (org.andengine.extension.ui.livewallpaper), written for this app's callers; draws nothing.
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * A live wallpaper running an AndEngine game. When the service is created it builds the game:
 * onCreateEngineOptions(), the engine, then onCreateResources -> onCreateScene (the scene is set
 * on the engine) -> onPopulateScene -> the engine starts, each step started by the previous
 * step's callback. Its wallpaper engine has touch events on and forwards visibility (onResume /
 * onPause), offsets (onOffsetsChanged) and touches (onTouchEvent) to the service's hooks.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    protected org.andengine.engine.Engine mEngine;
    protected EngineOptions mEngineOptions;
    private boolean mGameCreated;

    @Override
    public void onCreate() {
        super.onCreate();
        mEngineOptions = onCreateEngineOptions();
        mEngine = new org.andengine.engine.Engine(mEngineOptions);
        try {
            onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    try {
                        onCreateScene(new OnCreateSceneCallback() {
                            @Override
                            public void onCreateSceneFinished(final Scene pScene) {
                                mEngine.setScene(pScene);
                                try {
                                    onPopulateScene(pScene, new OnPopulateSceneCallback() {
                                        @Override
                                        public void onPopulateSceneFinished() {
                                            mGameCreated = true;
                                            mEngine.start();
                                        }
                                    });
                                } catch (Exception e) {
                                    throw new RuntimeException("onPopulateScene failed", e);
                                }
                            }
                        });
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new RuntimeException("onCreateScene failed", e);
                    }
                }
            });
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("onCreateResources failed", e);
        }
    }

    @Override
    public void onDestroy() {
        mEngine.stop();
        super.onDestroy();
    }

    public org.andengine.engine.Engine getEngine() { return mEngine; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
    public TextureManager getTextureManager() { return mEngine.getTextureManager(); }

    /** The wallpaper became visible. */
    protected synchronized void onResume() {
        if (mGameCreated) mEngine.start();
    }

    /** The wallpaper became hidden. */
    protected void onPause() {
        mEngine.stop();
    }

    protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
    }

    /** A touch on the home screen; passed on to the engine (and so to the scene). */
    protected void onTouchEvent(MotionEvent pEvent) {
        mEngine.onTouch(null, pEvent);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new GameWallpaperEngine();
    }

    /** The system's wallpaper engine; it forwards its events to the service's hooks. */
    public class GameWallpaperEngine extends WallpaperService.Engine {
        @Override
        public void onCreate(SurfaceHolder pSurfaceHolder) {
            super.onCreate(pSurfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder pHolder, int pFormat, int pWidth, int pHeight) {
            super.onSurfaceChanged(pHolder, pFormat, pWidth, pHeight);
            // Only the surface size is passed on, and no OpenGL surface or renderer is set up;
            // AndEngine's live wallpaper engine draws the scene with OpenGL ES.
            BaseLiveWallpaperService.this.mEngine.setSurfaceSize(pWidth, pHeight);
        }

        @Override
        public void onVisibilityChanged(boolean pVisible) {
            super.onVisibilityChanged(pVisible);
            if (pVisible) {
                BaseLiveWallpaperService.this.onResume();
            } else {
                BaseLiveWallpaperService.this.onPause();
            }
        }

        @Override
        public void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
            super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
            BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent pEvent) {
            super.onTouchEvent(pEvent);
            BaseLiveWallpaperService.this.onTouchEvent(pEvent);
        }
    }
}
