/*
 * Event kinds a fragment passes to ICommunicateActivity.onPassDataToActivity.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** What a fragment reports to its host through ICommunicateActivity. */
public enum Redirect {
    FRAME_CATEGORY_CLICK,
    PHOTO_FRAME_ITEM_CLICK
}
