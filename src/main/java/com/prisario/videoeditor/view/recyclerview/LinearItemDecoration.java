/*
 * Gives each item spacing on both sides along each enabled axis, and adds extra space before the
 * first item and after the last one. The extras follow layout direction for the horizontal axis,
 * so in right-to-left layouts they land on the visually outer edges.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean horizontal, vertical;
    private int firstItemExtra, lastItemExtra;

    public LinearItemDecoration(int spacing, boolean horizontal, boolean vertical, int firstItemExtra, int lastItemExtra) {
        this.spacing = spacing;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.firstItemExtra = firstItemExtra;
        this.lastItemExtra = lastItemExtra;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The position comes from the item's layout position, while count comes from the adapter;
        // an adapter must be set.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = lp.getViewLayoutPosition();
        int count = parent.getAdapter().getItemCount();
        if (horizontal) {
            outRect.left = outRect.right = spacing;
            boolean firstItem = pos == 0;
            boolean lastItem = pos == count - 1;
            boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // Example, LTR, spacing 8 and firstItemExtra 16: item 0 gets left 24 and right 8. In
            // RTL, the first item sits at the right edge, so its extra goes on the right instead.
            if (firstItem) {
                if (rtl) {
                    outRect.right += firstItemExtra;
                } else {
                    outRect.left += firstItemExtra;
                }
            }
            if (lastItem) {
                if (rtl) {
                    outRect.left += lastItemExtra;
                } else {
                    outRect.right += lastItemExtra;
                }
            }
        }
        // A single-item list is both first and last, so it gets both extras on each enabled axis.
        if (vertical) {
            outRect.top = outRect.bottom = spacing;
            boolean firstItem = pos == 0;
            boolean lastItem = pos == count - 1;
            if (firstItem) {
                outRect.top += firstItemExtra;
            }
            if (lastItem) {
                outRect.bottom += lastItemExtra;
            }
        }
    }
}
