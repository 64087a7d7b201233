/*
 * Base DialogFragment that keeps the owning activity and applies window style, size, gravity, dim
 * and animation from overridable hooks. It also stops dismissing and showing from running directly
 * after the activity has saved its state. Window flags are applied in onGetLayoutInflater once the
 * dialog exists, layout params in onStart, and the background drawable in onViewCreated on the
 * view chosen by resolveContentView. On an orientation change it resizes the window and calls
 * onDialogModeChanged with the new mode. Every dismiss path ends in dismissNow, which subclasses
 * can override to run steps before the close.
 */
package com.prisario.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import res.Styles;

import task.TaskQueue;

import utils.DecoderListener;
import common.ScreenUtils;
import systembar.StatusBarUtils;
import utils.ViewBackgroundUtils;

public abstract class BDialog<T extends BActivity> extends DialogFragment {
    /**
     * Set in onAttach and returned by getContext, so both are null before the fragment is
     * attached.
     */
    protected BActivity activity;
    /**
     * Last seen orientation, used by onConfigurationChanged to react only to real flips.
     */
    protected boolean isLandscape;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean viewDestroyed = true;

    // ========== 子类必须实现的模板方法 ==========

    /**
     * 获取弹窗背景 Drawable，子类必须提供
     */
    protected abstract Drawable getBackgroundDrawable();

    /**
     * Applies getBackgroundDrawable to the view from resolveContentView; onStart makes the window
     * background transparent, so this drawable is what shows.
     */
    protected void setupBackground(View rootView) {
        ViewBackgroundUtils.setBackground(rootView, getBackgroundDrawable());
    }

    /**
     * 返回用于设置背景的 View
     */
    protected View resolveContentView(View rootView) {
        return rootView;
    }

    // ========== 子类可覆盖的模板方法（有默认实现） ==========

    /**
     * 判断是否是 BottomSheet 风格
     */
    protected boolean isBottomSheet() {
        return false;
    }

    /**
     * 判断是否应用了自定义主题
     */
    protected boolean hasCustomTheme() {
        return false;
    }

    /**
     * 获取对话框宽度
     */
    protected int getDialogWidth(Configuration config) {
        if (isBottomSheet()) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // A centered dialog is sized by ScreenUtils.getScaledWidth with a factor of 0.9.
        return ScreenUtils.getScaledWidth(activity, config, 0.9f);
    }

    /**
     * 获取对话框高度
     */
    protected int getDialogHeight(Configuration config) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取窗口动画
     */
    protected int getWindowAnimations() {
        return isBottomSheet() ? Styles.bottomSheetAnimation : Styles.dialogAnimation;
    }

    public int getStyleFlags() {
        return 0;
    }

    public boolean usesSystemBarStyle() {
        return DecoderListener.isEnabled(getStyleFlags());
    }

    protected int getPaddingMode() {
        return 0;
    }

    protected boolean isStatusBarPadded() {
        return DecoderListener.isEnabled(getPaddingMode());
    }

    /**
     * 是否全屏模式
     */
    public boolean isFullScreen() {
        return false;
    }

    public boolean isLightNavBar() {
        return false;
    }

    /**
     * 获取软键盘模式
     */
    protected int getSoftInputMode() {
        // A value of -1 means applyLayoutParams leaves the window's soft input mode unchanged.
        return -1;
    }

    /**
     * 获取重力
     */
    protected int getGravity() {
        return isBottomSheet() ? Gravity.BOTTOM : Gravity.CENTER;
    }

    /**
     * 获取遮罩透明度
     */
    protected float getDimAmount() {
        return 0.35f;
    }

    /**
     * 是否点击外部取消
     */
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * 横竖屏切换时回调
     */
    protected void onDialogModeChanged(boolean isLandscape) {
    }

    // ========== Override Dismiss Methods ==========

    @Override
    public void dismiss() {
        // Routed through dismissAllowingStateLoss so a plain dismiss gets the same saved-state
        // check.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // With no attached activity nothing happens. Before the activity has saved its state the
        // dialog closes at once; after that, a task named after the class is posted to the
        // activity to call dismissNow later.
        if (activity != null) {
            if (!activity.isInstanceStateSaved()) {
                dismissNow();
            } else {
                activity.postTask(new TaskQueue.NamedTask("dismiss-" + getClass().getName()) {
                    @Override
                    public void run() {
                        dismissNow();
                    }
                }, true);
            }
        }
    }

