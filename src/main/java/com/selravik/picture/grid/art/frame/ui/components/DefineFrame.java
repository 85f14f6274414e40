/*
 * Turns a layout number into a list of ItemFrame rectangles for a parent of a given size. The
 * layouts live in a static map filled once when the class loads, each entry a space-separated
 * string of four-character cells. getFrame looks the number up, decodes each cell into grid units,
 * scales them by the parent size and shrinks them by the gap. Since the map is never changed after
 * loading, instances carry no state of their own.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collage geometry. Each layout number names a set of cells on a 12 x 12 grid of the parent; a
 * cell is written as four base-13 digits x, y, width, height (0-9, a = 10, b = 11, c = 12).
 * Cells are laid out in the parent's local pixels, top-left origin, with a small uniform gap
 * between cells and around them. Layout 1, and any number not defined here, is one full cell.
 */
public class DefineFrame {

    /**
     * Keyed by layout number; the comments in the static block group the entries by how many cells
     * they hold.
     */
    private static final HashMap<Integer, String> LAYOUTS = new HashMap<>();

    /**
     * A second put with the same number would replace the first entry.
     */
    private static void put(String cells, int number) {
        LAYOUTS.put(number, cells);
    }

    static {
        // 2 photos
        put("006c 606c", 2);
        put("00c6 06c6", 3);
        put("004c 408c", 4);
        put("008c 804c", 7);
        put("00c4 04c8", 8);
        put("00c8 08c4", 9);
        put("003c 309c", 10);
        put("009c 903c", 11);
        put("00c3 03c9", 12);
        put("00c9 09c3", 13);
        put("005c 507c", 14);
        put("00c5 05c7", 15);
        // 3 photos
        put("004c 404c 804c", 16);
        put("00c4 04c4 08c4", 17);
        put("006c 6066 6666", 18);
        put("0066 0666 606c", 19);
        put("00c6 0666 6666", 20);
        put("0066 6066 06c6", 21);
        put("008c 8046 8646", 22);
        put("00c8 0864 6864", 23);
        put("003c 306c 903c", 24);
        put("00c3 03c6 09c3", 25);
        put("006c 6064 6468", 26);
        put("00c4 0458 5478", 28);
        // 4 photos
        put("0066 6066 0666 6666", 30);
        put("003c 303c 603c 903c", 32);
        put("00c3 03c3 06c3 09c3", 33);
        put("00c8 0844 4844 8844", 34);
        put("008c 8044 8444 8844", 35);
        put("0044 4044 8044 04c8", 36);
        put("0044 0444 0844 408c", 37);
        put("00c4 0464 6464 08c4", 38);
        put("004c 4046 4646 804c", 39);
        put("0046 4086 0686 8646", 40);
        put("0068 0864 6064 6468", 41);
        put("0063 6063 03c6 09c3", 43);
        // 5 photos
        put("0066 6066 0646 4646 8646", 49);
        put("0046 4046 8046 0666 6666", 50);
        put("0064 6064 0464 6464 08c4", 51);
        put("00c4 0464 6464 0864 6864", 52);
        put("006c 6036 9036 6636 9636", 53);
        put("0036 3036 0636 3636 606c", 54);
        put("00c8 0834 3834 6834 9834", 55);
        put("0034 3034 6034 9034 04c8", 56);
        put("0046 0646 404c 8046 8646", 57);
        put("0064 6064 04c4 0864 6864", 108);
        put("0064 0464 0864 6066 6666", 109);
        put("00c4 0444 4444 8444 08c4", 110);
        // 6 photos
        put("0064 6064 0464 6464 0864 6864", 58);
        put("0046 4046 8046 0646 4646 8646", 59);
        put("0088 8044 8444 0844 4844 8844", 60);
        put("0044 4088 0444 0844 4844 8844", 61);
        put("0044 4044 8044 8444 0488 8844", 62);
        put("0044 4044 8044 0444 0844 4488", 63);
        put("00c2 02c2 04c2 06c2 08c2 0ac2", 64);
        put("002c 202c 402c 602c 802c a02c", 65);
        put("00c3 0363 6363 0663 6663 09c3", 66);
        put("0046 4046 8046 0666 6663 6963", 67);
        put("00c4 0464 6464 0844 4844 8844", 68);
        put("0044 4044 8044 0464 6464 08c4", 69);
        // 7 photos
        put("0044 4044 8044 04c4 0844 4844 8844", 72);
        put("006c 6034 9034 6434 9434 6834 9834", 73);
        put("0034 3034 0434 3434 0834 3834 606c", 74);
        put("00c6 0643 4643 8643 0943 4943 8943", 75);
        put("0043 4043 8043 0343 4343 8343 06c6", 76);
        put("0084 8044 0444 4484 0844 4844 8844", 77);
        put("0036 3036 6036 9036 0646 4646 8646", 78);
        put("0046 4046 8046 0636 3636 6636 9636", 111);
        put("0064 0464 0864 6063 6363 6663 6963", 112);
        put("0063 0363 0663 0963 6064 6464 6864", 113);
        put("0043 4043 8043 0336 3366 9336 09c3", 114);
        put("0064 6064 0444 4444 8444 0864 6864", 115);
        // 8 photos
        put("0063 6063 0363 6363 0663 6663 0963 6963", 79);
        put("0036 3036 6036 9036 0636 3636 6636 9636", 80);
        put("0044 4044 8044 0444 4484 0844 4844 8844", 81);
        put("0044 4044 8044 0464 6464 0844 4844 8844", 82);
        put("0064 6064 0434 3434 6434 9434 0864 6864", 83);
        put("0044 0444 0844 4046 4646 8044 8444 8844", 84);
        put("0083 8043 0343 4383 0683 8643 0943 4983", 85);
        put("0038 0834 3034 3438 6038 6834 9034 9438", 86);
        put("0066 6066 0643 4643 8643 0943 4943 8943", 116);
        put("0043 4043 8043 0343 4343 8343 0666 6666", 117);
        put("0066 0666 6034 9034 6434 9434 6834 9834", 118);
        put("0034 3034 0434 3434 0834 3834 6066 6666", 119);
        // 9 photos
        put("0044 4044 8044 0444 4444 8444 0844 4844 8844", 87);
        put("0034 3064 9034 0464 6434 9434 0834 3864 9834", 88);
        put("0043 0346 0943 4046 4643 4943 8043 8346 8943", 89);
        put("00c6 0633 3633 6633 9633 0933 3933 6933 9933", 90);
        put("0033 3033 6033 9033 0333 3333 6333 9333 06c6", 91);
        put("006c 6033 9033 6333 9333 6633 9633 6933 9933", 92);
        put("0033 3033 0333 3333 0633 3633 0933 3933 606c", 93);
        put("0034 3034 6034 9034 04c4 0834 3834 6834 9834", 120);
        put("0043 4043 8043 0336 3366 9336 0943 4943 8943", 121);
        put("0064 6064 0444 4444 8444 0834 3834 6834 9834", 122);
        put("0034 3034 6034 9034 0444 4444 8444 0864 6864", 123);
        put("0046 0646 4044 4444 4844 8043 8343 8643 8943", 124);
    }

