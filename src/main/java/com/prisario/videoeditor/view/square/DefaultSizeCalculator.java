/*
 * Turns a first measured width into exact measure specs that keep that width and set the height to
 * width times the ratio.
 */
package com.prisario.videoeditor.view.square;

import android.view.View;

/**
 * Keeps the measured width and makes the height width * ratio.
 */
public class DefaultSizeCalculator implements SquareSizeFactory.SizeCalculator {
    private final float ratio;

    DefaultSizeCalculator(float ratio) {
        // A zero or negative ratio falls back to 1, so the result is a square.
        this.ratio = ratio <= 0f ? 1f : ratio;
    }

    @Override
    public int[] measure(int measuredWidth, int measuredHeight) {
        // The cast truncates: width 301 at ratio 0.5 gives height 150.
        int h = (int) (measuredWidth * ratio);
        return new int[]{View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)};
    }
}
