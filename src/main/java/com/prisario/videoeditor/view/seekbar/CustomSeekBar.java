/*
 * A horizontal seek bar built from four GradientDrawables: a track, a progress fill, a round thumb
 * and a translucent halo that shows only while dragging. onSizeChanged fixes the track rectangle,
 * and onDraw turns progress into an x position with progressToX, then places the fill, thumb and
 * halo around it. Touches go the other way through the private setProgress(float), which clamps to
 * the track and tells the listener fromUser true; the public setProgress(int) reports false. In
 * right-to-left layouts both mappings flip, so progress grows from the right edge.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import app.ui.StyleableIds;
import com.prisario.videoeditor.utils.DensityUtils;
import common.ScreenUtils;

public class CustomSeekBar extends View {
    /**
     * When true, the fill runs between the track center and the thumb rather than from the start
     * edge.
     */
    private boolean doubleOrientation;
    private int progress;
    private int max;
    private int trackHeight;
    private int thumbRadius;
    private int haloRadius;
    private int trackRadius;
    private int trackColor;
    private int progressColor;
    private int thumbColor;
    private int haloColor;

    private GradientDrawable trackDrawable;
    private GradientDrawable progressDrawable;
    private GradientDrawable thumbDrawable;
    private GradientDrawable haloDrawable;

    private Rect trackRect;
    /**
     * After each onDraw this holds the halo-sized square around the thumb, not the thumb itself,
     * and onTouchEvent uses it as the hit area for grabbing the thumb.
     */
    private Rect thumbRect;
    private RectF touchArea;

    private int viewWidth;
    private int viewHeight;
    private boolean isRtl;
    private boolean dragging;
    private OnSeekBarChangeListener seekListener;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CustomSeekBar seekBar);

        void onStartTrackingTouch(CustomSeekBar seekBar);
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.CustomSeekBar);
        doubleOrientation = typedArray.getBoolean(4, false);
        max = typedArray.getInt(8, 100);
        progress = typedArray.getInt(13, 50);
        // trackHeight defaults to 3 dp, but the trackRadius and thumbRadius defaults are raw
        // pixels (3 and 20), because they go through no dp conversion.
        trackHeight = (int) typedArray.getDimension(14, DensityUtils.dp2px(context, 3f));
        trackRadius = (int) typedArray.getDimension(12, 3);

        thumbRadius = (int) typedArray.getDimension(16, 20);
        // The halo reaches 3 dp beyond the thumb and sets the track inset and the measured height.
        haloRadius = thumbRadius + DensityUtils.dp2px(context, 3f);
        trackColor = typedArray.getInt(0, Color.GRAY);
        progressColor = typedArray.getInt(10, Color.BLUE);
        thumbColor = typedArray.getInt(15, Color.BLUE);
        // The halo reuses the thumb color at alpha 128, about half opacity.
        haloColor = ColorUtils.setAlphaComponent(thumbColor, 128);
        typedArray.recycle();

        // 初始化 Drawables
        trackDrawable = new GradientDrawable();
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
        trackDrawable.setColor(trackColor);
        trackDrawable.setCornerRadius(trackRadius);

        progressDrawable = new GradientDrawable();
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        progressDrawable.setColor(progressColor);
        progressDrawable.setCornerRadius(trackRadius);

        thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setColor(thumbColor);
        thumbDrawable.setCornerRadius(thumbRadius);

        haloDrawable = new GradientDrawable();
        haloDrawable.setShape(GradientDrawable.OVAL);
        haloDrawable.setColor(haloColor);
        haloDrawable.setCornerRadius(haloRadius);

        trackRect = new Rect();
        thumbRect = new Rect();
        touchArea = new RectF();

        // onRtlPropertiesChanged recomputes this flag whenever the resolved direction changes.
        updateLayoutDirection();
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        updateLayoutDirection();
        invalidate();
    }

    private void updateLayoutDirection() {
        isRtl = (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // The track is inset by the halo radius on each side, so the halo stays inside the view at
        // either end. For example, width 500, no padding and halo 26 give a track from 26 to 474,
        // and height 72 with trackHeight 6 gives top 33.
        int trackLeft = getPaddingLeft() + haloRadius;
        int trackTop = (viewHeight - trackHeight) / 2;
        int trackRight = viewWidth - getPaddingRight() - haloRadius;
        int trackBottom = trackTop + trackHeight;
        trackRect.set(trackLeft, trackTop, trackRight, trackBottom);
        trackDrawable.setBounds(trackRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        trackDrawable.draw(canvas);
        int progressX = progressToX(progress);

        // Fills between the track center and the thumb. The split is at half of max, which is the
        // track center.
        if (doubleOrientation) {
            // setCornerRadius persists on the shared drawable, so each mode must set it on every
            // draw: square ends in double mode, where one end sits at the center, and rounded ends
            // again in single mode.
            progressDrawable.setCornerRadius(0);
            // Comparing progress * 2 with max avoids integer division. With max 101 and progress
            // 51, 102 > 101, so in LTR the fill spans from the center to the right.
            if (progress * 2 > max) {
                if (isRtl) {
                    progressDrawable.setBounds(progressX, trackRect.top, trackRect.centerX(), trackRect.bottom);
                } else {
                    progressDrawable.setBounds(trackRect.centerX(), trackRect.top, progressX, trackRect.bottom);
                }
            } else {
                if (isRtl) {
                    progressDrawable.setBounds(trackRect.centerX(), trackRect.top, progressX, trackRect.bottom);
                } else {
                    progressDrawable.setBounds(progressX, trackRect.top, trackRect.centerX(), trackRect.bottom);
                }
            }
        } else {
            progressDrawable.setCornerRadius(trackRadius);
            if (isRtl) {
                progressDrawable.setBounds(progressX, trackRect.top, trackRect.right, trackRect.bottom);
            } else {
                progressDrawable.setBounds(trackRect.left, trackRect.top, progressX, trackRect.bottom);
            }
        }

        progressDrawable.draw(canvas);

        int thumbY = trackRect.centerY();
        thumbRect.set(progressX - thumbRadius, thumbY - thumbRadius, progressX + thumbRadius, thumbY + thumbRadius);
        thumbDrawable.setBounds(thumbRect);

        // thumbDrawable already holds its own bounds, so thumbRect is reused for the halo. It
        // keeps this larger square afterwards for touch hit testing.
        thumbRect.set(progressX - haloRadius, thumbY - haloRadius, progressX + haloRadius, thumbY + haloRadius);

        if (dragging) {
            haloDrawable.setBounds(thumbRect);
            haloDrawable.draw(canvas);
        }

        thumbDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = ScreenUtils.getScreenWidth(getContext());
        // Unless given EXACTLY, the width is the screen width, capped by an AT_MOST size, and the
        // height is the halo diameter plus 20 px.
        int desiredHeight = haloRadius * 2 + 20;

        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = (specWidthMode == MeasureSpec.EXACTLY) ? specWidthSize
                : (specWidthMode == MeasureSpec.AT_MOST ? Math.min(desiredWidth, specWidthSize) : desiredWidth);
        int height = (specHeightMode == MeasureSpec.EXACTLY) ? specHeightSize : desiredHeight;

        setMeasuredDimension(width, height);
    }

    private void setProgress(float touchX) {
        // Calculate progress based on touch position
        if (touchX < trackRect.left) {
            touchX = trackRect.left;
        } else if (touchX > trackRect.right) {
            touchX = trackRect.right;
        }

        if (isRtl) {
            // The int cast truncates. On a track from 26 to 474 (width 448) with max 100, a touch
            // at x 138 gives 112/448*100 = 25 in LTR and 336/448*100 = 75 in RTL.
            progress = (int) ((trackRect.right - touchX) / trackRect.width() * max);
        } else {
            progress = (int) ((touchX - trackRect.left) / trackRect.width() * max);
        }
        invalidate();

        if (seekListener != null) {
            seekListener.onProgressChanged(this, progress, true);
        }
    }

    private int progressToX(int progress) {
        // This is the inverse of the touch mapping. Progress 25 of 100 gives ratio 0.25, which is
        // x 26+112 = 138 in LTR and 474-112 = 362 in RTL on the 26..474 track.
        float ratio = progress * 1.0f / max;
        if (isRtl) {
            return (int) (trackRect.right - ratio * trackRect.width());
        } else {
            return (int) (trackRect.left + ratio * trackRect.width());
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Reports fromUser false, so listeners can tell changes made in code from touches.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();

        if (seekListener != null) {
            seekListener.onProgressChanged(this, progress, false);
        }
    }

    public void setDoubleOri(boolean doubleOri) {
        this.doubleOrientation = doubleOri;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // A touch outside both areas leaves dragging false, so later move and up events do
        // nothing, yet the method still returns true and consumes the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch area is the track grown by 20 px on each side. A press on the halo
                // square starts a drag without moving progress, while a press elsewhere in this
                // area also jumps progress to the touch.
                touchArea.set(trackRect.left - 20, trackRect.top - 20, trackRect.right + 20, trackRect.bottom + 20);
                if (thumbRect.contains((int) event.getX(), (int) event.getY())) {
                    if (seekListener != null) {
                        seekListener.onStartTrackingTouch(this);
                    }
                    dragging = true;
                    invalidate();
                } else if (touchArea.contains((int) event.getX(), (int) event.getY())) {
                    if (seekListener != null) {
                        seekListener.onStartTrackingTouch(this);
                    }
                    dragging = true;
                    setProgress(event.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setProgress(event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onStopTrackingTouch fires only after onStartTrackingTouch has set dragging, so
                // start and stop calls come in pairs.
                if (dragging) {
                    dragging = false;
                    invalidate();

                    if (seekListener != null) {
                        seekListener.onStopTrackingTouch(this);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // While disabled, the fill and thumb turn gray and onTouchEvent returns false, so touches
        // are not handled. Enabling the view restores the configured colors.
        if (enabled) {
            progressDrawable.setColor(progressColor);
            thumbDrawable.setColor(thumbColor);
        } else {
            progressDrawable.setColor(Color.GRAY);
            thumbDrawable.setColor(Color.GRAY);
        }
        invalidate();
    }

}
