/*
 * A horizontal ruler-style seek bar with 51 ticks, a label on every fifth tick from -25 to 25, and
 * a fixed dot marking the center. Progress in [-25, 25] shifts every tick sideways so that the
 * tick labelled with the progress value sits over the center. Dragging changes progress,
 * animateProgressTo sets it from code, and a listener hears about changes and about touch down and
 * up. onMeasure fixes the view size and computes the tick positions that onDraw uses, and in
 * right-to-left locales both the movement direction and the label order are mirrored.
 */
package com.prisario.videoeditor.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

import res.FilterHelper;

import photo.music.video.maker.slideshow.R;

import com.prisario.videoeditor.utils.DensityUtils;

public class CursorSeekBar extends View {
    private int width, height;
    /**
     * tickX is sized from this value at construction, and index 25 is hard-coded as the center, so
     * the two must change together.
     */
    private int tickCount = 51;
    private int dotRadius, tickWidth, tickTop, tickLength, tickSpacing, indicatorSize;
    private Paint linePaint;
    private TextPaint textPaint;
    private int textColor;
    private float[] tickX = new float[tickCount];
    /**
     * Distance in px the ticks shift at progress ±25, which is 25 tick steps.
     */
    private float scaleRange;
    private float leftBound, rightBound; // 高亮区域的左右边界x坐标
    private String label;
    private Rect textBounds = new Rect();
    private ObjectAnimator animator; // 用于进度动画
    private float progress = 0; // 进度条的数值，范围为-25.0到25.0
    private SeekListener listener;

    private float lastTouchX; // 上一个被触摸点的横坐标
    private boolean highlightEnabled; // true：中间的线和文字要高亮显示;false；全部使用文字颜色显示;

    public CursorSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styled attributes is the highlight flag, off by default.
        TypedArray ta = context.obtainStyledAttributes(attrs, FilterHelper.cursorSeekBarAttrs);
        highlightEnabled = ta.getBoolean(0, false);
        ta.recycle();
        setBackground(null);
        tickTop = DensityUtils.dpToPx(context, 15);
        tickLength = DensityUtils.dpToPx(context, 20);
        tickWidth = DensityUtils.dpToPx(context, 1.5f);
        tickSpacing = DensityUtils.dpToPx(context, 8);
        indicatorSize = DensityUtils.dpToPx(context, 14);
        dotRadius = DensityUtils.dpToPx(context, 2.5f);

