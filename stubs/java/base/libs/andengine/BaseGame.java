// Stand-in for the app maker's base library class base.libs.andengine.BaseGame (an AndEngine game
// activity on the support FragmentActivity), written for this app's callers; draws nothing.
package base.libs.andengine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;

import java.util.ArrayList;

/**
 * An AndEngine game activity. onCreate: iniConfigScreen() (screen size from the display),
 * onCreateEngineOptions(), the engine, onSetContentView(). When its RenderSurfaceView is first
 * laid out (onSurfaceCreated): onCreateResources(), onCreateScene() (makes mainScene), the scene
 * is set on the engine and the engine starts (if resumed). onPause stops the engine, onResume
 * starts it again, onDestroy stops it.
 */
public abstract class BaseGame extends FragmentActivity implements IRendererListener {
    private static final String TAG = "BaseGame";

    protected Engine mEngine;
    protected EngineOptions mEngineOptions;
    protected Camera mCamera;
    protected HUD mHud;
    protected RenderSurfaceView mRenderSurfaceView;
    protected boolean isMultiTouch;
    public Scene mainScene;
    public FrameLayout mainView;
    public LinearLayout layoutAdsPhotoEditor;
    public VertexBufferObjectManager mVertexBufferObjectManager;
    private boolean mGameCreated;
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        iniConfigScreen();
        mEngineOptions = onCreateEngineOptions();
        if (mCamera == null) {
            mCamera = mEngineOptions.getCamera();
        }
        mEngine = new Engine(mEngineOptions);
        mVertexBufferObjectManager = mEngine.getVertexBufferObjectManager();
        onSetContentView();
    }

    /** Screen size (pixels) from the display into ConfigScreen. */
    public void iniConfigScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ConfigScreen.SCREENWIDTH = metrics.widthPixels;
        ConfigScreen.SCREENHEIGHT = metrics.heightPixels;
        ConfigScreen.mRatioResolutionPolicy = new RatioResolutionPolicy(metrics.widthPixels, metrics.heightPixels);
    }

    /** A screen-sized camera, ConfigScreen's orientation and policy, multi-touch as set; stored in mEngineOptions. */
    public EngineOptions onCreateEngineOptions() {
        mCamera = new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation, ConfigScreen.mRatioResolutionPolicy, mCamera);
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(isMultiTouch);
        return mEngineOptions;
    }

    /** Default content: mainView, a FrameLayout holding a full-size RenderSurfaceView rendering mEngine for this activity. */
    protected void onSetContentView() {
        mainView = new FrameLayout(this);
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        mainView.addView(mRenderSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mainView);
    }

    /** Nothing to load by default. */
    protected void onCreateResources() {
    }

    /** Makes mainScene (and puts mHud, if any, on the camera). */
    protected Scene onCreateScene() {
        mainScene = new Scene();
        if (mHud != null && mCamera != null) {
            mCamera.setHUD(mHud);
        }
        return mainScene;
    }

    @Override
    public void onSurfaceCreated() {
        if (mGameCreated) {
            return;
        }
        mGameCreated = true;
        onCreateResources();
        mEngine.setScene(onCreateScene());
        if (mResumed) {
            mEngine.start();
        }
    }

    @Override
    public void onSurfaceChanged(int pWidth, int pHeight) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        if (mGameCreated) {
            mEngine.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        mEngine.stop();
    }

    @Override
    protected void onDestroy() {
        mEngine.stop();
        super.onDestroy();
    }

    public Engine getEngine() { return mEngine; }
    public RenderSurfaceView getRenderSurfaceView() { return mRenderSurfaceView; }
    public Scene getMainScene() { return mainScene; }
    public void setMultiTouch(boolean pMultiTouch) { isMultiTouch = pMultiTouch; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mEngine.getVertexBufferObjectManager(); }
    public TextureManager getTextureManager() { return mEngine.getTextureManager(); }

    /** At the next engine step (holding the engine lock): clear modifiers and update handlers, detach, dispose. */
    public void removeEntity(final IEntity pEntity) {
        if (pEntity == null) {
            return;
        }
        mEngine.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                Engine.EngineLock lock = mEngine.getEngineLock();
                lock.lock();
                try {
                    pEntity.clearEntityModifiers();
                    pEntity.clearUpdateHandlers();
                    pEntity.detachSelf();
                    pEntity.dispose();
                } catch (Exception e) {
                    Log.e(TAG, "removeEntity failed", e);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Loads assets/<folder><file> into a new width x height atlas (BILINEAR), loads the atlas and
     * adds it to the list; null when that fails (missing asset, or larger than the atlas).
     */
    public ITextureRegion loadTextureRegion(String pFolder, String pFile, int pWidth, int pHeight, ArrayList<BitmapTextureAtlas> pList) {
        try {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(pFolder);
            BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), pWidth, pHeight, TextureOptions.BILINEAR);
            ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, pFile, 0, 0);
            atlas.load();
            pList.add(atlas);
            return region;
        } catch (Exception e) {
            Log.e(TAG, "loadTextureRegion " + pFolder + pFile + " failed: " + e);
            return null;
        }
    }
}
