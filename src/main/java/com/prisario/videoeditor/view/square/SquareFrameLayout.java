/*
 * Sizes a frame in two passes: the parent's specs give a first measured size, then the calculator
 * turns it into exact specs for the final measure. The calculator is read from the layout
 * attributes and can be swapped through setSquare.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose size is derived from its measured size by a SizeCalculator (by default a
 * square: height = width).
 */
public class SquareFrameLayout extends FrameLayout {

    private SquareSizeFactory.SizeCalculator square;

    public SquareFrameLayout(Context context) {
        this(context, null);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        square = SquareSizeFactory.fromAttributes(context, attrs);
    }

    public void setSquare(SquareSizeFactory.SizeCalculator square) {
        this.square = square;
        // The new calculator only takes effect on the next measure, which requestLayout schedules.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass gives the width and height that the calculator starts from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] specs = square.measure(getMeasuredWidth(), getMeasuredHeight());
        // The children are measured again against the exact specs, and the frame takes that final
        // size.
        super.onMeasure(specs[0], specs[1]);
    }
}
