/*
 * A text view that paints its own pill-shaped background and switches text and background colors
 * with a checked flag. All colors, the indicator radius and its offset come from attributes, with
 * setters to replace them. When the view is also in the View selected state, onDraw adds a small
 * circle centered below the text, colored by the checked flag. setChecked drives the checked
 * state. toggle only asks a CheckableGroup parent to check this view's id.
 */
package com.welmerix.common.view.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import res.ColorRes;
import res.StyleableAttrs;

import com.prisario.videoeditor.utils.DensityUtils;

import checkable.CheckableGroup;
import checkable.CheckableView;

/**
 * 自定义单选按钮文本视图
 *
 */
public class RadioTextView extends AppCompatTextView implements CheckableView {
    // 选中状态背景颜色
    private int checkedBgColor;
    // 未选中状态背景颜色
    private int uncheckedBgColor;
    // 选中状态文本颜色
    private int checkedTextColor;
    // 未选中状态文本颜色
    private int uncheckedTextColor;
    // 选中状态指示器颜色
    private int checkedIndicatorColor;
    // 未选中状态指示器颜色
    private int uncheckedIndicatorColor;
    // 指示器半径
    private int indicatorRadius;
    // 指示器偏移量
    private int indicatorOffset;

    // 指示器画笔
    private Paint indicatorPaint;

    // 背景绘制工具
    private GradientDrawable bgDrawable;

    // 是否选中
    private boolean checked;

    public RadioTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 更新颜色
     */
    public void updateColors() {
        // This also overrides any text color from XML, because the constructor calls updateColors
        // after the superclass has applied its attributes.
        setTextColor(checked ? checkedTextColor : uncheckedTextColor);
        bgDrawable.setColor(checked ? checkedBgColor : uncheckedBgColor);

        // Needed because the background color lives in bgDrawable, which is painted only in
        // onDraw.
        invalidate();
    }

    /**
     * 获取视图ID
     *
     * @return 视图ID
     */
    @Override
    public int getId() {
        return super.getId();
    }

    /**
     * 获取选中状态
     *
     * @return 选中状态
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * 绘制背景、文本和选中指示器
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds and radius are reset on every draw, so size changes need no extra hook; a radius
        // of half the height gives round ends, for example height 40 gives radius 20.
        bgDrawable.setBounds(0, 0, getWidth(), getHeight());
        bgDrawable.setCornerRadius(getHeight() / 2.0f);
        bgDrawable.draw(canvas);
        // super draws the text after the background so the text stays on top.
        super.onDraw(canvas);

        // This is View's selected flag, separate from checked; the indicator is drawn only while
        // it is set.
        if (isSelected()) {
            if (checked) {
                indicatorPaint.setColor(checkedIndicatorColor);
            } else {
                indicatorPaint.setColor(uncheckedIndicatorColor);
            }

            // The center lies indicatorOffset below the view's bottom edge; with the 2 dp radius
            // and 6 dp offset defaults, the dot spans 4 to 8 dp below it, outside the view's own
            // bounds.
            canvas.drawCircle(getWidth() / 2.0f, getHeight() + indicatorOffset, indicatorRadius, indicatorPaint);
        }
    }

    /**
     * 设置选中状态
     *
     * @param checked 是否选中
     */
    @Override
    public void setChecked(boolean checked) {
        // Equal values are skipped, so no recolor or redraw happens.
        if (this.checked != checked) {
            this.checked = checked;

            updateColors();
        }
    }

    /**
     * 设置选中状态背景颜色
     *
     * @param checkedBgColor 选中状态背景颜色
     */
    public void setCheckedBgColor(int checkedBgColor) {
        // The color setters only store the value; it shows after the checked state changes or
        // updateColors is called.
        this.checkedBgColor = checkedBgColor;
    }

    /**
     * 设置选中状态指示器颜色
     *
     * @param checkedIndicatorColor 选中状态指示器颜色
     */
    public void setCheckedSelectedIndicatorColor(int checkedIndicatorColor) {
        this.checkedIndicatorColor = checkedIndicatorColor;
    }

    /**
     * 设置选中状态文本颜色
     *
     * @param checkedTextColor 选中状态文本颜色
     */
    public void setCheckedTextColor(int checkedTextColor) {
        this.checkedTextColor = checkedTextColor;
    }

    /**
     * 设置未选中状态背景颜色
     *
     * @param uncheckedBgColor 未选中状态背景颜色
     */
    public void setUncheckedBgColor(int uncheckedBgColor) {
        this.uncheckedBgColor = uncheckedBgColor;
    }

    /**
     * 设置未选中状态指示器颜色
     *
     * @param uncheckedIndicatorColor 未选中状态指示器颜色
     */
    public void setUncheckedSelectedIndicatorColor(int uncheckedIndicatorColor) {
        this.uncheckedIndicatorColor = uncheckedIndicatorColor;
    }

    /**
     * 设置未选中状态文本颜色
     *
     * @param uncheckedTextColor 未选中状态文本颜色
     */
    public void setUncheckedTextColor(int uncheckedTextColor) {
        this.uncheckedTextColor = uncheckedTextColor;
    }

    /**
     * 切换选中状态
     */
    @Override
    public void toggle() {
        // The checked flag is not flipped here; with a CheckableGroup parent, that group's check
        // decides the new state. With any other parent, toggle does nothing.
        ViewParent parent = getParent();
        if (parent instanceof CheckableGroup) {
            ((CheckableGroup) parent).check(getId());
        }
    }

    public RadioTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RADIO_TEXT_ATTRS);
        this.uncheckedTextColor = ta.getColor(StyleableAttrs.UNCHECKED_TEXT_COLOR, Color.WHITE);
        this.checkedTextColor = ta.getColor(StyleableAttrs.CHECKED_TEXT_COLOR, Color.BLUE);
        this.uncheckedBgColor = ta.getColor(StyleableAttrs.UNCHECKED_BG_COLOR, Color.BLACK);
        this.checkedBgColor = ta.getColor(StyleableAttrs.CHECKED_BG_COLOR, Color.WHITE);
        this.uncheckedIndicatorColor = ta.getColor(StyleableAttrs.UNCHECKED_INDICATOR_COLOR, Color.GRAY);
        this.checkedIndicatorColor = ta.getColor(StyleableAttrs.CHECKED_INDICATOR_COLOR, Color.WHITE);
        this.indicatorRadius = (int) ta.getDimension(StyleableAttrs.INDICATOR_RADIUS, DensityUtils.dpToPx(getContext(), 2.0f));
        this.indicatorOffset = (int) ta.getDimension(StyleableAttrs.INDICATOR_OFFSET, DensityUtils.dpToPx(getContext(), 6.0f));
        ta.recycle();

        // Must exist before updateColors below, which sets its color.
        bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // This color is replaced in onDraw before the indicator is ever drawn.
        indicatorPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.DEFAULT_COLOR));

        // checked starts false, so the unchecked text and background colors apply first.
        updateColors();
    }
}
