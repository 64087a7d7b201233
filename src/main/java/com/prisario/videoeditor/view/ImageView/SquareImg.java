/*
 * Image view measured as a square whose side is the width its parent allows.
 */
package com.prisario.videoeditor.view.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for grid cells: its height always equals its measured width.
 */
public class SquareImg extends AppCompatImageView {

    public SquareImg(Context context) {
        super(context);
    }

    public SquareImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are the width spec, so the parent's height limit is ignored: an exact 300 px
        // width gives a 300 x 300 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
