/*
 * A vertical, centered item that inflates a layout into itself and shows an icon view and a label
 * view found by fixed ids. The constructor reads the layout, icon, text and two colors from styled
 * attributes. setIconAndText then loads the resources and tints both views with a color state list
 * built from the stored colors. The overridden setEnabled and setSelected copy the container's
 * state onto both child views so those lists are resolved against it. Each color setter rebuilds
 * both lists right away from the current pair of color fields.
 */
package com.welmerix.common.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import res.ColorRes;
import res.DefaultLayoutIds;
import res.DefaultResIds;
import res.DefaultStyleIds;
import res.StyleableAttrs;
import res.ViewIds;

import utils.ColorStateUtil;

/**
 * 导航项组件
 *
 */
public class NavigationItem extends LinearLayout {
    // 选中颜色
    private int selectColor;
    // 未选中颜色
    private int unSelectColor;

    // 图标控件
    private final ImageView icon;

    // 文字控件
    private final TextView label;

    public NavigationItem(Context context) {
        this(context, null);
    }

    /**
     * 更新启用状态
     */
    private void updateEnabledState() {
        // Copies the container's enabled flag onto the icon and label, because setEnabled on a
        // view group does not pass the flag to its children. Their color state lists read it from
        // the child views.
        if (isEnabled()) {
            icon.setEnabled(true);
            label.setEnabled(true);
        } else {
            icon.setEnabled(false);
            label.setEnabled(false);
        }
    }

    /**
     * 更新选中状态
     */
    private void updateSelectedState() {
        // Copies the container's selected flag onto both child views so the tint and text color
        // lists are resolved against the current selection.
        if (isSelected()) {
            icon.setSelected(true);
            label.setSelected(true);
        } else {
            icon.setSelected(false);
            label.setSelected(false);
        }
    }

    /**
     * 设置图标和文字
     *
     * @param iconRes 图标ID
     * @param textRes 文字ID
     */
    public void setIconAndText(int iconRes, int textRes) {
        icon.setImageResource(iconRes);
        // The third color is unSelectColor with its alpha byte replaced by 125 of 255, about half
        // opacity; for example white 0xFFFFFFFF becomes 0x7DFFFFFF. The same three colors are used
        // for the label below.
        ImageViewCompat.setImageTintList(icon, ColorStateUtil.createStateList(unSelectColor, selectColor, ColorUtils.setAlphaComponent(unSelectColor, 125)));
        label.setText(textRes);
        label.setTextColor(ColorStateUtil.createStateList(unSelectColor, selectColor, ColorUtils.setAlphaComponent(unSelectColor, 125)));

        // Re-applies the selected flag after the image and colors are replaced, so the new
        // drawable starts in the item's current state.
        updateSelectedState();
    }

    /**
     * 设置启用状态
     *
     * @param enabled 启用状态
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so that isEnabled() inside updateEnabledState already returns the new
        // value.
        super.setEnabled(enabled);
        updateEnabledState();
    }

    /**
     * 设置选中颜色
     *
     * @param selectColor 选中颜色
     */
    public void setSelectColor(int selectColor) {
        // Only the select color is replaced; both lists are rebuilt at once, paired with the
        // current unSelectColor.
        this.selectColor = selectColor;

        ImageViewCompat.setImageTintList(icon, ColorStateUtil.createStateList(unSelectColor, selectColor, ColorUtils.setAlphaComponent(unSelectColor, 125)));
        label.setTextColor(ColorStateUtil.createStateList(unSelectColor, selectColor, ColorUtils.setAlphaComponent(unSelectColor, 125)));
    }

    /**
     * 设置选中状态
     *
     * @param selected 选中状态
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after super so isSelected() already reports the new value.
        updateSelectedState();
    }

    /**
     * 设置未选中颜色
     *
     * @param unSelectColor 未选中颜色
     */
    public void setUnSelectColor(int unSelectColor) {
        // Changing this also changes the half-transparent third color, since that color is derived
        // from unSelectColor.
        this.unSelectColor = unSelectColor;

        ImageViewCompat.setImageTintList(icon, ColorStateUtil.createStateList(unSelectColor, selectColor, ColorUtils.setAlphaComponent(unSelectColor, 125)));
        label.setTextColor(ColorStateUtil.createStateList(unSelectColor, selectColor, ColorUtils.setAlphaComponent(unSelectColor, 125)));
    }

    public NavigationItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 从样式属性中获取配置
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ITEM_ATTRS);
        // The locals named icon and label here hold resource ids and shadow the view fields; the
        // fields are only assigned after inflation.
        int layout = ta.getResourceId(StyleableAttrs.ITEM_LAYOUT, DefaultStyleIds.DEFAULT_ITEM_LAYOUT);
        int icon = ta.getResourceId(StyleableAttrs.ITEM_ICON, DefaultResIds.DEFAULT_ITEM_ICON);
        int label = ta.getResourceId(StyleableAttrs.ITEM_TEXT, DefaultLayoutIds.DEFAULT_ITEM_TEXT);
        this.selectColor = ta.getColor(StyleableAttrs.ITEM_SELECT_COLOR, ContextCompat.getColor(context, ColorRes.DEFAULT_COLOR));
        // Without the attribute the unselected color is white, while the selected color falls back
        // to a color resource.
        this.unSelectColor = ta.getColor(StyleableAttrs.ITEM_UNSELECT_COLOR, Color.WHITE);
        // Every read from the TypedArray must come before this recycle call.
        ta.recycle();

        // Orientation and gravity are set in code after the attributes are read, so they override
        // any XML values for them.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // 填充布局
        LayoutInflater.from(context).inflate(layout, this);
        // The inflated layout must contain both ids; otherwise these fields are null and
        // setIconAndText dereferences them.
        this.icon = findViewById(ViewIds.ICON_VIEW);
        this.label = findViewById(ViewIds.LABEL_VIEW);

        // 设置图标和文字
        setIconAndText(icon, label);
    }
}
