/*
 * Loads one asset image into its own bilinear bitmap atlas for a live wallpaper service. It keeps
 * the service's vertex buffer manager and a list for atlases. The caller passes the list that
 * receives the new atlas, and each atlas that loads is appended to that list.
 */
package dg.baselivewallpaperandengine;

import java.util.ArrayList;

import mylibsutil.util.L;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseObjectLibsWallpaper
{
	public MainBaseLiveWallpaperService mMainBaseLiveWallpaperService;
	public VertexBufferObjectManager mVertexBufferObjectManager;
	public ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;

	public BaseObjectLibsWallpaper(MainBaseLiveWallpaperService mMainWallpaperService)
	{
		this.mMainBaseLiveWallpaperService = mMainWallpaperService;
		this.mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
		this.mVertexBufferObjectManager = this.mMainBaseLiveWallpaperService.getVertexBufferObjectManager();
	}


	/**
	 * The region sits at the atlas origin. Any exception is logged and yields null, with nothing
	 * added to the list.
	 */
	public ITextureRegion loadTextureRegion(String folder, String textureName, int textureSizeHeight, int textureSizeWidth, ArrayList<BitmapTextureAtlas> mMyListBitmapTextureAtlas)
	{
		try
		{
			// This is a static setting, so it also changes the base path for any later asset load
			// made through the factory.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(folder);
			final BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(mMainBaseLiveWallpaperService.getTextureManager(), textureSizeHeight, textureSizeWidth, TextureOptions.BILINEAR);

			final ITextureRegion mITextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, mMainBaseLiveWallpaperService, textureName, 0, 0);
			mBitmapTextureAtlas.load();
			mMyListBitmapTextureAtlas.add(mBitmapTextureAtlas);
			return mITextureRegion;
		} catch (Exception e)
		{
			L.e("", "loadTextureRegion flase e = " + e.toString());
			return null;
		}

	}
}
