/*
 * Measures a rounded-clip frame in two passes: first with the parent's specs, then with the exact
 * specs the size calculator derives from that first result.
 */
package com.prisario.videoeditor.view.square;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CornerFrameLayout (rounded clip) sized by a SizeCalculator read from the same square attributes
 * as SquareFrameLayout.
 */
public class SquareCornerFrameLayout extends CornerFrameLayout {

    private SquareSizeFactory.SizeCalculator square;

    public SquareCornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The calculator comes from the layout attributes and can be replaced later through
        // setSquare.
        square = SquareSizeFactory.fromAttributes(context, attrs);
    }

    public void setSquare(SquareSizeFactory.SizeCalculator square) {
        this.square = square;
        // A new calculator only counts from the next measure, so a layout is requested.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second pass calls super, not this, so the calculator runs only once per measure.
        int[] specs = square.measure(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(specs[0], specs[1]);
    }
}
