/*
 * Holds what every editor object shares: the editor it belongs to and a list, empty at
 * construction, in which subclasses keep the texture atlases they load so the atlases can be dealt
 * with together.
 */
package com.selravik.picture.grid.art.frame.ui.base;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import java.util.ArrayList;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Base of an object drawn in the editor: it knows the editor and keeps the texture atlases it
 * loads, so they can be unloaded together.
 */
public abstract class BaseObjectMainActivity {
    protected PhotoEditorActivity photoEditorActivity;
    protected ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;

    public BaseObjectMainActivity(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
        this.mListBitmapTextureAtlas = new ArrayList<>();
    }

    public abstract void onLoadResource();

    public abstract void onAttach();
}
