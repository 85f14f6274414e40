// Stand-in for the app maker's base library class base.libs.andengine.ConfigScreen, written for this app's callers.
package base.libs.andengine;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/** Screen size in pixels and the engine's orientation/resolution settings, shared statically. */
public class ConfigScreen {
    /** Filled from the display by BaseGame.iniConfigScreen(); these defaults hold until then. */
    public static int SCREENWIDTH = 720;
    public static int SCREENHEIGHT = 1280;
    public static ScreenOrientation mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    public static RatioResolutionPolicy mRatioResolutionPolicy = new RatioResolutionPolicy(SCREENWIDTH, SCREENHEIGHT);
}
