/*
 * Shows a downloaded image as a faded overlay sprite inside this rectangle. load fetches the image
 * through MyImageLoader and reports progress to a dialog; on success reLoad builds a texture and
 * sprite scaled to cover the rectangle, then fades it in. Edits are tentative: filterApply records
 * the shown bitmap and alpha, filterCancel returns to that record, and filterOriginal clears the
 * overlay and the record.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.dialog.CommonDialog;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLoadImageFromURL;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectangleFilter extends RectangleBaseClipping {
	private Sprite photoCurrent;
	private BitmapTextureAtlas bitmapTextureAtlasCurrent;
	private ITextureRegion textureCurrent;
	/**
	 * Opacity in percent; it is divided by 100 before reaching the sprite, so 20 gives 0.2.
	 */
	public int alphaCurrent;
	private Bitmap bitmapLoaded;
	/**
	 * Bitmap last committed by filterApply; filterCancel compares it by reference with
	 * bitmapLoaded.
	 */
	private Bitmap bitmapTmp;
	/**
	 * Committed alpha that filterCancel restores; 20 matches the constructor default and the reset
	 * in filterOriginal.
	 */
	public int alphaTmp = 20;
	private ListFilter listFilter;

	public RectangleFilter(PhotoEditorActivity photoEditorActivity, float pX,
			float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(photoEditorActivity, pX, pY, pWidth, pHeight,
				pVertexBufferObjectManager);
		alphaCurrent = 20;
		photoCurrent = null;
		this.setColor(Color.TRANSPARENT);
	}

	void onLoadResource() {

	}

	void onAttach() {

	}

	/**
	 * Replaces any previous overlay: the old atlas is unloaded and the old sprite is unregistered
	 * and removed before a new atlas the bitmap's size is built.
	 */
	private void reLoad(final Bitmap loadedBmp) {
		bitmapLoaded = loadedBmp;
		if (bitmapTextureAtlasCurrent != null) {
			bitmapTextureAtlasCurrent.unload();
		}

		if (photoCurrent != null) {
			photoEditorActivity.getMainScene().unregisterTouchArea(
					photoCurrent);
			photoEditorActivity.removeEntity(photoCurrent);
		}

		bitmapTextureAtlasCurrent = new BitmapTextureAtlas(
				photoEditorActivity.getTextureManager(), loadedBmp.getWidth(),
				loadedBmp.getHeight(), BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		textureCurrent = BitmapTextureAtlasTextureRegionFactory
				.createFromSource(bitmapTextureAtlasCurrent,
						getAtlasBitmap(loadedBmp.getWidth(),
								loadedBmp.getHeight(), loadedBmp), 0, 0);

		bitmapTextureAtlasCurrent.load();

		// Keeps the bitmap's aspect ratio at this rectangle's width, e.g. an 800x600 bitmap in a
		// 400-wide rectangle gives 300.
		float height = getWidth() * textureCurrent.getHeight()
				/ textureCurrent.getWidth();
		photoCurrent = new Sprite(0f, 0f, getWidth(), height, textureCurrent,
				photoEditorActivity.mVertexBufferObjectManager);
		// Starts invisible so animationShow can fade it in.
		photoCurrent.setAlpha(0f);

		updatePositionAndWidthHeight();

		attachChild(photoCurrent);

		animationShow(photoCurrent);
		// Marks the editor as having unsaved changes.
		PhotoEditorActivity.isSave = false;
	}

	private void animationShow(Sprite spriteShow) {
		// Fades over 0.3 seconds from 0 up to the current percentage; the ListFilter update is
		// then passed to UtilLib's handler instead of running inside the modifier callback.
		spriteShow.registerEntityModifier(new AlphaModifier(0.3f, 0f,
				alphaCurrent / 100f) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					public void doWork() {
						if (listFilter != null) {
							listFilter.updateProgress();
						}
					}
				});
			}
		});
	}

	// Scales the photo to cover this rectangle and centers it
	private void updatePositionAndWidthHeight() {
		if (photoCurrent != null) {

			// Cover scaling, e.g. a 400x500 rectangle with a 400x300 photo: height 300 is short,
			// so height becomes 500 and width 400*500/300 ≈ 666.7, centered at x ≈ -133.3, y = 0.
			float newWidth = getWidth();
			float newHeight = photoCurrent.getHeight() * newWidth
					/ photoCurrent.getWidth();
			if (newHeight < getHeight()) {
				newHeight = getHeight();
				newWidth = (photoCurrent.getWidth() * newHeight / photoCurrent
						.getHeight());
			}

			photoCurrent.setWidth(newWidth);
			photoCurrent.setHeight(newHeight);

			float tmpX = getWidth() / 2 - photoCurrent.getWidth() / 2;
			float tmpY = getHeight() / 2 - photoCurrent.getHeight() / 2;

			photoCurrent.setPosition(tmpX, tmpY);
		}
	}

	/**
	 * With no sprite nothing happens, and alphaCurrent is not updated either.
	 */
	public void updateAlpha(int alpha) {
		if (photoCurrent != null) {
			alphaCurrent = alpha;
			float alphaF = alphaCurrent / 100f;
			photoCurrent.setAlpha(alphaF);
		}
	}

	/**
	 * Takes the scaled size of newAnh, caps each dimension at the main rectangle's, and centers
	 * this rectangle inside it. For example, 1200x900 in a 1000x1000 main rectangle gives 1000x900
	 * at (0, 50).
	 */
	public void resizeRectangleFilter(Sprite newAnh) {

		float newHeight = newAnh.getHeightScaled();
		float newWidth = newAnh.getWidthScaled();

		if (newHeight > photoEditorActivity.getRectangleMain().getHeight()) {
			newHeight = photoEditorActivity.getRectangleMain().getHeight();
		}

		if (newWidth > photoEditorActivity.getRectangleMain().getWidth()) {
			newWidth = photoEditorActivity.getRectangleMain().getWidth();
		}

		this.setWidth(newWidth);
		this.setHeight(newHeight);
		this.setPosition(
				photoEditorActivity.getRectangleMain().getWidth()
						/ 2 - getWidth() / 2,
				photoEditorActivity.getRectangleMain()
						.getHeight()
						/ 2 - getHeight() / 2);

		if (photoCurrent != null) {
			updatePositionAndWidthHeight();
		}
	}

	/**
	 * Each download gets its own listener built on the shared image from MyImageLoader. A
	 * cancelled download starts over through load with the same callback, which shows the progress
	 * dialog again.
	 */
	void downloadFilter(final String imageUrl, final OnLoadImageFromURL onLoad) {
		FakeImageSimpleImageLoadingListener listener = new FakeImageSimpleImageLoadingListener(
				MyImageLoader.getSingleFakeImage(photoEditorActivity, imageUrl)) {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				onLoad.onFail();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				onLoad.onCompleted(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				RectangleFilter.this.load(imageUri, onLoad);
			}
		};
		ImageLoadingProgressListener progress = new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view,
					int current, int total) {
				// Percentage of bytes received, e.g. 512 of 2048 gives 25.
				float progress = ((float) current / total) * 100;
				UtilLib.getInstance().updateDialogProgress((int) progress);
			}
		};
		MyImageLoader.download(photoEditorActivity, imageUrl, listener,
				progress);
	}

	/**
	 * Wraps the caller's callback, which may be null. On failure the caller is told, the loading
	 * view is hidden and a network dialog is posted. On success the overlay is rebuilt first, so
	 * the caller already sees the new sprite.
	 */
	public void load(final String imageUrl,
			final OnLoadImageFromURL onLoadSuccessFail) {
		OnLoadImageFromURL listener = new OnLoadImageFromURL() {

			@Override
			public void onFail() {
				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onFail();
				}
				UtilLib.getInstance().hideLoadingDownload();
				UtilLib.getInstance().handlerDoWork(new IHandler() {
					
					@Override
					public void doWork() {
						CommonDialog.netWorkNotConnect(photoEditorActivity);
					}
				});
			}

			@Override
			public void onCompleted(Bitmap bitmap) {

				reLoad(bitmap);

				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onCompleted(bitmap);
				}

				UtilLib.getInstance().hideLoadingDownload();
			}
		};

		// The progress dialog is shown before the download starts, so the progress listener has a
		// dialog to update.
		UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
		downloadFilter(imageUrl, listener);
	}

	/**
	 * Reverts to the applied state: with none, removes the overlay; if a different bitmap is
	 * loaded, rebuilds the applied one in the background; the same bitmap keeps its sprite at the
	 * applied alpha.
	 */
	public void filterCancel() {
		if (bitmapTmp == null) {
			if (bitmapTextureAtlasCurrent != null) {
				bitmapTextureAtlasCurrent.unload();
			}
			if (photoCurrent != null) {
				photoEditorActivity.getMainScene().unregisterTouchArea(
						photoCurrent);
				photoEditorActivity.removeEntity(photoCurrent);
				photoCurrent = null;
			}
			bitmapLoaded = null;
		} else if (bitmapTmp != bitmapLoaded) {
			UtilLib.getInstance().showLoading(photoEditorActivity);
			// The rebuild runs through doBackGround while a loading view is shown; reLoad reads
			// bitmapTmp when it runs.
			UtilLib.getInstance().doBackGround(new IDoBackGround() {
				
				@Override
				public void onDoBackGround(boolean isCancelled) {
					reLoad(bitmapTmp);
				}
				
				@Override
				public void onCompleted() {
					UtilLib.getInstance().hideLoading();
				}
			});
		} else {
			updateAlpha(alphaTmp);
		}
		// In every branch, alphaCurrent ends at the committed value.
		alphaCurrent = alphaTmp;
	}

	public void filterApply() {
		// Stores references only, so later changes to bitmapLoaded do not alter this record.
		bitmapTmp = bitmapLoaded;
		alphaTmp = alphaCurrent;
	}

	/**
	 * Clears both the shown and the committed state, so a later filterCancel takes its no-bitmap
	 * branch; alphaCurrent itself is left unchanged.
	 */
	public void filterOriginal() {
		if (bitmapTextureAtlasCurrent != null) {
			bitmapTextureAtlasCurrent.unload();
		}

		if (photoCurrent != null) {
			photoEditorActivity.getMainScene().unregisterTouchArea(
					photoCurrent);
			photoEditorActivity.removeEntity(photoCurrent);
			photoCurrent = null;
		}
		bitmapTmp = null;
		bitmapLoaded = null;
		alphaTmp = 20;
	}

	public void setListFilter(ListFilter listFilter) {
		// Can stay null; animationShow checks for that before updating progress.
		this.listFilter = listFilter;
	}

	public int getAlphaCurrent() {
		return alphaCurrent;
	}

	public void setAlphaCurrent(int alphaCurrent) {
		this.alphaCurrent = alphaCurrent;
	}

	public Sprite getPhotoCurrent() {
		return photoCurrent;
	}

	public void setPhotoCurrent(Sprite photoCurrent) {
		this.photoCurrent = photoCurrent;
	}

}
