/*
 * Draws two star effects on a given layer. Twenty ambient stars each follow a random curve down
 * the screen while swaying, and restart from a new random start when the curve ends. For touches,
 * a pool of 1000 sprites sharing the star texture is batched in a SpriteGroup and parked off
 * screen. addTouch takes the next one in round-robin order and bursts it from the touch point with
 * jump, shrink and fade modifiers, after which it is parked again. The index wraps, so the 1001st
 * touch reuses the first pooled sprite.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import base.libs.myinterface.IClose;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.CubicBezierCurveMoveModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * 
 * Falling stars and the star bursts shown on touch.
 * 
 */
public class StarEffects extends BaseObjectLibsWallpaper {
	ITextureRegion mLaTTR;
	float pw = 0;
	int totalStar = 20;
	int totalStarTouch = 1000;
	SpriteGroup mSpriteGroupEffects;
	int index= 0;
	int PW = 0;
	int swingX = 400;
	public StarEffects(MainBaseLiveWallpaperService pContext, RectangularShape mRectangularShape) {
		super(pContext);
		pw = mRectangularShape.getWidth();
		PW = (int) ConfigLibsWallpaper.CAMERA_WIDTH_REAL/10;
		mLaTTR = loadTextureRegion("live_wallpaper/", "star.png", 58, 54, mListBitmapTextureAtlas);
		// The group draws from the first atlas in the list, so the star texture must be loaded
		// before it; its capacity of totalStarTouch matches the pool size.
		mSpriteGroupEffects  = new SpriteGroup(mListBitmapTextureAtlas.get(0),totalStarTouch, pContext.getVertexBufferObjectManager());
		mRectangularShape.attachChild(mSpriteGroupEffects);
		iniSpriteEffects();
		addStar(mRectangularShape);
	}
	
	public void iniSpriteEffects(){
		// The whole pool is created up front so touches only reuse existing sprites.
		for(int i=0; i< totalStarTouch; i++){
			Sprite mSprite = new Sprite(-100, -100, mLaTTR, mVertexBufferObjectManager);
			mSpriteGroupEffects.attachChild(mSprite);
		}
	}

	public void addStar(RectangularShape mRectangularShape) {
		for (int i = 0; i < totalStar; i++) {
			final Sprite mSprite = new Sprite(-100, -100, mLaTTR, mVertexBufferObjectManager);
			// A zero start point and false make the star loop forever from random starts.
			animation(mSprite, 0, 0, false);
			mRectangularShape.attachChild(mSprite);
		}
	}

