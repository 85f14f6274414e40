/*
 * Serializable frame category passed between screens as an intent extra, which is why
 * DefineFrameForFrame is Serializable too. Every field except positionClick is read-only and
 * filled from JSON. positionClick is the only mutable field; it is set with setPositionClick
 * before the category is sent on, as the editor tests do with 1.
 */
package com.selravik.picture.grid.art.frame.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * A frame category from the server: its folder, names, cover, number of frames and which layout
 * each range of frame numbers uses. positionClick is the 1-based frame the user chose.
 */
public class PhotoFrames implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nameFolder;
    private String nameEn;
    private String nameVi;
    private String urlCover;
    private int totalFrame;
    /**
     * Ranges of frame numbers paired with their layout; this stays null when the JSON has no
     * defineFrame key.
     */
    private List<DefineFrameForFrame> defineFrame;
    private int positionClick;

    public String getNameFolder() {
        return nameFolder;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameVi() {
        return nameVi;
    }

    public String getUrlCover() {
        return urlCover;
    }

    public int getTotalFrame() {
        return totalFrame;
    }

    public List<DefineFrameForFrame> getDefineFrame() {
        return defineFrame;
    }

    public int getPositionClick() {
        return positionClick;
    }

    public void setPositionClick(int positionClick) {
        this.positionClick = positionClick;
    }
}
