/*
 * Wraps a SeekBar whose max is (titles - 1) * STEP, so the thumb moves in hundredths of a stop.
 * The inner listener converts progress to a rounded stop index for dialListener; on release it
 * snaps the thumb to that stop and records the stop in selectedIndex. onMeasure adds room for two
 * text lines, and onDraw draws the ticks and titles, bolding the selected one, before the SeekBar
 * draws itself on top. setTitles and setSelectedIndex both set progress from selectedIndex, so
 * either can be called first.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar with a fixed number of stops, one per title: ticks are drawn on the track with the
 * titles under them; when the finger lifts, the thumb snaps to the nearest stop and
 * onValueSelected reports that stop's index.
 */
public class DialSeekbar extends AppCompatSeekBar {

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onValueSelected(SeekBar seekBar, int progress);
    }

    /** Progress units between two stops, so dragging moves smoothly between them. */
    private static final int STEP = 100;

    private String[] titles = new String[0];
    private OnSeekBarChangeListener dialListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex;

    public DialSeekbar(Context context) {
        this(context, null);
    }

    public DialSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DialSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11f * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFFAAAAAA);
        tickPaint.setColor(0xFFAAAAAA);
        tickPaint.setStrokeWidth(2f * density);
        // Registered on the base SeekBar, which holds one listener; setting another through the
        // SeekBar overload would stop every dial callback.
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (dialListener != null) {
                    // Reports the nearest stop rather than raw progress: progress 149 rounds to 1
                    // and 150 to 2, so the same stop can be reported many times during a drag.
                    dialListener.onProgressChanged(seekBar, Math.round(progress / (float) STEP), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (dialListener != null) {
                    dialListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int index = Math.round(seekBar.getProgress() / (float) STEP);
                // Snapping through setProgress fires onProgressChanged again, with fromUser false,
                // before onValueSelected runs.
                setProgress(index * STEP);
                selectedIndex = index;
                invalidate();
                if (dialListener != null) {
                    dialListener.onValueSelected(seekBar, index);
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.dialListener = listener;
    }

    /** One stop per title. */
    public void setTitles(String[] titles) {
        this.titles = titles == null ? new String[0] : titles;
        // With one title or none the max is 0, which holds the thumb at the start; five titles
        // give a max of 400.
        setMax(Math.max(0, this.titles.length - 1) * STEP);
        // Reapplies the remembered stop in units of the new range, e.g. stop 2 becomes progress
        // 200.
        setProgress(selectedIndex * STEP);
        requestLayout();
        invalidate();
    }

    public String[] getTitles() {
        return titles;
    }

    public void setSelectedIndex(int index) {
        // Negative indices become 0; the upper bound is left to setProgress, which clamps to max.
        selectedIndex = Math.max(0, index);
        setProgress(selectedIndex * STEP);
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (titles.length > 0) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Height grows by twice the rounded-up text line height, e.g. a 14.2px line adds 30px,
            // which leaves room for the titles drawn along the bottom edge.
            int extra = (int) Math.ceil(fm.bottom - fm.top) * 2;
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + extra);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int count = titles.length;
        if (count > 0) {
            float left = getPaddingLeft();
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float cy = getHeight() / 2f;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.bottom - fm.top;
            for (int i = 0; i < count; i++) {
                // Stops are spread evenly across the padded width, from the left padding to the
                // right; e.g. a width of 300 with 4 titles puts them 100px apart. A single title
                // sits in the middle.
                float x = count == 1 ? left + width / 2f : left + width * i / (count - 1);
                // Each tick spans two thirds of the text height and is centred on the view's
                // vertical middle.
                canvas.drawLine(x, cy - textHeight / 3f, x, cy + textHeight / 3f, tickPaint);
                textPaint.setFakeBoldText(i == selectedIndex);
                // The baseline sits at the height minus the font's bottom, so descenders end at
                // the view's bottom edge.
                canvas.drawText(titles[i], x, getHeight() - fm.bottom, textPaint);
            }
        }
        // Drawn last so the track and thumb paint over the ticks.
        super.onDraw(canvas);
    }
}
