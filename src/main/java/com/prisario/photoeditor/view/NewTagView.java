/*
 * Draws a red pill carrying the bold white text NEW. onMeasure sizes it from the text's width and
 * size plus fixed dp margins, and onDraw fills the whole view and centres the text in it. The
 * paints and the rect are set up once and reused on every draw.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The small "NEW" badge on material groups the user has not opened yet. */
public class NewTagView extends View {

    private static final String TEXT = "NEW";
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public NewTagView(Context context) {
        this(context, null);
    }

    public NewTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.rgb(255, 64, 64));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is 9 sp, using scaledDensity so it follows the user's font-size setting.
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is the text plus 8 dp across and 4 dp down. resolveSize lets an exact or
        // at-most spec from the parent override or cap it.
        int width = (int) (textPaint.measureText(TEXT) + 8 * density);
        int height = (int) (textPaint.getTextSize() + 4 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // until the glyphs' middle sits on the view's middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(TEXT, getWidth() / 2f, y, textPaint);
    }
}
