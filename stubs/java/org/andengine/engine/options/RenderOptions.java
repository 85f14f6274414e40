// Stand-in for AndEngine's RenderOptions (org.andengine.engine.options), written for this app's callers; draws nothing.
package org.andengine.engine.options;

/** Rendering flags, kept only as settings (nothing is rendered). */
public class RenderOptions {
    private boolean mDithering, mMultiSampling;

    public RenderOptions setDithering(boolean pDithering) { mDithering = pDithering; return this; }
    public RenderOptions setMultiSampling(boolean pMultiSampling) { mMultiSampling = pMultiSampling; return this; }
}
