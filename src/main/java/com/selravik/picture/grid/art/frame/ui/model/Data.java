/*
 * Holder for the sticker API payload. The private list has no setter, so it stays null unless
 * something writes the field directly, such as a reflective JSON reader.
 */
package com.selravik.picture.grid.art.frame.ui.model;

import java.util.List;

/** Payload of the sticker API: the sticker categories. */
public class Data {
    private List<ListSticker> listCateSticker;

    public List<ListSticker> getListCateSticker() {
        return listCateSticker;
    }
}
