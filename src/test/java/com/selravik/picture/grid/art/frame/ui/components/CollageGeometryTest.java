/*
 * Checks DefinePhotoCollage.getDefine for photo counts 1 to 9. Each layout index must give as many
 * ItemFrame cells as photos, each cell within a 600×800 parent, and no two cells sharing more than
 * half a unit on both axes. No two layouts of one count may give the same rounded rectangles. The
 * parent is a RectangleBaseClipping whose onLoadResource and onAttach hooks are overridden to do
 * nothing.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The collage layouts the editor offers: one cell a photo, inside the frame, none over another, all distinct. */
@RunWith(RobolectricTestRunner.class)
public class CollageGeometryTest {
    /**
     * These are the frame bounds the cells are checked against; the checks below allow 0.5 beyond
     * them on the far edges for float rounding.
     */
    private static final float W = 600, H = 800;

    @Test
    public void everyLayoutHasOneSeparateCellPerPhoto() {
        // The empty overrides keep those two hooks from doing any work should the constructor or
        // getDefine call them; the parent gets a null first argument and a fresh
        // VertexBufferObjectManager.
        RectangleBaseClipping parent = new RectangleBaseClipping(null, 0, 0, W, H, new VertexBufferObjectManager()) {
            @Override
            void onLoadResource() {
            }

            @Override
            void onAttach() {
            }
        };
        for (int kind = 1; kind <= 9; kind++) {
            Set<String> layouts = new HashSet<>();
            // Only index 0 is checked for one photo; every count from 2 to 9 must yield 12 layouts
            // that pass all checks and differ from one another.
            int count = kind == 1 ? 1 : 12;
            for (int index = 0; index < count; index++) {
                String name = "kind " + kind + " layout " + index;
                ArrayList<ItemFrame> cells = DefinePhotoCollage.getDefine(parent, kind, index);
                assertEquals(name, kind, cells.size());
                StringBuilder shape = new StringBuilder();
                for (int i = 0; i < cells.size(); i++) {
                    ItemFrame a = cells.get(i);
                    // The 0.5 slack applies only to the far edges: e.g. x 300 with width 300.4
                    // ends at 600.4 ≤ 600.5 and passes, while a start of -0.1 fails.
                    assertTrue(name + " cell " + i + " inside", a.getpXStart() >= 0 && a.getpYStart() >= 0
                            && a.getpWidth() > 0 && a.getpHeight() > 0
                            && a.getpXStart() + a.getpWidth() <= W + 0.5f && a.getpYStart() + a.getpHeight() <= H + 0.5f);
                    for (int j = 0; j < i; j++) {
                        ItemFrame b = cells.get(j);
                        // Each overlap is the length the two spans share on one axis, and cells
                        // meeting edge to edge give 0. A pair fails only if both axes share more
                        // than 0.5, e.g. [0,300) against [299.6,600) gives 0.4 and passes.
                        float overlapX = Math.min(a.getpXStart() + a.getpWidth(), b.getpXStart() + b.getpWidth())
                                - Math.max(a.getpXStart(), b.getpXStart());
                        float overlapY = Math.min(a.getpYStart() + a.getpHeight(), b.getpYStart() + b.getpHeight())
                                - Math.max(a.getpYStart(), b.getpYStart());
                        assertTrue(name + " cells " + j + " and " + i + " overlap", overlapX <= 0.5f || overlapY <= 0.5f);
                    }
                    // The signature keeps cell order, e.g. "0,0,300,800;300,0,300,800;", so two
                    // layouts listing the same cells in another order count as different.
                    shape.append(Math.round(a.getpXStart())).append(',').append(Math.round(a.getpYStart())).append(',')
                            .append(Math.round(a.getpWidth())).append(',').append(Math.round(a.getpHeight())).append(';');
                }
                // Set.add returns false on a repeat, which fails the test under the later layout's
                // name.
                assertTrue(name + " repeats another", layouts.add(shape.toString()));
            }
        }
    }
}
