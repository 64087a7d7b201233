/*
 * An abstract view that measures itself, lays out a horizontal bar rectangle centered vertically,
 * and on each draw calls drawBackground then drawProgress. Subclasses do all painting and must set
 * max, barHeight and cornerRadius. The base fills barRect and the cached size on each size change.
 * setProgress stores the value and requests a redraw.
 */
package com.welmerix.common.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import common.ScreenUtils;

/**
 * 进度条基类
 *
 */
public abstract class ProgressBar extends View {
    // 最大进度值
    protected int max;

    // 当前进度值
    protected int progress;

    // 进度条高度
    protected int barHeight;

    // 圆角半径
    protected int cornerRadius;

    // 绑定矩形
    protected final Rect barRect = new Rect();

    // 视图宽度
    protected int viewWidth;

    // 视图高度
    protected int viewHeight;

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取当前进度
     *
     * @return 当前进度值
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 绘制进度条
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first so the progress paints on top of it.
        drawBackground(canvas);
        drawProgress(canvas);
    }

    /**
     * 测量视图尺寸
     *
     * @param widthMeasureSpec  宽度测量规格
     * @param heightMeasureSpec 高度测量规格
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认宽度为屏幕宽度，默认高度为进度条高度加上下内边距
        int defaultWidth = ScreenUtils.getScreenWidth(getContext());
        // Example: barHeight 9 px with 4 px padding top and bottom gives 17 px.
        int defaultHeight = barHeight + getPaddingTop() + getPaddingBottom();

        // 获取宽度和高度模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 根据测量模式确定最终宽度和高度
        int finalWidth = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widthMode == MeasureSpec.AT_MOST ? Math.min(defaultWidth, widthSize) : defaultWidth;
        // Width takes the spec size under EXACTLY, the smaller of screen width and the limit under
        // AT_MOST, and the screen width otherwise. Height honors only EXACTLY; AT_MOST and
        // UNSPECIFIED both take defaultHeight, even above an AT_MOST limit.
        int finalHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : defaultHeight;

        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * 尺寸改变时调用
     *
     * @param w    新宽度
     * @param h    新高度
     * @param oldw 旧宽度
     * @param oldh 旧高度
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        int left = getPaddingLeft();
        // Centering ignores top and bottom padding: height 20 with barHeight 6 gives top 7 and
        // bottom 13. Left and right padding do inset the bar.
        int top = (viewHeight - barHeight) / 2;
        int right = viewWidth - getPaddingRight();
        int bottom = top + barHeight;
        barRect.set(left, top, right, bottom);
    }

    /**
     * 设置进度
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        // The value is stored as given, without limiting it to 0..max.
        this.progress = progress;

        invalidate();
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绘制进度条进度
     *
     * @param canvas 画布
     */
    protected abstract void drawProgress(Canvas canvas);

    /**
     * 绘制进度条背景
     *
     * @param canvas 画布
     */
    protected abstract void drawBackground(Canvas canvas);
}
