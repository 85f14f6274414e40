/*
 * Callback from the filter list carrying the tapped filter's number.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

/** A filter (1-based index) was chosen. */
public interface OnListFilter {
    void OnItemFilterClick(int index);
}
