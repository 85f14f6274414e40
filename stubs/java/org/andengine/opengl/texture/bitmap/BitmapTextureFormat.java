// Stand-in for AndEngine's BitmapTextureFormat (org.andengine.opengl.texture.bitmap), written for this app's callers; draws nothing.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
    /**
     * Only this format exists here, while AndEngine also has RGB_565, RGBA_4444 and A_8.
     */
    RGBA_8888
}
