/*
 * Works out each item's span index and span size, either from a StaggeredGridLayoutManager's
 * layout params or from a GridLayoutManager's span lookup. Any other layout manager is treated as
 * a single column. The first column's outer side then gets edgeSpace, the last column's outer side
 * gets edgeSpace, and the sides in between get halfGap, mirrored for right-to-left layouts.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spacing for the theme grids: edgeSpace at the list's outer left and right edges, halfGap on
 * each inner side of a column (so columns are 2 * halfGap apart) and bottomSpace under each item.
 */
public class ThemeRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpace;
    private final int halfGap;
    private final int bottomSpace;

    public ThemeRecyclerItemDecoration(int edgeSpace, int halfGap, int bottomSpace) {
        this.edgeSpace = edgeSpace;
        this.halfGap = halfGap;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager
                && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Full-span items count as starting at column 0 and covering all columns, so they get
            // edgeSpace on both sides.
            spanIndex = lp.isFullSpan() ? 0 : lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? spanCount : 1;
        } else if (lm instanceof androidx.recyclerview.widget.GridLayoutManager) {
            androidx.recyclerview.widget.GridLayoutManager grid = (androidx.recyclerview.widget.GridLayoutManager) lm;
            spanCount = grid.getSpanCount();
            int pos = parent.getChildAdapterPosition(view);
            // An item without an adapter position keeps index 0 and size 1 but uses the grid's
            // real span count.
            if (pos != RecyclerView.NO_POSITION) {
                spanIndex = grid.getSpanSizeLookup().getSpanIndex(pos, spanCount);
                spanSize = grid.getSpanSizeLookup().getSpanSize(pos);
            }
        }
        int start = spanIndex == 0 ? edgeSpace : halfGap;
        // The test marks an item that reaches the last column; e.g. with 3 columns, index 2 and
        // size 1 give 3 >= 3 and edgeSpace, while index 1 gives 2 and halfGap. With one column
        // both sides get edgeSpace.
        int end = spanIndex + spanSize >= spanCount ? edgeSpace : halfGap;
        // Start and end swap in right-to-left layouts so edgeSpace still lands at the list's outer
        // edges.
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.left = end;
            outRect.right = start;
        } else {
            outRect.left = start;
            outRect.right = end;
        }
        outRect.bottom = bottomSpace;
    }
}
