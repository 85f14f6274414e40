/*
 * Picks a preset collage layout and builds its frame list sized to the given container's width and
 * height. For kind 1 the preset id is 1. For kinds 2 to 9, a table of twelve preset ids chosen by
 * kind is indexed to get the id. The preset id, width and height are handed to a new DefineFrame,
 * whose getFrame builds the actual items.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import java.util.ArrayList;

public class DefinePhotoCollage {
    public static ArrayList<ItemFrame> getDefine(RectangleBaseClipping parencontainerFrame, int kind, int index) {
        DefineFrame defineFrame = new DefineFrame();
        // Kind 1 has a single layout, so index is ignored and preset 1 is used directly.
        if (kind == 1) {
            return defineFrame.getFrame(1, parencontainerFrame.getWidth(), parencontainerFrame.getHeight());
        }
        int[] defines = null;
        // Each table holds twelve ids, so index must be 0 to 11; the ids are not always ascending
        // (kind 3 lists 26 before 25).
        if (kind == 2) {
            defines = new int[]{2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        } else if (kind == 3) {
            defines = new int[]{16, 17, 18, 19, 20, 21, 22, 23, 24, 26, 25, 28};
        } else if (kind == 4) {
            defines = new int[]{30, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 43};
        } else if (kind == 5) {
            defines = new int[]{49, 50, 51, 52, 53, 54, 55, 56, 57, 108, 109, 110};
        } else if (kind == 6) {
            defines = new int[]{58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69};
        } else if (kind == 7) {
            defines = new int[]{72, 73, 74, 75, 76, 77, 78, 111, 112, 113, 114, 115};
        } else if (kind == 8) {
            defines = new int[]{79, 80, 81, 82, 83, 84, 85, 86, 116, 117, 118, 119};
        } else if (kind == 9) {
            defines = new int[]{87, 88, 89, 90, 91, 92, 93, 120, 121, 122, 123, 124};
        }
        // Example: kind 3 with index 9 gives preset 26, and kind 5 with index 9 gives 108.
        return defineFrame.getFrame(defines[index], parencontainerFrame.getWidth(), parencontainerFrame.getHeight());
    }

    /**
     * Passes the photo count straight through as the preset id, so the result is the same as the
     * kind and index overload only when that count matches a preset id.
     */
    public static ArrayList<ItemFrame> getDefine(RectangleBaseClipping parencontainerFrame, int numberOfPhoto) {
        DefineFrame defineFrame = new DefineFrame();
        return defineFrame.getFrame(numberOfPhoto, parencontainerFrame.getWidth(), parencontainerFrame.getHeight());
    }
}