    /** The cells of layout layoutNo for a parent of the given size. */
    public ArrayList<ItemFrame> getFrame(int layoutNo, float parentWidth, float parentHeight) {
        // A new list is built on each call, so callers may change it freely.
        ArrayList<ItemFrame> list = new ArrayList<>();
        String cells = LAYOUTS.get(layoutNo);
        // Unknown numbers fall back to a single rectangle covering the whole parent, with no gap.
        if (cells == null) {
            list.add(new ItemFrame(0, 0, parentWidth, parentHeight));
            return list;
        }
        // Taken from the shorter side so the gap is equal horizontally and vertically; for a 1200
        // x 1000 parent it is 12.
        float gap = Math.min(parentWidth, parentHeight) * 0.012f;
        float unitX = parentWidth / 12f;
        float unitY = parentHeight / 12f;
        // Cells must be separated by exactly one space and hold four digits each; Character.digit
        // with radix 13 maps 'c' to 12.
        for (String cell : cells.split(" ")) {
            int x = Character.digit(cell.charAt(0), 13);
            int y = Character.digit(cell.charAt(1), 13);
            int w = Character.digit(cell.charAt(2), 13);
            int h = Character.digit(cell.charAt(3), 13);
            // A full gap on the parent's edges, half a gap on each side of an inner edge.
            float left = x * unitX + (x == 0 ? gap : gap / 2);
            float top = y * unitY + (y == 0 ? gap : gap / 2);
            float right = (x + w) * unitX - (x + w == 12 ? gap : gap / 2);
            float bottom = (y + h) * unitY - (y + h == 12 ? gap : gap / 2);
            list.add(new ItemFrame(left, top, right - left, bottom - top));
        }
        return list;
    }
}
