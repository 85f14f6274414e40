/*
 * Callback contract for the blur screen's tool controls: one method per tool, each passing the
 * newly chosen value.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

/** Tools of the blur screen: blur level, border style (0 none, 1-4, 5 colour) and border size (0-100). */
public interface OnToolsPhoto {
    void OnBlur(RectangleBlur.BLUR_LEVEL level);

    void OnBorderClick(int value);

    void OnSeekBarChange(int progress);
}
