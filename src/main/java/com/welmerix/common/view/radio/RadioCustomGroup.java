/*
 * A LinearLayout that keeps at most one of its CheckableView children checked, tracked by view id
 * with -1 meaning none. After inflation it becomes the click listener of each direct CheckableView
 * child and checks any id given in the attributes. A click or a call to check unchecks the old
 * view and checks the new one. It then stores the id and notifies the listener only if the id
 * changed.
 */
package com.welmerix.common.view.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import res.StyleableAttrs;

import checkable.CheckableGroup;
import checkable.CheckableView;
import checkable.OnCheckedChangeListener;

/**
 * 自定义单选按钮组
 *
 */
public class RadioCustomGroup extends LinearLayout implements CheckableGroup, View.OnClickListener {
    // 选中的控件ID
    private int checkedId = -1;

    // 选中事件监听器
    private OnCheckedChangeListener listener;

    public RadioCustomGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置子控件选中状态
     *
     * @param id      子控件ID
     * @param checked 选中状态
     */
    private void setChildChecked(@IdRes int id, boolean checked) {
        // findViewById searches the whole subtree; an id with no CheckableView behind it is
        // skipped here, yet callers still store it as checkedId.
        View view = findViewById(id);
        if (view instanceof CheckableView) {
            ((CheckableView) view).setChecked(checked);
        }
    }

    /**
     * 设置选中控件ID
     *
     * @param id 控件ID
     */
    private void setCheckedId(@IdRes int id) {
        if (checkedId != id) {
            checkedId = id;

            if (listener != null) {
                listener.onCheckedChanged(this, id);
            }
        }
    }

    /**
     * 选中指定ID的子控件
     *
     * @param id 子控件ID
     */
    @Override
    public void check(@IdRes int id) {
        // check(-1) always passes and clears the current choice; checking the id that is already
        // checked does nothing.
        if (id == -1 || (id != checkedId)) {

            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }

            if (id != -1) {
                setChildChecked(id, true);
            }

            setCheckedId(id);
        }
    }

    /**
     * 获取当前选中的控件ID
     *
     * @return 选中控件ID
     */
    public int getCheckedId() {
        return checkedId;
    }

    /**
     * 点击事件处理
     *
     * @param v 点击的视图
     */
    @Override
    public void onClick(View v) {
        // A child without an id returns View.NO_ID, which equals -1, so clicking it clears the
        // selection.
        int id = v.getId();
        check(id);
    }

    /**
     * 视图填充完成时调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            if (view instanceof CheckableView) {
                view.setOnClickListener(this);
            }
        }

        // setCheckedId sees an unchanged id here, so only the child view is checked and no
        // callback fires for the initial choice.
        if (checkedId != -1) {
            setChildChecked(checkedId, true);
            setCheckedId(checkedId);
        }
    }

    /**
     * 设置选中状态改变监听器
     *
     * @param listener 监听器
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public RadioCustomGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.RADIO_GROUP_ATTRS);
        // A missing attribute yields -1, which keeps the field's no-selection default.
        int id = ta.getResourceId(StyleableAttrs.CHECKED_ID, -1);
        if (id != -1) {
            checkedId = id;
        }
        ta.recycle();
    }
}
