/*
 * Remembers the largest text size, in pixels, from construction or from any setTextSize call. On
 * every measure and every text change, refit measures the displayed text with a copy of the
 * button's paint. It then lowers the size 1 px at a time from that maximum until the text fits or
 * half the maximum is reached.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that shrinks its text size, down to half the size it was given, until the text fits on
 * one line in the available width.
 */
public class AutofitButton extends AppCompatButton {

    private float maxTextSize;
    private final TextPaint measurePaint = new TextPaint();

    public AutofitButton(Context context) {
        this(context, null);
    }

    public AutofitButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AutofitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Only outside calls land here; refit calls super.setTextSize directly, so shrinking never
        // lowers the remembered maximum.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the measured width because getWidth can still be 0 here. The getWidth call from
        // onTextChanged returns early before the first layout, because available is not positive.
        refit(getMeasuredWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    private void refit(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        CharSequence text = getText();
        // Applies transformations such as all caps, so the measured text matches the drawn text.
        if (getTransformationMethod() != null) {
            text = getTransformationMethod().getTransformation(text, this);
        }
        float size = maxTextSize;
        float min = maxTextSize / 2f;
        measurePaint.set(getPaint());
        measurePaint.setTextSize(size);
        // Stops at the floor even when the text is still too wide; a 40 px maximum never goes
        // below 20 px.
        while (size > min && measurePaint.measureText(text, 0, text.length()) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        // Skips an unchanged size, so a fitting text causes no extra text-size update.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
