// Stand-in for AndEngine's FillResolutionPolicy (org.andengine.engine.options.resolutionpolicy), written for this app's callers; draws nothing.
package org.andengine.engine.options.resolutionpolicy;

/** The surface fills all the space it is given. */
public class FillResolutionPolicy implements IResolutionPolicy {
}
