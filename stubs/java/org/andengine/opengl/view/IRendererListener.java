// Stand-in for AndEngine's IRendererListener (org.andengine.opengl.view), written for this app's callers; draws nothing.
package org.andengine.opengl.view;

/** Told by a RenderSurfaceView when its (pretend) surface exists and when its size changes. */
public interface IRendererListener {
    /** Once, the first time the view is laid out. */
    void onSurfaceCreated();

    /** After onSurfaceCreated, and whenever the laid-out size changes. */
    void onSurfaceChanged(int pWidth, int pHeight);
}