	/** Moves the star along a random curve down the screen while it sways. */
	public void animation(final Sprite mSprite, float pXX, float pYY, final boolean removeAtEnd) {
		// Clearing first keeps a restarted star from running the old curve and sway as well.
		mSprite.clearEntityModifiers();
		/** x0 */
		float x0 = UtilLib.getInstance().getRandomIndex(0, (int) pw / 3);
		/** y0 */
		float y0 = UtilLib.getInstance().getRandomIndex((int) -mSprite.getHeight(), -500);
		/** scale */
		float scale = UtilLib.getInstance().getRandomIndex(1, 10) / 20f;
		// A zero argument means pick at random, so a start exactly at 0 cannot be requested.
		if(pXX!=0){
			x0=pXX;
		}
		if(pYY!=0){
			y0=pYY;
		}
		/** x1 */
		float x1 = swingX + x0;
		if (UtilLib.getInstance().getRandomIndex(0, 1) == 1) {
			x1 = x0 - swingX;
		}
		/** y1 */
		float y1 = (int)ConfigLibsWallpaper.CAMERA_HEIGHT_REAL/3+pYY;
		/** x2 */
		float x2 = x1 - swingX * 2;
		if (UtilLib.getInstance().getRandomIndex(0, 1) == 1) {
			x2 = x1 + swingX * 2;
		}
		/** y2 */
		float y2 = (int)ConfigLibsWallpaper.CAMERA_HEIGHT_REAL /5*2 + y1+pYY;
		/** x23 */
		float x23 = x2 + swingX * 2;
		if (UtilLib.getInstance().getRandomIndex(0, 1) == 1) {
			x23 = x2 - swingX * 2;
		}
		/** y23 */
		float y23 = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
		mSprite.setPosition(x0, y0);
		mSprite.setScale(scale);
		int tim = UtilLib.getInstance().getRandomIndex(5, 80);
		// The star moves from (x0, y0) to the bottom of the camera at x23, with (x1, y1) and (x2,
		// y2) as the curve's control points, over tim seconds.
		CubicBezierCurveMoveModifier mCubicBezierCurveMoveModifier = new CubicBezierCurveMoveModifier(tim, x0, y0, x1, y1, x2, y2, x23, y23) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				// Stars flagged removeAtEnd are removed. Others restart only if started with 0, 0, so a
				// star given a point stops at the end of its curve.
				if (removeAtEnd) {
					mMainBaseLiveWallpaperService.removeEntity(mSprite);
				} else if(pXX==0&& pYY==0) {
					animation(mSprite, pXX,pYY,removeAtEnd);
				}
			}
		};
		/** xoay */
		float timt = UtilLib.getInstance().getRandomIndex(5, 10) / 10f;
		RotationModifier mRotationModifier  = new RotationModifier( timt , -20,  20);
		RotationModifier mRotationModifier1 = new RotationModifier( timt ,  20, -20);
		SequenceEntityModifier mSequenceEntityModifier = new SequenceEntityModifier(mRotationModifier, mRotationModifier1);
		LoopEntityModifier mLoopEntityModifier = new LoopEntityModifier(mSequenceEntityModifier);
		ParallelEntityModifier mParallelEntityModifier = new ParallelEntityModifier(mLoopEntityModifier, mCubicBezierCurveMoveModifier);
		mSprite.registerEntityModifier(mParallelEntityModifier);
	}

	
	public void addTouch(float pXX, float pYY,RectangularShape mRectangularShape) {
		// pXX and pYY come from the MotionEvent, and no close callback is passed.
		addStar((Sprite) mSpriteGroupEffects.getChildByIndex(index), pXX, pYY, null);
		index++;
		// Wraps back to the first pooled sprite after the last one.
		if(index >= totalStarTouch){
			index= 0;
		}
	}
	
	/** Bursts the pooled star from the touch point, then parks it off screen. */
	public void addStar(final Sprite mSpriteDes, float pXX, float pYY,final IClose mIClose) {
		// Registers 15 jump, shrink and fade sets on the same sprite at once, each with its own
		// random duration and target.
		for (int i = 0; i < 15; i++) {
			/** TIM */
			float t = UtilLib.getInstance().getRandomIndex(500, 1000)/900f;
			/** X */
			float x = UtilLib.getInstance().getRandomIndex(-350, 350);
			/** Y */
			float y = UtilLib.getInstance().getRandomIndex(-350, 350);
			int jumpHeight = UtilLib.getInstance().getRandomIndex(50, 300);
			JumpModifier mJumpModifier = new JumpModifier(t,pXX, pXX + x, pYY, pYY + y,jumpHeight) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					
					// When a jump ends, the sprite is parked and its alpha and scale are reset to
					// 1, ready for its next use.
					mSpriteDes.setPosition(-1000, -1000);
					mSpriteDes.setAlpha(1.0f);
					mSpriteDes.setScale(1.0f);
					// addTouch passes null, so nothing is notified on that path.
					if(mIClose!=null){
						mIClose.onClose();
					}
				}
			};
			ScaleModifier mScaleModifier  = new ScaleModifier(t, 1, 0f);
			AlphaModifier mAlphaModifier = new AlphaModifier(t, 1, 0);
			mSpriteDes.registerEntityModifier(new ParallelEntityModifier( mJumpModifier, mScaleModifier, mAlphaModifier));
		}
	}
}
