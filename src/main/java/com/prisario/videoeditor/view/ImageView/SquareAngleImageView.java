/*
 * Rounded-corner image view measured as a square whose side comes from the width its parent
 * allows.
 */
package com.prisario.videoeditor.view.ImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-corner ImageView kept square: its height equals its measured width.
 */
public class SquareAngleImageView extends RoundAngleImageView {

    public SquareAngleImageView(Context context) {
        super(context);
    }

    public SquareAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the superclass measures against the
        // width's limits only. The measured width then sets both sides.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
