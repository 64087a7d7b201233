/*
 * Draws its image mirrored left-to-right when the resolved layout direction is right-to-left, and
 * unchanged otherwise.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that draws its image mirrored left-to-right when the layout direction is RTL
 * (arrows and switches that point "forward").
 */
public class RtlMirrorImageView extends AppCompatImageView {

    public RtlMirrorImageView(Context context) {
        super(context);
    }

    public RtlMirrorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtlMirrorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.save();
            // Scaling x by -1 about the centre maps each x to width minus x: in a 100 px wide
            // view, x 10 is drawn at 90. Save and restore keep the flip from lasting past this
            // draw.
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
