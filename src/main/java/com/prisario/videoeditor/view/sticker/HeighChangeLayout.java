package com.prisario.videoeditor.view.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Host of the text-style panels. Its height changes when the soft keyboard opens or closes;
 * a listener is told the old and new heights.
 */
public class HeighChangeLayout extends FrameLayout {

    public interface OnHeightChangeListener {
        void onHeightChanged(int oldHeight, int newHeight);
    }

    private OnHeightChangeListener onHeightChangeListener;

    public HeighChangeLayout(Context context) {
        super(context);
    }

    public HeighChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeighChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        this.onHeightChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh && onHeightChangeListener != null) {
            onHeightChangeListener.onHeightChanged(oldh, h);
        }
    }
}
