/*
 * Edit text that draws a solid bar across the bottom of its visible area, like an underline. The
 * bar's height defaults to 1dp and may be set through XML attributes. Bottom padding grows to fit
 * the bar unless that is turned off. The bar takes either a fixed color or the current text color
 * on each draw (auto mode, on by default).
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.videoeditor.utils.DensityUtils;
import util.UnderlineStyleable;

public class CustomEditText extends AppCompatEditText {

    private int underlineHeight;
    private int underlineColor = Color.WHITE;
    private boolean underlineAutoColor = true;
    private boolean adjustPadding = true;
    private final Rect underlineRect = new Rect();
    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The 1dp default is computed before the attributes are read, so a missing height
        // attribute falls back to it.
        underlineHeight = DensityUtils.dpToPx(context, 1.0f);

        if (attrs != null) {
            final TypedArray typedArray = getResources().obtainAttributes(attrs, UnderlineStyleable.ATTRS);
            underlineHeight = typedArray.getDimensionPixelOffset(UnderlineStyleable.HEIGHT, underlineHeight);
            underlineColor = typedArray.getColor(UnderlineStyleable.COLOR, Color.WHITE);
            underlineAutoColor = typedArray.getBoolean(UnderlineStyleable.AUTO_COLOR, true);
            adjustPadding = typedArray.getBoolean(UnderlineStyleable.ADJUST_PADDING, true);
            typedArray.recycle();
        }
        // Padding grows but never shrinks: with a 3px underline, a bottom padding of 2 becomes 3,
        // and 10 stays 10.
        if (adjustPadding && getPaddingBottom() < underlineHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), underlineHeight);
        }
        underlinePaint.setStrokeWidth(underlineHeight);
        underlinePaint.setColor(underlineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height of zero or less draws no underline.
        if (underlineHeight > 0) {
            if (underlineAutoColor) {
                underlinePaint.setColor(getCurrentTextColor());
            }
            underlineRect.set(0, 0, getWidth(), underlineHeight);
            // Offsetting by the scroll keeps the bar pinned to the visible bottom while the text
            // scrolls. Example: height 100, underline 3, scrollY 40 puts the top of the bar at
            // 137.
            underlineRect.offsetTo(getScrollX(), getScrollY() + getHeight() - underlineHeight);
            canvas.drawRect(underlineRect, underlinePaint);
        }
    }

    public void setUnderlineAutoColor(boolean autoColor) {
        this.underlineAutoColor = autoColor;
        // In auto mode onDraw overwrote the paint color with the text color, so the stored fixed
        // color is put back here.
        if (!autoColor) {
            underlinePaint.setColor(underlineColor);
        }
        postInvalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        this.underlinePaint.setColor(color);
        // Choosing an explicit color turns auto mode off, so onDraw no longer replaces it with the
        // text color.
        this.underlineAutoColor = false;
        postInvalidate();
    }

    public void setUnderlineHeight(int height) {
        // Only the drawn rectangle changes; bottom padding is not adjusted again here.
        this.underlineHeight = height;
        postInvalidate();
    }
}
