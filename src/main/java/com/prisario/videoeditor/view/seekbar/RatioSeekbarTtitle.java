/*
 * Draws, on top of the text view's own content, a row of labels from the export_ratio string
 * array, spaced evenly across the width. Label i is placed at i times width/(n-1); the first label
 * is left-aligned there, the last right-aligned, and the rest are centred. For example, width 1000
 * and three labels give anchors at 0, 500 and 1000. The paint and the labels can be swapped
 * through setters, and only setTitles triggers a redraw.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.videoeditor.utils.DensityUtils;

import photo.music.video.maker.slideshow.R;

public class RatioSeekbarTtitle extends AppCompatTextView {

    private Paint textPaint;
    private String[] titles;



    public RatioSeekbarTtitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioSeekbarTtitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titles = context.getResources().getStringArray(R.array.export_ratio);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(R.color.text_color_alpha50));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(8);
        textPaint.setTextSize(DensityUtils.spToPx(context, 12));
    }

    /**
     * Returns the live paint, so changes made to it show up on the next draw.
     */
    public Paint getTitlePatin() {
        return textPaint;
    }

    public String[] getTitles() {
        return titles;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float offsetX = 0;
        float offsetY;

        for (int i = 0; i < titles.length; i++) {
            if (titles != null && titles.length > i) {
                float textWidth = 0;

                // Half of ascent plus descent, added to half the height, puts the text's vertical
                // middle at the view's middle.
                offsetY = Math.abs(textPaint.ascent() + textPaint.descent()) / 2;

                if (i == 0) {
                    textWidth = 0;
                } else if (i == titles.length - 1) {
                    textWidth = -textPaint.measureText(titles[i]);
                } else {
                    textWidth = -textPaint.measureText(titles[i]) / 2;
                }

                Log.i("test", "x:" + offsetX + ",textWidth:" + textWidth);
                canvas.drawText(titles[i], offsetX + textWidth, offsetY + getHeight() / 2, textPaint);
            }
            // The step is integer-divided before the float cast, e.g. width 1001 with three labels
            // gives a step of 500.
            offsetX += (float) (getMeasuredWidth() / (titles.length - 1));

        }
    }

    /**
     * Replaces the paint without a redraw; it takes effect at the next onDraw.
     */
    public void setTitlePatin(Paint titlePatin) {
        this.textPaint = titlePatin;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        invalidate();
    }
}
