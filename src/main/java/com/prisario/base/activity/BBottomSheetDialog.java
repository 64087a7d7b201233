/*
 * Turns the dialog base into a bottom sheet. The dialog window fills the screen, and a sheet view
 * driven by BottomSheetBehavior holds the subclass's content at the bottom. onCreateView inflates
 * the container and wires up the behavior, corners, content, touch and accessibility handling. The
 * hooks getSheetWidth, getSheetHeight, isHideable, getCornerRadii and configureBehavior let
 * subclasses size and tune the sheet. Dismissal can go through the behavior: dismissNow may first
 * move the sheet to STATE_HIDDEN, and sheetCallback then calls dismissNow again to finish.
 */
package com.prisario.base.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prisario.videoeditor.view.square.CornerFrameLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import res.Ids;
import res.Layouts;

import common.ScreenUtils;

public abstract class BBottomSheetDialog<T extends BActivity> extends BDialog<T> {
    protected FrameLayout rootLayout;
    protected InterceptTouchCoordinatorLayout coordinatorLayout;
    protected CornerFrameLayout sheetLayout;
    protected View contentView;
    protected BottomSheetBehavior sheetBehavior;
    /**
     * When true, dismissNow first slides the sheet to hidden and lets sheetCallback finish the
     * dismissal; it stays false unless a subclass sets it.
     */
    protected boolean hideOnDismiss;

    /**
     * Closes the dialog once the sheet reaches STATE_HIDDEN, whether the user dragged it away or
     * dismissNow set that state; it is detached in onDestroyView.
     */
    protected final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismissNow();
        }

        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Handles touches on the area outside the sheet; it returns true even when it does not
     * dismiss, so every touch there is consumed.
     */
    private boolean onContainerTouch(View view, MotionEvent event) {
        if (isCancelable() && isResumed() && isCanceledOnTouchOutside()) {
            dismissAllowingStateLoss();
        }
        return true;
    }

    /**
     * Consumes touches on the sheet itself so they are not passed on to views behind it, such as
     * the outside-touch area.
     */
    private static boolean onSheetTouch(View view, MotionEvent event) {
        return true;
    }

    protected float[] getCornerRadii() {
        return null;
    }

    /**
     * Sheet size hooks, used when the content is first added and again in onConfigurationChanged
     * when the orientation flips.
     */
    protected int getSheetWidth(Configuration newConfig) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected int getSheetHeight(Configuration newConfig) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isHideable() {
        return true;
    }

    /**
     * Called with isInit false from onCreateView, where the default expands the sheet, makes the
     * peek height as large as possible and skips the collapsed state so the sheet opens fully;
     * called with isInit true on orientation changes, where the default does nothing.
     */
    protected void configureBehavior(BottomSheetBehavior behavior, boolean isLandscape, boolean isInit) {
        if (!isInit) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(Integer.MAX_VALUE);
            behavior.setSkipCollapsed(true);
        }
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Points the base class's background at the sheet rather than at the full-screen root.
     */
    protected View resolveContentView(View view) {
        return sheetLayout;
    }

    // ========== BDialog 模板方法覆盖 ==========

    @Override
    protected final int getDialogWidth(Configuration newConfig) {
        // Final so the dialog window always covers the screen; the sheet is sized inside it
        // through getSheetWidth and getSheetHeight.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final int getDialogHeight(Configuration newConfig) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected final boolean isBottomSheet() {
        return true;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // 屏幕方向改变时，更新布局参数
        boolean newIsLandScape = ScreenUtils.isLandscape(newConfig);
        // The check runs before super, which updates isLandscape, so it compares against the old
        // orientation; contentView is null if the view was never created.
        if (isLandscape != newIsLandScape && contentView != null) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = getSheetWidth(newConfig);
            layoutParams.height = getSheetHeight(newConfig);
            contentView.setLayoutParams(layoutParams);
        }
        super.onConfigurationChanged(newConfig);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; this root is what onCreateView returns as the dialog's view.
        rootLayout = (FrameLayout) inflater.inflate(Layouts.bottomSheetDialog, null);
        coordinatorLayout = (InterceptTouchCoordinatorLayout) rootLayout.findViewById(Ids.coordinator);
        // Touch interception is set to the inverse of isHideable.
        coordinatorLayout.setInterceptTouchEvent(!isHideable());
        sheetLayout = (CornerFrameLayout) rootLayout.findViewById(Ids.bottomSheet);
        sheetBehavior = BottomSheetBehavior.from(sheetLayout);
        // The sheet can be dragged away only when the subclass allows hiding and the dialog is
        // cancelable; setCancelable keeps this in step later.
        sheetBehavior.setHideable(isHideable() && isCancelable());
        sheetBehavior.addBottomSheetCallback(sheetCallback);
        configureBehavior(sheetBehavior, isLandscape, false);
        // 设置圆角
        float[] corners = getCornerRadii();
        if (corners != null) {
            sheetLayout.setRadiusArray(corners);
        }
        // 创建内容 View，未被添加时放到弹窗底部
        contentView = createContentView(inflater, sheetLayout, savedInstanceState);
        // A view that createContentView already attached keeps its own layout params; only a
        // parentless view gets the sheet size and bottom gravity.
        if (contentView.getParent() == null) {
            Configuration configuration = activity.getResources().getConfiguration();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getSheetWidth(configuration), getSheetHeight(configuration));
            params.gravity = Gravity.BOTTOM;
            sheetLayout.addView(contentView, params);
        }
        // Touches on the outside area may dismiss the dialog, while the sheet swallows its own
        // touches.
        rootLayout.findViewById(Ids.touchOutside).setOnTouchListener((v, event) -> onContainerTouch(v, event));
        sheetLayout.setOnTouchListener((v, event) -> onSheetTouch(v, event));
        // 无障碍支持
        ViewCompat.setAccessibilityDelegate(sheetLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Offers a dismiss action to accessibility services only while cancelable,
                // matching the check in performAccessibilityAction below.
                if (isCancelable()) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && isCancelable()) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        return rootLayout;
    }

    @Override
    public void onDestroyView() {
        // Detaching the callback keeps a sheet that settles after the view is gone from calling
        // dismissNow.
        if (sheetBehavior != null) {
            sheetBehavior.removeBottomSheetCallback(sheetCallback);
        }
        super.onDestroyView();
    }

    // ========== BDialog 内部覆盖 ==========

    @Override
    protected boolean hasCustomTheme() {
        return true;
    }

    @Override
    protected void onDialogModeChanged(boolean enable) {
        super.onDialogModeChanged(enable);
        if (sheetBehavior != null) {
            // Passes the new orientation as isLandscape and true as isInit, so the default
            // configureBehavior leaves the behavior unchanged.
            configureBehavior(sheetBehavior, enable, true);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // BDialog.onCreate calls setCancelable before the view exists, so the behavior may still
        // be null; a sheet that is not hideable stays that way whatever the cancel setting.
        if (sheetBehavior != null && isHideable()) {
            sheetBehavior.setHideable(cancelable);
        }
    }

    @Override
    public void dismissNow() {
        // Example: with hideOnDismiss true and the sheet expanded, the first call only sets
        // STATE_HIDDEN and returns; when the behavior reports STATE_HIDDEN, sheetCallback calls
        // dismissNow again, this state check now fails, and the fragment is removed.
        if (sheetBehavior != null && hideOnDismiss && sheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            return;
        }
        super.dismissNow();
    }
}
