/*
 * Replaces smooth scrolling so the target item stops centred in the list, at a fixed speed per
 * pixel set by screen density.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition brings the item to the centre of the list
 * (used for tab strips: the picked tab slides to the middle).
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private static final class CenterSmoothScroller extends LinearSmoothScroller {
        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the item's centre to the box's centre and ignores
            // snapPreference; e.g. box 0..1000 and item 700..800 give 500 - 750 = -250, moving the
            // item 250px toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel are 100 divided by densityDpi, e.g. about 0.23 ms/px at 440
            // dpi, so a 1000px scroll takes about 230 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
