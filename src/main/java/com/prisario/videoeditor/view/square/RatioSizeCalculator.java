/*
 * Turns a first measured height into exact measure specs that keep that height and set the width
 * to height times the ratio.
 */
package com.prisario.videoeditor.view.square;

import android.view.View;

/**
 * Keeps the measured height and makes the width height * ratio.
 */
public class RatioSizeCalculator implements SquareSizeFactory.SizeCalculator {
    private final float ratio;

    RatioSizeCalculator(float ratio) {
        // Ratios of zero or below become 1, so width equals height.
        this.ratio = ratio <= 0f ? 1f : ratio;
    }

    @Override
    public int[] measure(int measuredWidth, int measuredHeight) {
        // The cast truncates: height 200 at ratio 1.5 gives width 300.
        int w = (int) (measuredHeight * ratio);
        return new int[]{View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)};
    }
}
