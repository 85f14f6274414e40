/*
 * Serves as the editor's mode switch; it has no fields or behaviour.
 */
package com.selravik.picture.grid.art.frame.ui.components;

/** Mode of the editor: one photo, a collage of photos, or a photo inside a frame. */
public enum TYPE_PHOTO_EDITOR {
    PHOTO_EDITOR,
    PHOTO_COLLAGE,
    PHOTO_FRAME
}
