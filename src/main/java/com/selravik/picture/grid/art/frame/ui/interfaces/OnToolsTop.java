/*
 * Callbacks for the top bar's two buttons, back and save.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** Buttons of the editor's top bar. */
public interface OnToolsTop {
    void OnBackClick();

    void OnSaveClick();
}
