package com.selravik.picture.grid.art.frame.ui.interfaces;

/** A filter (1-based index) was chosen. */
public interface OnListC {
    void OnItemFilterClick(int index);
}
