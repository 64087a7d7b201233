/*
 * Paints the bar rectangle computed by the ProgressBar base with two rounded GradientDrawables: a
 * track across the whole rectangle and a fill whose width is the progress/max share. The
 * constructor fills the base's max, progress, height and radius fields from attributes and builds
 * both drawables. The track's bounds are set only when the size changes. The fill's bounds are
 * recomputed on every draw, growing from the left or, in right-to-left layouts, from the right.
 */
package com.welmerix.common.view.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import res.StyleableAttrs;

import locale.RtlUtil;

import com.prisario.videoeditor.utils.DensityUtils;

/**
 * 自定义进度条组件
 *
 */
public class CustomProgressBar extends ProgressBar {
    // 进度条背景样式
    private final GradientDrawable trackDrawable;

    // 进度样式
    private final GradientDrawable progressDrawable;

    // 背景颜色
    private int bgColor;

    // 进度颜色
    private int progressColor;

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     */
    @Override
    protected void drawBackground(Canvas canvas) {
        // Draws with whatever bounds onSizeChanged last set; before the first size change those
        // bounds are empty.
        trackDrawable.draw(canvas);
    }

    /**
     * 绘制进度
     *
     * @param canvas 画布
     */
    @Override
    protected void drawProgress(Canvas canvas) {
        progressDrawable.setCornerRadius(cornerRadius);

        if (RtlUtil.isRtl()) {
            // Example: barRect from 0 to 200, progress 30 and max 100 give 200 - 60 = 140, so the
            // fill spans 140 to 200.
            int right = (int) (barRect.right - (progress * 1.0f / max) * barRect.width());
            progressDrawable.setBounds(right, barRect.top, barRect.right, barRect.bottom);
        } else {
            // The 1.0f factor forces float division; with barRect from 10 to 210, progress 50 and
            // max 100, this gives 10 + 100 = 110, so the fill spans 10 to 110.
            int left = (int) (barRect.left + (progress * 1.0f / max) * barRect.width());
            progressDrawable.setBounds(barRect.left, barRect.top, left, barRect.bottom);
        }

        progressDrawable.draw(canvas);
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

        // super must run first because it recomputes barRect, which the track bounds copy here.
        trackDrawable.setBounds(barRect);
    }

    /**
     * 设置背景颜色
     *
     * @param bgColor 背景颜色
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        // Overrides View's method: the color goes to the track drawable, not to the view's own
        // background.
        this.bgColor = bgColor;

        trackDrawable.setColor(bgColor);
        invalidate();
    }

    public CustomProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 从样式属性中获取配置
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.PROGRESS_BAR_ATTRS);
        // These fields belong to the base class and are only set after super() returns.
        this.max = ta.getInt(StyleableAttrs.MAX, 100);
        this.progress = ta.getInt(StyleableAttrs.PROGRESS, 50);
        this.barHeight = (int) ta.getDimension(StyleableAttrs.BAR_HEIGHT, DensityUtils.dpToPx(context, 3.0f));
        this.cornerRadius = (int) ta.getDimension(StyleableAttrs.CORNER_RADIUS, DensityUtils.dpToPx(context, 1.5f));
        // Defaults are gray for the track and blue for the fill, both read as plain ints.
        this.bgColor = ta.getInt(StyleableAttrs.BG_COLOR, Color.GRAY);
        this.progressColor = ta.getInt(StyleableAttrs.PROGRESS_COLOR, Color.BLUE);
        ta.recycle();

        // 初始化进度条背景和进度样式
        trackDrawable = new GradientDrawable();
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
        trackDrawable.setColor(bgColor);
        trackDrawable.setCornerRadius(cornerRadius);

        progressDrawable = new GradientDrawable();
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        progressDrawable.setColor(progressColor);
        progressDrawable.setCornerRadius(cornerRadius);
    }
}
