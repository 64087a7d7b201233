/*
 * Offsets only the first and last adapter positions; every other item gets no extra space. In a
 * one-item list that item gets space on both sides, since position 0 is then both first and last.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds space before the first item and after the last: left/right of a horizontal list (sides
 * swapped when rtl), top/bottom of a vertical one.
 */
public class StartEndItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;
    private final boolean rtl;

    public StartEndItemDecoration(int space, boolean horizontal) {
        this(space, horizontal, false);
    }

    public StartEndItemDecoration(int space, boolean horizontal, boolean rtl) {
        this.space = space;
        this.horizontal = horizontal;
        this.rtl = rtl;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Items that have no adapter position, such as ones being removed, get no offset.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        boolean first = pos == 0;
        boolean last = pos == count - 1;
        if (horizontal) {
            if (first) {
                if (rtl) outRect.right = space; else outRect.left = space;
            }
            // This is a separate check rather than an else branch, so a single item can get both
            // spaces.
            if (last) {
                if (rtl) outRect.left = space; else outRect.right = space;
            }
        } else {
            if (first) outRect.top = space;
            if (last) outRect.bottom = space;
        }
    }
}
