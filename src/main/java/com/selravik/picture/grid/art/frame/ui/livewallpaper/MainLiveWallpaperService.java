/*
 * Runs the live wallpaper: it sizes the camera to the device display, then builds two transparent
 * full-screen layers, a lower one for the chosen photo backdrop and an upper one for shooting
 * stars and touch star bursts. The photo path comes from shared preferences under
 * KEY_SAVE_PATH_PHOTO_BACKGROUND. It is read when the scene is built and again on each resume,
 * with a reload only when it changed. Home-screen scroll offsets go to Background and raw touches
 * go to StarEffects. The code relies on onCreateResources creating mBackground before
 * onCreateScene runs.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.SharePrefUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;

public class MainLiveWallpaperService extends MainBaseLiveWallpaperService implements IOnSceneTouchListener{
	public static final String KEY_SAVE_PATH_PHOTO_BACKGROUND = "KEY_SAVE_PATH_PHOTO_BACKGROUND";
	StarEffects mStarEffects;
	public static MainLiveWallpaperService mMainLiveWallpaperServiceStatic;
	public Background mBackground;
	Rectangle mRectangleBg;
	Rectangle mRectangleTop;
	@Override
	public EngineOptions onCreateEngineOptions() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();
		// The display size is stored in shared static config that Background, SaoBang and
		// StarEffects read, so it must be set before they are built.
		ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = display.getHeight();
		ConfigLibsWallpaper.CAMERA_WIDTH_REAL = display.getWidth();
		Log.e("", "ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = "+ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
		Log.e("", "ConfigLibsWallpaper.CAMERA_WIDTH_REAL = "+ConfigLibsWallpaper.CAMERA_WIDTH_REAL);
		mCamera = new Camera(0, 0, ConfigLibsWallpaper.CAMERA_WIDTH_REAL, ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
		mEngineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(ConfigLibsWallpaper.CAMERA_WIDTH_REAL, ConfigLibsWallpaper.CAMERA_HEIGHT_REAL), this.mCamera);
		mEngineOptions.getRenderOptions().setDithering(true);
		mEngineOptions.getRenderOptions().setMultiSampling(true);
		return this.mEngineOptions;
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		super.onCreateScene(pOnCreateSceneCallback);
		// Preferences are initialised here so the saved path can be read just below.
		SharePrefUtils.init(this);
		mRectangleBg  = new Rectangle(0, 0, ConfigLibsWallpaper.CAMERA_WIDTH_REAL, ConfigLibsWallpaper.CAMERA_HEIGHT_REAL, getVertexBufferObjectManager());
		mRectangleBg.setColor(Color.TRANSPARENT);
		mScene.attachChild(mRectangleBg);

		if(mBackground!=null){
			myFilePath = SharePrefUtils.getString(KEY_SAVE_PATH_PHOTO_BACKGROUND, "" );
			// An empty path means no photo was saved, so the backdrop layer stays empty.
			if(myFilePath.length()!=0){
				mBackground.reloadBackground(mRectangleBg,myFilePath);
			}
		}
		
		// Attached after the backdrop layer, so the stars draw above the photo.
		mRectangleTop  = new Rectangle(0, 0, mRectangleBg.getWidth(), mRectangleBg.getHeight(), getVertexBufferObjectManager());
		mRectangleTop.setColor(Color.TRANSPARENT);
		mScene.attachChild(mRectangleTop);
		new SaoBang(this, mRectangleTop);
		mStarEffects = new StarEffects(this, mRectangleTop);
	}
	
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback mOnCreateResourcesCallback) throws Exception {
		super.onCreateResources(mOnCreateResourcesCallback);
		mMainLiveWallpaperServiceStatic = this;
		mBackground = new Background(this);
		mOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Every scene touch is reported as handled; star bursts come from onTouchEvent, which uses
		// raw screen coordinates.
		return true;
	}
	
	@Override
	protected void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		if(mBackground!=null){
			mBackground.onOffsetsChanged(xOffset);
		}
	}
	/**
	 * Path of the photo last read or loaded; onResume compares the saved path against it.
	 */
	String myFilePath = "";
	@Override
	protected void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Any exception from adding a burst is ignored so touch handling goes on.
		try {
			if(mStarEffects!=null){
				mStarEffects.addTouch(event.getX(),event.getY(), mRectangleTop);
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected synchronized void onResume() {
		super.onResume();
		// mRectangleBg is null until the scene is built, so a resume before that loads nothing.
		if(mBackground!=null && mRectangleBg!=null){
			String savedFilePath = SharePrefUtils.getString(KEY_SAVE_PATH_PHOTO_BACKGROUND, "" );
			// Reloads only for a new, non-empty path; clearing the preference keeps the current
			// photo.
			if(myFilePath.equals(savedFilePath)==false && savedFilePath.length()>0){
				mBackground.reloadBackground(mRectangleBg,savedFilePath);
				myFilePath = savedFilePath;
			}
		}
	}
}
