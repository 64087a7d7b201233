/*
 * Generates collage layouts from row patterns instead of reading them. getTemplates picks
 * candidate row patterns for a photo count, build turns each pattern into cells with fractional
 * edges and chain positions, and tie links every inner edge to matching edges of the other cells.
 * Each pattern yields a layout in rows and, unless it is a single cell, a turned copy in columns.
 * getAllTemplates builds the list for counts 1 to MAX_PHOTOS once through the singleton, caches
 * it, and hands out copies.
 */
package com.prisario.photoeditor.view.collage.template;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The collage layouts the editor offers, for 1 to MAX_PHOTOS photos: each is a set of rows of equal
 * height (or, turned, columns of equal width) whose cells share the row equally. Cells are free
 * rectangles whose inner borders can be dragged; the ties between neighbouring edges and the
 * spacing chains are worked out from the geometry.
 */
public final class TemplateHelper {

    public static final int MAX_PHOTOS = 18;
    /**
     * This is the tolerance for comparing float edges, which come from divisions by different row
     * lengths.
     */
    private static final float EPSILON = 0.001f;
    private static final TemplateHelper INSTANCE = new TemplateHelper();

    /**
     * Filled on the first call to getAllTemplates and only touched inside that synchronized
     * method.
     */
    private List<Template> templates;

    private TemplateHelper() {
    }

    public static TemplateHelper get() {
        return INSTANCE;
    }

    /** Every layout, grouped by photo count from 1 up. */
    public synchronized List<Template> getAllTemplates() {
        if (templates == null) {
            templates = new ArrayList<>();
            for (int count = 1; count <= MAX_PHOTOS; count++) {
                templates.addAll(getTemplates(count));
            }
        }
        // Returns a new list so callers cannot change the cache; the Template objects inside it
        // are shared.
        return new ArrayList<>(templates);
    }

    /** The layouts for count photos. */
    public List<Template> getTemplates(int count) {
        // The LinkedHashSet drops a pattern produced by two rules and keeps insertion order. For
        // example, with 2 photos both the first rule and spread give [2], so it is kept once.
        Set<List<Integer>> rowSets = new LinkedHashSet<>();
        if (count <= 4) {
            rowSets.add(Arrays.asList(count));
        }
        // columns is the side of the smallest square grid that holds count, and the row count is
        // count divided by columns, rounded up. For example, 7 photos give columns 3, (7+2)/3 = 3
        // rows, and the pattern [3, 2, 2].
        int columns = (int) Math.ceil(Math.sqrt(count));
        rowSets.add(spread(count, (count + columns - 1) / columns));
        // Counts 3 to 5 add a single-photo row on top and another at the bottom. Counts of 6 and
        // up add only the top one, with the rest spread over a grid. For example, 10 photos give
        // [1, 3, 3, 3].
        if (count >= 3 && count - 1 <= 4) {
            rowSets.add(Arrays.asList(1, count - 1));
            rowSets.add(Arrays.asList(count - 1, 1));
        } else if (count >= 5) {
            List<Integer> rows = new ArrayList<>();
            rows.add(1);
            rows.addAll(spread(count - 1, (count - 1 + columns - 1) / columns));
            rowSets.add(rows);
        }
        List<Template> result = new ArrayList<>();
        for (List<Integer> rows : rowSets) {
            result.add(build(rows, false));
            // A lone single cell gets no turned copy, because turning it yields the same
            // full-canvas cell.
            if (rows.size() > 1 || rows.get(0) > 1) {
                result.add(build(rows, true));
            }
        }
        return result;
    }

