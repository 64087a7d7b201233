package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds space after the last item only (below it in a vertical list; right of it in a horizontal
 * one, left when rtl), so it can scroll clear of whatever covers the list's end.
 */
public class EndItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;
    private final boolean rtl;

    public EndItemDecoration(int space, boolean horizontal, boolean rtl) {
        this.space = space;
        this.horizontal = horizontal;
        this.rtl = rtl;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION || pos != state.getItemCount() - 1) {
            return;
        }
        if (horizontal) {
            if (rtl) outRect.left = space; else outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
