/*
 * Mutable static globals, so any reader sees the last size written, whichever service wrote it.
 */
package dg.baselivewallpaperandengine;

/**
 * Camera size of the live wallpaper, in pixels. The services overwrite it with the display size
 * when they create their engine; the defaults are a 720x1280 portrait screen.
 */
public class ConfigLibsWallpaper {
    public static float CAMERA_WIDTH_REAL = 720;
    public static float CAMERA_HEIGHT_REAL = 1280;
}