    public void dismissNow() {
        // This is where the fragment is actually removed; subclasses override it to run steps
        // first.
        super.dismissAllowingStateLoss();
    }

    // ========== Override Theme ==========

    @Override
    public int getTheme() {
        // A custom theme replaces the style set in onCreate, because DialogFragment builds its
        // dialog from getTheme.
        if (hasCustomTheme())
            return Styles.dialogTheme;
        return super.getTheme();
    }

    // ========== Override Context ==========

    @Override
    public Context getContext() {
        return activity;
    }

    // ========== Lifecycle Methods ==========

    @Override
    public void onAttach(@NonNull Activity paramActivity) {
        super.onAttach(paramActivity);
        activity = (BActivity) paramActivity;
        // Records the starting orientation so the first configuration change compares against it.
        isLandscape = ScreenUtils.isLandscape(activity.getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean newIsLandscape = ScreenUtils.isLandscape(newConfig);
        // Only an orientation flip resizes the window; isLandscape is updated first so
        // onDialogModeChanged and subclasses reading the field see the new mode.
        if (isLandscape != newIsLandscape) {
            isLandscape = newIsLandscape;
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    params.width = getDialogWidth(newConfig);
                    params.height = getDialogHeight(newConfig);
                    window.setAttributes(params);
                }
            }
            onDialogModeChanged(isLandscape);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives a dialog without a title bar; getTheme overrides this theme when hasCustomTheme is
        // true.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        setShowsDialog(true);
        setCancelable(true);
        viewDestroyed = false;
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // DialogFragment creates its dialog inside super.onGetLayoutInflater, so getDialog is set
        // when the window flags are applied here, before the view is inflated.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        applyWindowStyle();

        return inflater;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog; its window attributes are then rewritten from the hooks.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    applyLayoutParams(attributes);
                    window.setAttributes(attributes);
                }
                // applyWindowFlags made the window not focusable before it was shown; clearing the
                // flag now lets the full-screen dialog take input focus.
                if (isFullScreen())
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Hands the outside-touch setting to the Dialog's own cancel handling as well.
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewDestroyed = false;
        // The background goes on the result of resolveContentView before the super call.
        setupBackground(resolveContentView(view));
        super.onViewCreated(view, savedInstanceState);
    }

    // ========== Layout Params ==========

    /**
     * 应用布局参数，子类通过覆盖 getDialogWidth/getDialogHeight 等方法定制
     */
    protected void applyLayoutParams(WindowManager.LayoutParams params) {
        // Width and height come from the current configuration; the horizontal margin is zeroed,
        // and the dim amount, the animations and, unless it is -1, the soft input mode come from
        // hooks.
        params.gravity = getGravity();
        Configuration config = activity.getResources().getConfiguration();
        params.width = getDialogWidth(config);
        params.height = getDialogHeight(config);
        params.horizontalMargin = 0.0f;
        params.dimAmount = getDimAmount();
        int softInputMode = getSoftInputMode();
        if (softInputMode != -1)
            params.softInputMode = softInputMode;
        params.windowAnimations = getWindowAnimations();
    }

    // ========== Window Style ==========

    public void applyWindowStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                applyWindowFlags(dialog, window);
            }
        }
    }

    protected void applyWindowFlags(Dialog dialog, Window window) {
        // System bar styling is applied only to dialogs that use the custom theme.
        if (hasCustomTheme()) {
            StatusBarUtils.apply(window, isStatusBarPadded(),
                    getPaddingMode(), isLightNavBar(), usesSystemBarStyle(), getStyleFlags());
        }
        // A full-screen dialog hides the navigation bar with sticky immersive mode and starts out
        // not focusable; onStart clears that flag.
        if (isFullScreen()) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    // ========== show/dismiss 重写（用于状态检查） ==========

    @Override
    public int show(@NonNull FragmentTransaction paramFragmentTransaction, String paramString) {
        // Refuses to show once the attached activity has saved its state, and returns -1
        // instead of a commit id.
        if (activity == null || !activity.isInstanceStateSaved())
            return super.show(paramFragmentTransaction, paramString);
        return -1;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // Unlike the transaction overload, these overloads silently skip showing when the manager
        // has saved its state.
        if (!manager.isStateSaved())
            super.show(manager, tag);
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        if (!manager.isStateSaved())
            super.showNow(manager, tag);
    }
}
