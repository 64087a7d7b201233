/*
 * Draws a round channel button whose fill and ring share one colour, which stays white until
 * setColor is called. The checked state only decides the drawing: unchecked gives a larger plain
 * disc, checked gives a smaller disc inside a ring. onDraw reads the state and the ring's stroke
 * width on every pass, and each setter invalidates so the change shows.
 */
package com.prisario.videoeditor.view.editor.curve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round channel button of the curve editor: a disc in its colour (white by default), ringed while
 * checked. Checking is left to the caller (the buttons act as one radio group there).
 */
public class ColorAdjustButton extends View implements Checkable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public ColorAdjustButton(Context context) {
        this(context, null);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The 2dp ring stroke also sets how far onDraw shrinks the disc, so the two stay in
        // proportion on any screen density.
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        // Clickable so click listeners fire; a click does not toggle the state by itself.
        setClickable(true);
    }

    public void setColor(int color) {
        // Fill and ring always share the colour, so the ring matches its disc.
        fillPaint.setColor(color);
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the redraw when the state is unchanged.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius comes from the padded content area, but the centre comes from the full view
        // size.
        float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (r <= 0) {
            return;
        }
        float stroke = ringPaint.getStrokeWidth();
        // With density 2 the stroke is 4px, so r = 40 gives an unchecked disc of radius 36. A
        // checked disc has radius 30 and its ring is centred at 38, so the ring covers 36..40 and
        // leaves a 6px gap.
        canvas.drawCircle(cx, cy, checked ? r - stroke * 2.5f : r - stroke, fillPaint);
        if (checked) {
            canvas.drawCircle(cx, cy, r - stroke / 2f, ringPaint);
        }
    }
}
