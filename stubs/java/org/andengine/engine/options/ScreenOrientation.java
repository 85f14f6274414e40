// Stand-in for AndEngine's ScreenOrientation (org.andengine.engine.options), written for this app's callers; draws nothing.
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}
