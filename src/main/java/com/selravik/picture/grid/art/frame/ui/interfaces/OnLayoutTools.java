/*
 * Callbacks for the per-item tools bar. Press-and-hold buttons pass the touch action, so the
 * listener can start an action on press and stop it on release.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** Buttons of the per-item tools bar; action is the MotionEvent action of a press-and-hold button. */
public interface OnLayoutTools {
    void OnChangePhoto();

    void OnFlipV();

    void OnFlipH();

    void OnZoomIn(int action);

    void OnZoomOut(int action);

    void OnRotateL(int action);

    void OnRotateR(int action);

    void OnRotate360(int action);

    void OnShowHideLayoutToolsBottom(int visibility);
}
