// Stand-in for AndEngine's IResolutionPolicy (org.andengine.engine.options.resolutionpolicy), written for this app's callers; draws nothing.
package org.andengine.engine.options.resolutionpolicy;

/** How the render surface is sized; kept as a setting (the stand-in view fills its layout slot). */
public interface IResolutionPolicy {
}
