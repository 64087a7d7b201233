/*
 * Produces exact measure specs for a square whose side is the smaller measured dimension times a
 * ratio. When the converted size of that dimension is small, a fixed larger ratio replaces the
 * configured one.
 */
package com.prisario.videoeditor.view.square;

import android.view.View;

import com.lb.library.ApplicationHolder;

import com.prisario.videoeditor.utils.DensityUtils;

public class AdaptiveSizeCalculator implements SquareSizeFactory.SizeCalculator {
    private float ratio;

    /**
     * A zero or negative ratio falls back to 1, so the square fills the smaller dimension.
     */
    AdaptiveSizeCalculator(float ratio) {
        if (ratio <= 0f) {
            ratio = 1f;
        }
        this.ratio = ratio;
    }

    @Override
    public int[] measure(int measuredWidth, int measuredHeight) {
        int size = Math.min(measuredWidth, measuredHeight);
        int density = (int) DensityUtils.pxToDp(ApplicationHolder.getInstance().getApplication(), size);
        float v = ratio;
        // small screens use a fixed larger share of the available size
        if (density < 240) {
            v = 0.95f;
        } else if (density < 300) {
            v = 0.8f;
        }
        // Example: size 500 converting to 250 gives v = 0.8, a side of 400 for both specs.
        int h = (int) (size * v);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        return new int[]{widthSpec, heightSpec};
    }
}
