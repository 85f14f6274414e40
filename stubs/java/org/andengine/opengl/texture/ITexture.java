// Stand-in for AndEngine's ITexture (org.andengine.opengl.texture), written for this app's callers; draws nothing.
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    TextureOptions getTextureOptions();

    /** Loading is bookkeeping in the TextureManager. */
    void load();

    void unload();

    boolean isLoadedToHardware();
}
