/*
 * A plain view that fills its whole canvas with one settable color and stores a width and height
 * pair. setBitmapSize resizes the view through its existing layout params. Every measure pass then
 * overwrites the stored pair with the measured size, so after layout the getters report the
 * measured dimensions.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BlankView extends View {


    public void setSaveListener(SaveListener saveListener) {
    }

    public interface SaveListener {

    }

    @SuppressWarnings("unused")
    private Context context;


    private int bitmapHeight;
    private int bitmapWidth;


    public BlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    public void setBitmapSize(int width, int height) {
        // Zero or negative sizes are ignored. If the view has no layout params yet, only the
        // stored fields change.
        if (width > 0 && height > 0) {
            bitmapWidth = width;
            bitmapHeight = height;
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                lp.width = bitmapWidth;
                lp.height = bitmapHeight;
                setLayoutParams(lp);
            }
        }
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }


    /**
     * Defaults to 0, a fully transparent color int, so nothing visible is drawn until a color is
     * set.
     */
    private int drawColor;

    public int getDrawColor() {
        return drawColor;
    }

    public void setDrawColor(int drawColor) {
        // invalidate() schedules onDraw so the new fill color shows up.
        this.drawColor = drawColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(drawColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These overwrite whatever setBitmapSize stored, so the getters follow the size layout
        // actually gave the view.
        bitmapWidth = getMeasuredWidth();
        bitmapHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }


}
