/*
 * Loads an image file as the wallpaper backdrop, scales it to fill the camera, attaches it under a
 * given rectangle and slides it sideways as the home screen scrolls. reloadBackground first
 * unloads the previous atlases and removes the old sprite. It then sets w_scroll, the width hidden
 * past the camera, which onOffsetsChanged uses; before the first successful load, offsets move
 * nothing.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import base.libs.andengine.ConfigScreen;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Background extends BaseObjectLibsWallpaper {
	ITextureRegion bgTTR;
	float w_scroll = 0; 
	Sprite mSpriteBG = null;
	float scaleX = 0;
	float scaleY = 0;
	public Background(MainBaseLiveWallpaperService pBaseLiveWallpaper) {
		super(pBaseLiveWallpaper);
	}
	
	public void reloadBackground(Rectangle mRectangleBg,String filePath){
		if(mListBitmapTextureAtlas!=null){
			for(BitmapTextureAtlas mBitmapTextureAtlas:mListBitmapTextureAtlas ){
				mBitmapTextureAtlas.unload();
			}
			mListBitmapTextureAtlas.clear();
		}
		if(mSpriteBG!=null){
			mMainBaseLiveWallpaperService.removeEntity(mSpriteBG);
		}
		bgTTR = mMainBaseLiveWallpaperService.loadTextureRegion(filePath, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT, mListBitmapTextureAtlas);
		// A failed load returns with the old sprite already removed and nothing new drawn.
		if(bgTTR==null){
			return;
		}
		// The drawn height is the screen height and the drawn width keeps the image ratio. A
		// 2000x1000 image on a 1080x1920 screen draws 3840x1920.
		float bgHeight = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
		float bgWidth = bgHeight*bgTTR.getWidth()/bgTTR.getHeight();
		// An image narrower than the camera at that height is widened to the camera width plus 100
		// instead: 500x1000 on 1080x1920 gives 960, so it draws 1180x2360.
		if(bgWidth < ConfigLibsWallpaper.CAMERA_WIDTH_REAL){
			bgWidth = ConfigLibsWallpaper.CAMERA_WIDTH_REAL + 100;
			bgHeight = bgTTR.getHeight() * bgWidth/bgTTR.getWidth();
		}
		
		scaleX = bgWidth / bgTTR.getWidth();
		scaleY = bgHeight / bgTTR.getHeight();
		// With a 3840 wide image on a 1080 wide camera, 2760 px lie past the edge and can scroll
		// into view.
		w_scroll = bgWidth - ConfigLibsWallpaper.CAMERA_WIDTH_REAL;
		mSpriteBG = new Sprite(0, 0, bgWidth, bgHeight, bgTTR, mVertexBufferObjectManager);
		mRectangleBg.attachChild(mSpriteBG);
	}
	
	public void onOffsetsChanged(float xOffset) {
		// xOffset runs from 0 to 1 across home screens, so the sprite's x goes from 0 to
		// -w_scroll, showing the image from its left edge to its right edge.
		float x = w_scroll * xOffset;
		if (mSpriteBG != null) {
			mSpriteBG.setPosition(-x, mSpriteBG.getY());
		}
	}
}
