/*
 * A horizontal bar that treats its NavigationItem children as tabs, counted in child order and
 * skipping any other kind of child. After inflation it applies the start index from attributes,
 * then gives every item the configured background and makes itself their click handler. A click
 * only reports the item's position to the listener. The highlight moves only when selectIndex is
 * called, which also remembers the previous index.
 */
package com.welmerix.common.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import res.DefaultResIds;
import res.StyleableAttrs;

import nav.OnNavigationClickListener;

/**
 * 导航容器组件
 *
 */
public class NavigationLayout extends LinearLayout implements View.OnClickListener {
    // 选中项索引
    private int selectedIndex;

    // 上次选中项索引
    private int lastSelectedIndex = -1;

    // 项目背景
    private final int itemBackground;

    // 导航点击监听器
    private OnNavigationClickListener listener;

    public NavigationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化导航项
     */
    public void initItems() {
        // Runs before backgrounds and listeners are set. On this first call selectedIndex is
        // copied into lastSelectedIndex, so both getters return the same value until the next
        // selectIndex.
        selectIndex(selectedIndex);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child instanceof NavigationItem) {
                // 设置导航项背景和点击事件
                child.setBackgroundResource(itemBackground);
                // Only NavigationItem children get this layout as click listener, which is why
                // onClick can cast its argument.
                child.setOnClickListener(this);
            }
        }
    }

    /**
     * 选择导航项
     *
     * @param index 导航项索引
     */
    public void selectIndex(int index) {
        // The index counts NavigationItem children only: with children [item, divider, item],
        // index 1 is the third child.
        int childCount = getChildCount();

        // 收集所有导航项
        List<NavigationItem> items = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child instanceof NavigationItem) {
                items.add((NavigationItem) child);
            }
        }

        // 取消所有导航项选中状态
        for (NavigationItem item : items) {
            // Clearing every item first leaves at most one selected, even if several were selected
            // before.
            item.setSelected(false);
        }

        this.lastSelectedIndex = this.selectedIndex;
        this.selectedIndex = index;

        // An out-of-range index such as -1 is still stored as selectedIndex but leaves every item
        // unselected.
        if (index >= 0 && index < items.size()) {
            items.get(index).setSelected(true);
        }
    }

    public int getLastSelectedIndex() {
        return lastSelectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 导航项点击事件
     *
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        // Without a listener a click is ignored entirely; the selection never changes here.
        if (listener == null) {
            return;
        }

        int childCount = getChildCount();

        // 收集所有导航项
        List<NavigationItem> items = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child instanceof NavigationItem) {
                items.add((NavigationItem) child);
            }
        }

        // 获取点击项索引
        int index = items.indexOf((NavigationItem) v);

        // indexOf compares by identity, since View does not override equals; -1 means the view is
        // no longer a NavigationItem child.
        if (index >= 0) {
            listener.onNavigationClick(index);
        }
    }

    /**
     * 视图填充完成时调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initItems();
    }

    /**
     * 设置导航点击监听器
     *
     * @param listener 导航点击监听器
     */
    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    public NavigationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 从样式属性中获取配置
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.NAVIGATION_ATTRS);
        // The index read here is applied later in onFinishInflate, once the XML children exist.
        this.itemBackground = ta.getResourceId(StyleableAttrs.ITEM_BACKGROUND, DefaultResIds.DEFAULT_ITEM_BACKGROUND);
        this.selectedIndex = ta.getInt(StyleableAttrs.SELECTED_INDEX, 0);
        ta.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
