/*
 * Adds spacing on both sides of each item along each enabled axis, plus extra space at the list's
 * ends. edgeVertical chooses which axis gets the end extras: vertical top and bottom when true,
 * horizontal direction-aware sides when false.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean horizontal, vertical;
    private int firstItemExtra, lastItemExtra;
    private boolean edgeVertical;

    /**
     * With zero extras and edgeVertical true, this gives plain uniform spacing on the chosen axes.
     */
    public RecyclerItemDecoration(int spacing, boolean horizontal, boolean vertical) {
        this(spacing, horizontal, vertical, 0, 0, true);
    }

    public RecyclerItemDecoration(int spacing, boolean horizontal, boolean vertical, int firstItemExtra, int lastItemExtra, boolean edgeVertical) {
        this.spacing = spacing;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.firstItemExtra = firstItemExtra;
        this.lastItemExtra = lastItemExtra;
        this.edgeVertical = edgeVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = lp.getViewLayoutPosition();
        int count = parent.getAdapter().getItemCount();
        if (horizontal) {
            outRect.left = outRect.right = spacing;
            // Horizontal end extras only apply when edgeVertical is false. In LTR with spacing 4
            // and lastItemExtra 12, the last item gets left 4 and right 16; in RTL, the 12 goes on
            // its left.
            if (!edgeVertical) {
                boolean firstItem = pos == 0;
                boolean lastItem = pos == count - 1;
                boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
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
        }
        if (vertical) {
            outRect.top = outRect.bottom = spacing;
            boolean firstItem = pos == 0;
            boolean lastItem = pos == count - 1;
            // When edgeVertical is true, the first item's top becomes spacing plus firstItemExtra,
            // for example 4 + 20 = 24, and the last item's bottom gains lastItemExtra.
            if (firstItem && edgeVertical) {
                outRect.top += firstItemExtra;
            }
            if (lastItem && edgeVertical) {
                outRect.bottom += lastItemExtra;
            }
        }
    }
}
