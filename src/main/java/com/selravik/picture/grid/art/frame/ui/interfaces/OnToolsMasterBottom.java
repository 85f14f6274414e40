/*
 * One no-argument callback per bottom toolbar button, so a single listener handles every button by
 * method rather than by view id.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** Buttons of the editor's bottom toolbar. */
public interface OnToolsMasterBottom {
    void OnFrameClick();

    void OnStickerClick();

    void OnFilterClick();

    void OnTextClick();

    void OnColorClick();

    void OnShareClick();

    void OnBlurClick();

    void OnLayoutClick();

    void OnCropClick();

    void OnAddPhotoClick();
}
