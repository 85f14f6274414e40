/*
 * Every 5 seconds a repeating scene timer drops one star sprite from just above the top edge at a
 * random x. The star is angled along its path and moved 600 px left or right to the bottom of the
 * camera over a random time, then removed. The texture is loaded once in the constructor and
 * shared by every star.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Shooting stars that fall across the screen every few seconds.
 */
public class SaoBang extends BaseObjectLibsWallpaper {
	TimerHandler mTimerHandler;
	ITextureRegion mStarTTR;
	float pw = 0;

	public SaoBang(MainBaseLiveWallpaperService pContext, final RectangularShape mRectangularShape) {
		super(pContext);
		pw = mRectangularShape.getWidth();
		mStarTTR = loadTextureRegion("live_wallpaper/", "sao_bang.png", 64, 100, mListBitmapTextureAtlas);
		handlerAddSaoBang(mRectangularShape);
	}

	public void handlerAddSaoBang(final RectangularShape _mRectangularShape) {
		mTimerHandler = new TimerHandler(5f, true, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				addSaoBang(_mRectangularShape);
			}
		});
		// Registered on the service's scene, so that scene must exist when this object is built.
		mMainBaseLiveWallpaperService.getmScene().registerUpdateHandler(mTimerHandler);
	}

	public void addSaoBang(final RectangularShape _mRectangularShape) {
		float pXX = UtilLib.getInstance().getRandomIndex(100, (int) _mRectangularShape.getWidth());
		float pYY = -mStarTTR.getHeight();
		/** x1 */
		float x1 = pXX + 600;
		// Picks at random whether the star drifts left or right.
		if (UtilLib.getInstance().getRandomIndex(0, 1) == 0) {
			x1 = pXX - 600;
		}
		/** y1; */
		float y1 = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
		/** time */
		float time = UtilLib.getInstance().getRandomIndex(1, 3);
		final Sprite mSprite = new Sprite(pXX, pYY, mStarTTR, mVertexBufferObjectManager);
		float dx = x1 - pXX;
		float dy = y1 - pYY;
		// atan2 gives the path angle in radians, turned into degrees with 3.14 and shifted by 90:
		// a path of dx 600, dy 1000 gives about 59 - 90 = -31 degrees.
		float angle = (float) ((180 * (float) Math.atan2(dy, dx)) / 3.14 - 90);
		 mSprite.setRotation(angle);
		mSprite.registerEntityModifier(new MoveModifier(time, pXX, x1, pYY, y1) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				// Each star is removed when its move ends, so finished sprites do not pile up on
				// the layer.
				mMainBaseLiveWallpaperService.removeEntity(mSprite);
			}
		});
		_mRectangularShape.attachChild(mSprite);
	}

}