        // 画笔初始化
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(tickWidth);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(tickWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.spToPx(context, 10));
        // Base color for every tick and label; when highlighting is on, only its alpha is changed
        // per tick.
        textColor = getResources().getColor(R.color.vm_text_color);
    }

    private void updateTickPositions() {
        // 计算刻度线的横坐标x，最左边的刻度坐标为第0个
        // 中间的刻度线的坐标
        tickX[25] = width / 2f;
        // 左边的刻度线坐标（从左往右）
        // 右边的刻度线坐标（从左往右）
        for (int i = 0; i < tickCount; i++) {
            if (i < 25) {
                // Each step is spacing plus line width. For example, spacing 16 px and width 3 px
                // give 19 px steps, so tick 24 sits 19 px left of center and tick 0 sits 475 px
                // left.
                tickX[i] = tickX[25] - (25 - i) * (tickSpacing + tickWidth);
            } else if (i > 25) {
                tickX[i] = tickX[25] + (i - 25) * (tickSpacing + tickWidth);
            }
        }
        // 刻度尺最多可移动的距离
        scaleRange = 25 * (tickSpacing + tickWidth);
        // 高亮刻度线区域的范围
        leftBound = width / 2f - ((tickSpacing + tickWidth) * 10);
        rightBound = width / 2f + ((tickSpacing + tickWidth) * 10);
    }

    /**
     * Checks the default locale's text direction, not this view's layout direction. It is called
     * for every drag step and for every tick drawn.
     */
    public static boolean isRtl() {
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        return direction == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Turns a finger movement into a progress change, capped at ±25. In LTR, dragging right by one
     * tick step (scaleRange/25) lowers progress by 2, which moves the ticks two steps to the
     * right.
     */
    private void moveProgressBy(float dx) {
        // dx为正数表示向右移动，为负数表示向左移动
        progress += -dx / 2f / scaleRange * 100 * (isRtl() ? -1 : 1);
        // 设置边界值
        if (progress < -25f) {
            progress = -25f;
        }
        if (progress > 25f) {
            progress = 25f;
        }
        invalidate();
        // Reported with fromUser true, even when clamping left the value unchanged.
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }

    /**
     * Picks the color for a tick at screen x. Ticks inside [leftBound, rightBound] are opaque. In
     * a ramp of scaleRange/4 outside each bound, alpha fades from half down to zero, and ticks
     * beyond the ramp are transparent. For example, a tick halfway into the ramp gets fraction
     * 0.25, so alpha is 63.
     */
    private void setPaintColor(float x) {
        if (!highlightEnabled) {
            linePaint.setColor(textColor);
            textPaint.setColor(textColor);
            return;
        }
        // 刻度线距离较近的边界值的alpha值
        int a;
        float fraction;
        // 左侧渐变区域为（leftBound - scaleRange/4, leftBound），右侧同理
        float ramp = scaleRange / 4f;
        if (x <= leftBound - ramp) {
            fraction = 0f;
        } else if (leftBound - ramp < x && x < leftBound) {
            float depth = Math.abs(leftBound - x);
            fraction = (1f - depth / ramp) / 2f;
        } else if (leftBound <= x && x <= rightBound) {
            fraction = 1f;
        } else if (rightBound < x && x < rightBound + ramp) {
            float depth = Math.abs(x - rightBound);
            fraction = (1f - depth / ramp) / 2f;
        } else {
            fraction = 0f;
        }
        // The cast truncates, so a fraction of 0.5 gives 127.
        a = (int) (255f * fraction);

        // 用计算出的alpha和文字颜色生成新颜色
        int newColor =
                Color.argb(a, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        linePaint.setColor(newColor);
        textPaint.setColor(newColor);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Tick positions are shifted by progress on every frame; the tickX array itself never
        // changes after measuring.
        for (int i = 0; i < tickCount; i++) {
            // 将刻度线的坐标按progress平移
            float x;
            if (isRtl()) {
                // 从右到左的语言需要反向移动
                x = tickX[i] - progress / 25f * scaleRange * -1;
            } else {
                // The shift is progress/25 of scaleRange, which is progress tick steps; for
                // example, progress 2 moves every tick two steps left.
                x = tickX[i] - progress / 25f * scaleRange;
            }
            // 根据不同的坐标x设置不同的color和alpha
            setPaintColor(x);
            // 每5个格子绘制一个长刻度线，并在上方绘制一个-25到25之间的标识
            if (i % 5 == 0) {
                // Ticks 0, 5, …, 50 get labels; in RTL the labels run from 25 down to -25, left to
                // right.
                label = String.valueOf(isRtl() ? 25 - i : i - 25);
                textPaint.getTextBounds(label, 0, label.length(), textBounds);
                // The baseline is (tickTop + text height) / 2, which centers the label vertically
                // in the space above the ticks.
                c.drawText(label, x, tickTop - (tickTop - textBounds.height()) / 2f, textPaint);
                c.drawLine(x, tickTop, x, tickTop + tickLength, linePaint);
            } else {
                // Minor ticks cover only the middle half of the major tick length.
                c.drawLine(x, tickTop + tickLength / 4f, x, tickTop + 3 * tickLength / 4f,
                        linePaint);
            }
        }
        // 绘制一个居中的小圆点以作为视觉向导
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The dot is centered vertically in the indicatorSize strip below the ticks.
        float circleY = tickTop + tickLength + indicatorSize / 2f;
        c.drawCircle(getWidth() / 2f, circleY, dotRadius, linePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent constraints are ignored: the width is always 30 tick steps, so only about the
        // middle 30 of the 51 ticks fit at once, and the others come into view as progress
        // changes.
        width = (tickSpacing + tickWidth) * 30;
        height = tickTop + tickLength + indicatorSize;
        setMeasuredDimension(width, height);
        // Tick positions depend on the width, so they are recomputed after each measure.
        updateTickPositions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float newX = event.getX();
                // Only the change since the last event is applied, so progress builds up over
                // successive moves.
                float dx = newX - lastTouchX;
                moveProgressBy(dx);
                lastTouchX = newX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
            default:
                break;
        }
        // Returns true for every event, so this view keeps receiving the whole gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    public interface SeekListener {
        void onProgressChanged(CursorSeekBar cursorSeekBar, float progress, boolean fromUser);

        void onTouchUp(CursorSeekBar cursorSeekBar);

        void onTouchDown(CursorSeekBar cursorSeekBar);
    }

    // 由ObjectAnimator通过"progress"属性反射调用，需为public
    @SuppressLint("AnimatorKeep")
    public void setProgress(float newProgress) {
        // Neither clamps nor notifies the listener; the animator calls this for each intermediate
        // value.
        progress = newProgress;
        invalidate();
    }

    /**
     * Clamps the target to [-25, 25]. With fromUser true it animates from the current value over
     * 200 ms; otherwise it jumps. In both cases the listener gets the final target once, with
     * fromUser false, and in the animated case this happens before the animation ends.
     */
    public void animateProgressTo(float newProgress, boolean fromUser) {
        if (newProgress < -25f) {
            newProgress = -25f;
        }
        if (newProgress > 25f) {
            newProgress = 25f;
        }
        if (fromUser) {
            animator = ObjectAnimator.ofFloat(this, "progress", progress, newProgress);
            animator.setDuration(200); // 动画时长
            animator.start();
            if (listener != null) {
                listener.onProgressChanged(this, newProgress, false);
            }
        } else {
            setProgress(newProgress);
            if (listener != null) {
                listener.onProgressChanged(this, newProgress, false);
            }
        }
    }
}
