/*
 * Serializable so it can travel inside PhotoFrames in an intent extra. For example, start 2, end 4
 * and result 1 covers frames 2, 3 and 4.
 */
package com.selravik.picture.grid.art.frame.ui.model;

import java.io.Serializable;

/** Frames numbered start..end (inclusive) of a category use collage layout number result. */
public class DefineFrameForFrame implements Serializable {
    private static final long serialVersionUID = 1L;

    public int start;
    public int end;
    public int result;
}
