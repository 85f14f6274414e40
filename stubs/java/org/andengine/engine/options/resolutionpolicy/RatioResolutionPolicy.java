// Stand-in for AndEngine's RatioResolutionPolicy (org.andengine.engine.options.resolutionpolicy), written for this app's callers; draws nothing.
package org.andengine.engine.options.resolutionpolicy;

/** The surface keeps the width:height ratio given here. */
public class RatioResolutionPolicy implements IResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        // The ratio is kept but never applied here; AndEngine's policy uses it to measure the
        // view.
        mRatio = pWidthRatio / pHeightRatio;
    }

}
