/*
 * Linear layout manager whose smoothScrollToPosition starts a new LinearSmoothScroller, running at
 * a fixed slower speed, toward the target position each time it is called.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smoothScrollToPosition scrolls slowly enough to follow.
 */
public class SmoothScrollLinnerLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinnerLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, chosen so one inch of scrolling takes 150 ms on any
                // screen. At 480 dpi each pixel takes 0.3125 ms, so 1000 px take about 312 ms.
                return 150f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
