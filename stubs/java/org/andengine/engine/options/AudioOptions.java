// Stand-in for AndEngine's AudioOptions (org.andengine.engine.options), written for this app's callers; draws nothing.
package org.andengine.engine.options;

/** Sound/music flags, kept only as settings (no audio is played). */
public class AudioOptions {
    private boolean mNeedsSound, mNeedsMusic;

    public AudioOptions setNeedsSound(boolean pNeedsSound) { mNeedsSound = pNeedsSound; return this; }
    public AudioOptions setNeedsMusic(boolean pNeedsMusic) { mNeedsMusic = pNeedsMusic; return this; }
}
