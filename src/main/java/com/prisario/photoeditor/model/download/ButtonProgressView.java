/*
 * Stacks a full-size centred TextView on top of a translucent bar drawn in onDraw; a ViewGroup
 * runs onDraw before it draws its children, so the bar lies beneath the text. setState and
 * setProgress each keep state and progress consistent, then call showState, which rewrites the
 * text and asks for a redraw.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import photo.music.video.maker.slideshow.R;

/**
 * Download button of the shops. States: 0 = "Download", 1 = downloading (the bar fills with the
 * progress, 0..100, and the text shows the percentage), 2 = downloaded ("Use"). The text is the
 * child with id tv_progress.
 */
public class ButtonProgressView extends FrameLayout {

    public static final int STATE_DOWNLOAD = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView text;
    private int state = STATE_DOWNLOAD;
    private float progress;

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw unless this flag is cleared, and without onDraw the progress
        // bar would never appear.
        setWillNotDraw(false);
        // The bar is translucent white, so the text and the background show through it.
        barPaint.setColor(0x55FFFFFF);
        text = new TextView(context);
        text.setId(R.id.tv_progress);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This sets the starting "Download" text, since state starts at STATE_DOWNLOAD.
        showState();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Non-downloading states pin progress to 100 or 0, so getProgress agrees with the state;
        // while downloading, the last progress is kept.
        if (state != STATE_DOWNLOADING) {
            progress = state == STATE_DOWNLOADED ? 100f : 0f;
        }
        showState();
    }

    public float getProgress() {
        return progress;
    }

    /** Percent done, 0..100; showing progress means downloading, and 100 means downloaded. */
    public void setProgress(float progress) {
        // Values are clamped first. For example, 150 becomes 100 and flips the button to
        // downloaded; -5 becomes 0 and stays downloading.
        this.progress = Math.max(0f, Math.min(100f, progress));
        state = this.progress >= 100f ? STATE_DOWNLOADED : STATE_DOWNLOADING;
        showState();
    }

    private void showState() {
        switch (state) {
            case STATE_DOWNLOADING:
                // The text is rounded to a whole percent; for example, 42.6 shows as "43%".
                text.setText(Math.round(progress) + "%");
                break;
            case STATE_DOWNLOADED:
                text.setText(R.string.config_use);
                break;
            default:
                text.setText(R.string.config_download);
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_DOWNLOADING) {
            // The bar grows from the left in proportion to progress; for example, a width of 300
            // px at 40 draws 120 px.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), barPaint);
        }
    }
}
