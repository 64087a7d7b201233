package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import photo.music.video.maker.slideshow.R;

/**
 * "Use theme" button of the theme preview. States as the preview sets them: 0 = ready ("Use"),
 * 1 = downloading (the bar fills with the progress, 0..100, and the text shows the percentage),
 * 2 = not downloaded ("Download"). A VIP theme marks the button selected, for a selector background
 * to show the VIP style.
 */
public class ButtonProgressView extends FrameLayout {

    public static final int STATE_READY = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOAD = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView text;
    private int state = STATE_READY;
    private float progress;
    private boolean vip;

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        barPaint.setColor(0x55FFFFFF);
        text = new TextView(context);
        text.setId(R.id.tv_progress);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state != STATE_DOWNLOADING) {
            progress = state == STATE_READY ? 100f : 0f;
        }
        showState();
    }

    public float getProgress() {
        return progress;
    }

    /** Percent done, 0..100; showing progress means downloading. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        state = STATE_DOWNLOADING;
        showState();
    }

    public void setVip(boolean vip) {
        this.vip = vip;
        setSelected(vip);
    }

    public boolean isVip() {
        return vip;
    }

    private void showState() {
        switch (state) {
            case STATE_DOWNLOADING:
                text.setText(Math.round(progress) + "%");
                break;
            case STATE_READY:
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
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), barPaint);
        }
    }
}
