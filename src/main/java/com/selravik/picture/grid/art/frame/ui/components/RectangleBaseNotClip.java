/*
 * Abstract AndEngine Rectangle base that keeps the owning PhotoEditorActivity and gives subclasses
 * two empty texture-atlas lists to fill. Subclasses must supply onLoadResource and onAttach, but
 * the shown code never calls them.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangleBaseNotClip extends Rectangle {
	abstract void onLoadResource();

	abstract void onAttach();

	VertexBufferObjectManager mVertexBufferObjectManager;
	ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;
	ArrayList<BuildableBitmapTextureAtlas> mListBuildableBitmapTextureAtlas;

	PhotoEditorActivity photoEditorActivity;

	public RectangleBaseNotClip(PhotoEditorActivity photoEditorActivity,
			float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		this.photoEditorActivity = photoEditorActivity;
		// The field is taken from the activity rather than from the constructor argument, which
		// only reaches the Rectangle superclass.
		this.mVertexBufferObjectManager = photoEditorActivity
				.getVertexBufferObjectManager();
		this.mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
		this.mListBuildableBitmapTextureAtlas = new ArrayList<BuildableBitmapTextureAtlas>();
	}
}