    /** count cells over rowCount rows, the first rows taking one more when they do not divide. */
    private static List<Integer> spread(int count, int rowCount) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            // Each row gets count / rowCount cells, and the first count % rowCount rows get one
            // more. For example, spread(8, 3) gives [3, 3, 2].
            rows.add(count / rowCount + (i < count % rowCount ? 1 : 0));
        }
        return rows;
    }

    private static Template build(List<Integer> rows, boolean turned) {
        List<LayoutInfo> cells = new ArrayList<>();
        int rowCount = rows.size();
        for (int r = 0; r < rowCount; r++) {
            int inRow = rows.get(r);
            for (int c = 0; c < inRow; c++) {
                // a runs along the row and b across the rows; turned swaps them so rows become
                // columns. For example, the second cell of three in the first of two rows spans a
                // 1/3..2/3 and b 0..1/2.
                float a0 = c / (float) inRow;
                float a1 = (c + 1) / (float) inRow;
                float b0 = r / (float) rowCount;
                float b1 = (r + 1) / (float) rowCount;
                LayoutInfo info = turned ? new LayoutInfo(b0, a0, b1, a1, 0) : new LayoutInfo(a0, b0, a1, b1, 0);
                if (turned) {
                    // The chain data follows the swap: a cell's count and index within its row go
                    // to the vertical chain when turned and to the horizontal chain otherwise.
                    info.setVerticalChain(inRow, c);
                    info.setHorizontalChain(rowCount, r);
                } else {
                    info.setHorizontalChain(inRow, c);
                    info.setVerticalChain(rowCount, r);
                }
                cells.add(info);
            }
        }
        tie(cells);
        // Every generated layout uses type-0 cells and is marked adjustable.
        return new Template(cells, true);
    }

    private static boolean same(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    private static boolean interior(float edge) {
        // Edges at 0 or 1 lie on the canvas border and get no ties.
        return edge > EPSILON && edge < 1 - EPSILON;
    }

    /** Ties every inner edge to the cells on the same line, so dragging it moves them all. */
    private static void tie(List<LayoutInfo> cells) {
        // Each ordered pair is checked, so a shared border is recorded on both cells. For example,
        // in [2] cell 0's right gets RIGHT_NEIGHBOUR 1 and cell 1's left gets LEFT_NEIGHBOUR 0.
        for (int i = 0; i < cells.size(); i++) {
            LayoutInfo a = cells.get(i);
            for (int j = 0; j < cells.size(); j++) {
                if (i == j) {
                    continue;
                }
                LayoutInfo b = cells.get(j);
                // Only the coordinate on the edge's own axis is compared; overlap along the other
                // axis is not checked. So cells in other rows are tied too: in [2, 2], cell 0's
                // right gets SAME_RIGHT with cell 2 and RIGHT_NEIGHBOUR with cell 3.
                if (interior(a.getLeft())) {
                    if (same(b.getLeft(), a.getLeft())) {
                        a.getLeftRelations().add(new Relation(j, Relation.SAME_LEFT));
                    } else if (same(b.getRight(), a.getLeft())) {
                        a.getLeftRelations().add(new Relation(j, Relation.LEFT_NEIGHBOUR));
                    }
                }
                if (interior(a.getTop())) {
                    if (same(b.getTop(), a.getTop())) {
                        a.getTopRelations().add(new Relation(j, Relation.SAME_TOP));
                    } else if (same(b.getBottom(), a.getTop())) {
                        a.getTopRelations().add(new Relation(j, Relation.TOP_NEIGHBOUR));
                    }
                }
                if (interior(a.getRight())) {
                    if (same(b.getRight(), a.getRight())) {
                        a.getRightRelations().add(new Relation(j, Relation.SAME_RIGHT));
                    } else if (same(b.getLeft(), a.getRight())) {
                        a.getRightRelations().add(new Relation(j, Relation.RIGHT_NEIGHBOUR));
                    }
                }
                if (interior(a.getBottom())) {
                    if (same(b.getBottom(), a.getBottom())) {
                        a.getBottomRelations().add(new Relation(j, Relation.SAME_BOTTOM));
                    } else if (same(b.getTop(), a.getBottom())) {
                        a.getBottomRelations().add(new Relation(j, Relation.BOTTOM_NEIGHBOUR));
                    }
                }
            }
        }
    }
}
