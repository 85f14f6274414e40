// Stand-in for AndEngine's TextureManager (org.andengine.opengl.texture), written for this app's callers; draws nothing.
package org.andengine.opengl.texture;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps track of which textures are loaded. */
public class TextureManager {
    private final Set<ITexture> mLoaded = Collections.synchronizedSet(new LinkedHashSet<ITexture>());

    /** Returns false if it was already loaded. */
    public boolean loadTexture(ITexture pTexture) { return mLoaded.add(pTexture); }

    /** Returns false if it was not loaded. */
    public boolean unloadTexture(ITexture pTexture) { return mLoaded.remove(pTexture); }

    /**
     * True as soon as loadTexture adds it; AndEngine's TextureManager only counts it once the GL
     * thread has uploaded it.
     */
    public boolean isTextureLoaded(ITexture pTexture) { return mLoaded.contains(pTexture); }

}
