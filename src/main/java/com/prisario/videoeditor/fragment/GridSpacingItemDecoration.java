/*
 * Sets per-item offsets for a grid so columns get equal gaps. The span count is read from the
 * list's layout manager on every call. includeEdge chooses whether outer edges and the first row
 * also get spacing.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge = false;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position, turned into a column with position modulo span count.
        int position = parent.getChildAdapterPosition(view); // item position
        spanCount = spanCountOf(parent);
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spacing 30 and 3 spans, left is 30, 20, 10 and right is 10, 20, 30 for columns
            // 0 to 2. That gives 30 at both edges and 30 between columns. Multiplying before
            // dividing keeps integer rounding small.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing, and every row gets bottom spacing, so rows are
            // evenly framed.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With spacing 30 and 3 spans, left is 0, 10, 20 and right is 20, 10, 0. Edges stay
            // flush, and each pair of neighbours sums to 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Rows after the first get top spacing, which puts the gap only between rows.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    /**
     * Takes the span count from a GridLayoutManager or StaggeredGridLayoutManager. Any other
     * manager counts as one column.
     */
    private int spanCountOf(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }
}
