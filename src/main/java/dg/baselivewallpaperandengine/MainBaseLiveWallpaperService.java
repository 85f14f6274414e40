/*
 * Base live wallpaper service built on AndEngine. It sizes a camera to the display, builds an
 * empty touch-enabled scene, stops the engine on pause and restarts it on resume. Helpers remove
 * or reset entities by queuing the work on the engine's update thread, and removal holds the
 * engine lock while detaching and disposing. Texture helpers load an image from a file or asset
 * path into its own atlas, append that atlas to a caller's list, and return the region, or null on
 * failure. The resource and populate steps here only report completion, leaving the scene empty.
 */
package dg.baselivewallpaperandengine;

import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import base.libs.myinterface.IClose;

import java.io.File;
import java.util.ArrayList;

import mylibsutil.util.L;

import org.andengine.engine.Engine.EngineLock;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class MainBaseLiveWallpaperService extends BaseLiveWallpaperService implements IOnSceneTouchListener
{
	/**
	 * Created in onCreateScene and null before that.
	 */
	public Scene mScene;

	public Camera mCamera;

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		// The screen size in pixels goes into the shared config. A 1080 by 1920 display gives a
		// camera from 0,0 to 1080,1920, and the config holds the same two values.
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = display.getHeight();
		ConfigLibsWallpaper.CAMERA_WIDTH_REAL = display.getWidth();
		mCamera = new Camera(0, 0, ConfigLibsWallpaper.CAMERA_WIDTH_REAL, ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
		L.e("", "ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = " + ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
		L.e("", "ConfigLibsWallpaper.CAMERA_WIDTH_REAL = " + ConfigLibsWallpaper.CAMERA_WIDTH_REAL);

		// Full screen, fixed portrait, and a fill policy that stretches the camera over the whole
		// surface.
		mEngineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);
		mEngineOptions.getRenderOptions().setDithering(true);
		mEngineOptions.getRenderOptions().setMultiSampling(true);
		return mEngineOptions;
	}

	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
	{
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
	{
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		// Touches bind from the down event onward, so later moves keep going to the area or
		// listener that took the down.
		mScene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		mScene.setTouchAreaBindingOnActionMoveEnabled(true);
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The check stops a pause from calling stop on an engine that is already stopped; onResume
		// mirrors this for start.
		if (this.mEngine.isRunning())
		{
			this.mEngine.stop();
		}
	}

	@Override
	protected synchronized void onResume()
	{
		super.onResume();
		if (!this.mEngine.isRunning())
		{
			this.mEngine.start();
		}
	}

	@Override
	protected void onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);

	}

	/**
	 * Re-sorts the scene's children. Any exception, including one from a null scene before
	 * onCreateScene has run, is ignored.
	 */
	public void	sortchildren()
	{
		try
		{

			mScene.sortChildren();
		}catch (Exception e)
		{

		}

	}
	@Override
	protected void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}

	/**
	 * Removal runs later on the update thread; this method returns null at once, not the entity.
	 */
	public Entity removeEntity(final Entity mEntity)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				remove(mEntity);
			}
		});
		return null;
	}

	/**
	 * The callback runs on the update thread only after the entity has been removed; a null
	 * callback is skipped.
	 */
	public Entity removeEntity(final Entity mEntity, final IClose mIClose)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				remove(mEntity);
				if (mIClose != null)
				{
					mIClose.onClose();
				}
			}
		});
		return null;
	}

	/**
	 * A null entity is ignored. The engine lock is held while the entity is cleared, detached and
	 * disposed, and the finally block releases it even when a step throws. The exception is then
	 * logged, and every path returns null.
	 */
	private Entity remove(Entity mEntity)
	{
		if (mEntity == null)
		{
			return null;
		}
		try
		{
			final EngineLock mEngineLock = mEngine.getEngineLock();
			mEngineLock.lock();
			try
			{
				mEntity.clearEntityModifiers();
				mEntity.clearUpdateHandlers();
				mEntity.detachSelf();
				mEntity.dispose();
			} finally
			{
				mEngineLock.unlock();
			}

			return null;
		} catch (final Exception e)
		{
			L.e("", "remove e = " + e.toString());
			return null;
		}

	}

	/**
	 * On the update thread, stops the sprite's modifiers and resets it to rotation 0, alpha 1 and
	 * scale 1. The callback runs only when the sprite is non-null.
	 */
	public void clearEntity(final Sprite mSprite, final IClose mClose)
	{
		mEngine.runOnUpdateThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (mSprite != null)
				{
					mSprite.clearEntityModifiers();
					mSprite.setRotation(0);
					mSprite.setAlpha(1);
					mSprite.setScale(1);
					L.e("", "resetBall ok");
					if (mClose != null)
					{
						mClose.onClose();
					}
				}
			}
		});
	}

	/**
	 * Queues one removal per direct child; the children are detached later on the update thread.
	 */
	public void deleteAllChild(Entity mEntity)
	{
		for (int i = 0; i < mEntity.getChildCount(); i++)
		{
			Entity child = (Entity) mEntity.getChildByIndex(i);
			removeEntity(child);
		}
	}

	/**
	 * When the file is missing, returns null without logging and without touching the list.
	 * Exceptions are logged and also give null.
	 */
	public ITextureRegion loadTextureRegion(String pathFile, int textureSizeHeight, int textureSizeWidth, ArrayList<BitmapTextureAtlas> list)
	{
		try
		{
			File file = new File(pathFile);
			if (file.exists())
			{

				final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), textureSizeHeight, textureSizeWidth, TextureOptions.BILINEAR);
				final FileBitmapTextureAtlasSource mFileBitmapTextureAtlasSource = FileBitmapTextureAtlasSource.create(file);
				// Loads the atlas through the texture manager; the file source is then placed at
				// the atlas origin as the returned region.
				getTextureManager().loadTexture(mBitmapTextureAtlas);
				list.add(mBitmapTextureAtlas);
				return TextureRegionFactory.createFromSource(mBitmapTextureAtlas, mFileBitmapTextureAtlasSource, 0, 0, false);
			}
			return null;
		} catch (Exception e)
		{
			L.e("TAG", "loadTextureRegion flase e = " + e.toString());
			return null;
		}

	}

	/**
	 * Same steps as the asset loader in BaseObjectLibsWallpaper, with this service as the asset
	 * context.
	 */
	public ITextureRegion loadTextureRegion(String folder, String textureName, int textureSizeHeight, int textureSizeWidth, ArrayList<BitmapTextureAtlas> mMyListBitmapTextureAtlas)
	{
		try
		{
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(folder);
			final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), textureSizeHeight, textureSizeWidth, TextureOptions.BILINEAR);

			final ITextureRegion mITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, textureName, 0, 0);
			mBitmapTextureAtlas.load();
			mMyListBitmapTextureAtlas.add(mBitmapTextureAtlas);
			return mITextureRegion;
		} catch (Exception e)
		{
			L.e("", "loadTextureRegion flase e = " + e.toString());
			return null;
		}

	}

	public TiledTextureRegion loadTiledTextureRegion(String folder, String textureName, int textureSizeWidth,
	                                                 int textureSizeHeight, int tileColumns, int tileRows, ArrayList<BuildableBitmapTextureAtlas> list)
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(folder);
		// The atlas is 10 pixels larger than the image in each direction, so a 256 by 128 sheet
		// gets a 266 by 138 atlas.
		BuildableBitmapTextureAtlas mBuildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), textureSizeWidth + 10, textureSizeHeight + 10, TextureOptions.BILINEAR);
		// The tiled region is created before build, because build is what places its source in the
		// atlas.
		TiledTextureRegion mTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBuildableBitmapTextureAtlas, this, textureName, tileColumns, tileRows);

		try
		{
			// Border spacing 0, source spacing 0 and padding 1. A build failure is logged and
			// returns null without adding the atlas to the list.
			mBuildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 0, 1));
			mBuildableBitmapTextureAtlas.load();
			list.add(mBuildableBitmapTextureAtlas);
			return mTiledTextureRegion;
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			L.e("", "e = " + e.toString());
			return null;
		}
	}


	public Scene getmScene()
	{
		return mScene;
	}

	public void setmScene(Scene mScene)
	{
		this.mScene = mScene;
	}

	public Camera getmCamera()
	{
		return mCamera;
	}

	public void setmCamera(Camera mCamera)
	{
		this.mCamera = mCamera;
	}

	/**
	 * Returns true for every scene touch, so each one counts as handled although nothing is done
	 * with it.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent)
	{
		return true;
	}
}
