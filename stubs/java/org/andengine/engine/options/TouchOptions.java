// Stand-in for AndEngine's TouchOptions (org.andengine.engine.options), written for this app's callers; draws nothing.
package org.andengine.engine.options;

/** Whether the engine hands on touches of pointers other than the first (id 0). */
public class TouchOptions {
    private boolean mNeedsMultiTouch;

    public boolean needsMultiTouch() { return mNeedsMultiTouch; }

    public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
        mNeedsMultiTouch = pNeedsMultiTouch;
        return this;
    }
}
