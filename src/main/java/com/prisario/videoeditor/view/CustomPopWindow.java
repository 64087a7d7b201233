/*
 * Builds and shows a PopupWindow from settings that the nested Builder collects, and keeps the
 * host activity's status bar and a dimming layer in step with the popup's life. Builder setters
 * write straight into a private instance. build() then runs buildPopup, which resolves the content
 * view, takes the host Activity from that view's context, creates the window, and applies sizing,
 * touch and focus policy. The show methods add the dim overlay and status bar color before
 * displaying. onDismiss, registered as the popup's dismiss listener, undoes those changes and
 * forwards to the caller's listener. The popup must be built before any show call, or the show
 * does nothing.
 */
package com.prisario.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.utils.DimenUtil;
import com.prisario.videoeditor.utils.Logger;

import systembar.StatusBarUtils;

/**
 * 通用PopupWindow
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    /**
     * Holds the popup's content view, whatever the name says. It is either supplied through
     * setContentView or inflated from layoutResId in buildPopup. Its context must be an Activity,
     * because buildPopup, onDismiss and applyDimAndStyle all cast it.
     */
    private View anchorView;
    /**
     * Null until build() runs; the show methods check this and skip showing while it is still
     * null.
     */
    private ActionBeforeDismissPopWindow popupWindow;
    /**
     * The caller's listener, invoked from onDismiss after the overlay is cleared and before the
     * status bar color is restored.
     */
    private PopupWindow.OnDismissListener dismissListener;

    private boolean focusable = true;                                        // 是否获取焦点，默认为ture
    private boolean outsideTouchable = true;                                 // 是否PopupWindow 以外触摸dissmiss
    /**
     * A zero width or height means wrap content, and buildPopup then overwrites both with the
     * content's measured size. For example, setSize(300, 0) ends with the measured width and
     * height, not 300.
     */
    private int width;                                                    // 设置 PopupWindow 的宽度
    private int height;                                                    // 设置 PopupWindow 的高度
    /**
     * -1 marks that no layout resource is set; setContentLayout and setContentView keep only one
     * of this and anchorView in use.
     */
    private int layoutResId = -1;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * For this and softInputMode, -1 means leave the PopupWindow's own setting untouched.
     */
    private int inputMode = -1;
    private int softInputMode = -1;
    private View.OnTouchListener touchInterceptor;
    private boolean touchable = true;
    private boolean fullScreen = true;
    /**
     * Non-zero turns on the status bar recolor in applyDimAndStyle and its restoration in
     * onDismiss. Both cast the host to BaseActivity, so the host must be one.
     */
    private int backgroundRes = 0;
    /**
     * Passed to the status bar color call. buildPopup overwrites a builder-supplied value with the
     * host's isLightStatusBar when the host is a BaseActivity.
     */
    private boolean statusBarFlag = false;
    private boolean dimBackground = false;
    /**
     * Only values strictly between 0 and 1 are used; anything else, including the default 0,
     * yields the 0.7 fallback.
     */
    private float dimAlpha = 0f;
    /**
     * True applies the builder's focus and outside-touch settings; false installs the fixed
     * back-key and touch-swallowing behavior in buildPopup.
     */
    private boolean customTouch = true;
    private ActionBeforeDismissPopWindow.DismissListener dismissAction = null;
    private Context context;
    /**
     * Gates both adding the dim overlay and clearing the root overlay on dismiss, so while it
     * stays true a dim added at show time is removed by onDismiss.
     */
    private boolean clearOverlay = true;
    /**
     * Host window captured in buildPopup and reused by onDismiss to show the status bar again on
     * hosts that are not BaseActivity.
     */
    private Window window;

    /**
     * Copies the optional window settings onto pw and skips each one still at -1 or null. An
     * interceptor set here is replaced when customTouch is false, because buildPopup installs its
     * own afterwards.
     */
    private void applyPopupSettings(PopupWindow pw) {
        pw.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            pw.setIgnoreCheekPress();
        }
        if (this.inputMode != -1) {
            pw.setInputMethodMode(this.inputMode);
        }
        if (this.softInputMode != -1) {
            pw.setSoftInputMode(this.softInputMode);
        }
        if (this.touchInterceptor != null) {
            pw.setTouchInterceptor(this.touchInterceptor);
        }
        pw.setTouchable(touchable);
    }

    private PopupWindow buildPopup() {
        if (anchorView == null) {
            // Requires setContentLayout to have given a real id when no view was set. Inflating
            // with a null parent means the layout root's own layout_ attributes are not applied.
            anchorView = LayoutInflater.from(context).inflate(layoutResId, null);
        }
        // The cast throws if the content view's context is not an Activity, for example an
        // application context passed to the Builder and used for inflating.
        Activity activity = (Activity) anchorView.getContext();
        if (activity != null) {
            window = activity.getWindow();
            // fullScreen false hides the status bar as soon as the popup is built, not when it is
            // shown; onDismiss brings it back.
            if (!fullScreen) {
                if (activity instanceof BaseActivity) {
                    StatusBarUtils.setStatusBarHidden(activity, true);
                } else {
                    WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
                    insetsController.hide(WindowInsetsCompat.Type.statusBars());
                    insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
            // Read here so the later status bar recolor keeps the host's light or dark icon
            // setting.
            if (activity instanceof BaseActivity) {
                statusBarFlag = ((BaseActivity) activity).isLightStatusBar();
            }
        }
        // Both dimensions must be non-zero to be used; otherwise -2, the WRAP_CONTENT value, is
        // passed for both.
        if (width != 0 && height != 0) {
            popupWindow = new ActionBeforeDismissPopWindow(anchorView, width, height);
        } else {
            popupWindow = new ActionBeforeDismissPopWindow(anchorView, -2, -2);
        }
        if (this.animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        applyPopupSettings(popupWindow);
        // Measuring with UNSPECIFIED gives the content's natural size. That size is stored so the
        // touch interceptor below can tell inside from outside.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Registers this object so onDismiss runs on every dismissal, whether through dismiss(),
        // an outside touch or the back key.
        popupWindow.setOnDismissListener(this);
        // In this mode the popup takes focus but ignores outside touches, and only the back key
        // closes it.
        if (!customTouch) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            // The content must be focusable in touch mode to receive the back key through the
            // listener below.
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    // Coordinates are relative to the content. With a 200x100 popup, a down at
                    // (250, 40) has x >= width and is consumed without dismissing, while downs
                    // inside pass through.
                    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                        Logger.logError("CustomPopWindow", "out side ");
                        Logger.logError("CustomPopWindow", "width:" + popupWindow.getWidth() + "height:" + popupWindow.getHeight() + " x:" + x + " y  :" + y);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Logger.logError("CustomPopWindow", "out side ...");
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // The builder's focus and outside-touch choices apply only in this default mode.
            popupWindow.setFocusable(focusable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }
        popupWindow.update();
        popupWindow.setDismissListener(dismissAction);
        return popupWindow;
    }

    /**
     * Adds the dim layer and status bar color, then shows the popup below anchor shifted by the
     * offsets. Does nothing before build(), and returns this for chaining.
     */
    public CustomPopWindow showDropDown(View anchor, int xOff, int yOff) {
        if (popupWindow != null) {
            applyDimAndStyle();
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    /**
     * Like showDropDown, but also passes a gravity for aligning the popup against the anchor.
     */
    public CustomPopWindow showDropDownWithOffsets(View anchor, int xOff, int yOff, int gravity) {
        if (popupWindow != null) {
            applyDimAndStyle();
            popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
        return this;
    }

    /**
     * Places the popup at gravity plus the x/y offset within parent's window, instead of relative
     * to an anchor.
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            applyDimAndStyle();
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * Undoes the show-time changes in this order: status bar visibility, dim overlay, the caller's
     * listener, then the status bar color.
     */
    @Override
    public void onDismiss() {
        Activity activity = (Activity) anchorView.getContext();
        // Mirrors the hide done in buildPopup. BaseActivity hosts go through StatusBarUtils,
        // others through the insets controller on the saved window.
        if (!fullScreen) {
            if (activity instanceof BaseActivity) {
                StatusBarUtils.setStatusBarHidden(activity, false);
            } else {
                WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
                insetsController.show(WindowInsetsCompat.Type.statusBars());
            }
        }
        // Clears the whole root overlay, removing every dim drawable added by applyDimAndStyle,
        // including ones left by repeated show calls.
        if (clearOverlay) {
            ((ViewGroup) activity.getWindow().getDecorView().getRootView()).getOverlay().clear();
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Restores the host's own color from its content layout id; the cast requires a
        // BaseActivity host.
        if (backgroundRes != 0) {
            BaseActivity ma = (BaseActivity) activity;
            StatusBarUtils.setStatusBarColor(activity, ma.getContentLayoutId(), ma.isLightStatusBar());
        }
    }

    /**
     * Only dismisses a popup that is showing, so a second call, or a call before build or show,
     * has no effect. onDismiss then follows through the registered listener.
     */
    public void dismiss() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Called by each show method before display. dimAlpha 0.5 gives setAlpha(127), and the default
     * 0 falls back to 0.7, which gives (int)(255 * 0.7) = 178. The black layer spans the root
     * width and the root height minus the status bar height. Every call adds another layer, so
     * layers stack until dismissal.
     */
    public void applyDimAndStyle() {
        Activity activity = (Activity) anchorView.getContext();
        if ((dimBackground) && clearOverlay) {
            float alpha = 0.7f;
            if ((dimAlpha > 0) && (dimAlpha < 1)) {
                alpha = dimAlpha;
            }
            ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView().getRootView());
            Drawable background = new ColorDrawable(Color.BLACK);
            int statusBarHeight = DimenUtil.getStatusBarHeight(context);
            background.setBounds(0, 0, rootView.getWidth(), rootView.getHeight() - statusBarHeight);
            background.setAlpha((int) (255 * alpha));
            rootView.getOverlay().add(background);
        }
        if (backgroundRes != 0) {
            StatusBarUtils.setStatusBarColor((BaseActivity) activity, backgroundRes, statusBarFlag);
        }
    }

    /**
     * Setting false both turns off dimming and keeps onDismiss from clearing the root overlay.
     */
    public void setClearOverlay(boolean clearOverlay) {
        this.clearOverlay = clearOverlay;
    }

    /**
     * Setters write directly into the private popup and return this. build() must come last,
     * because later setter calls do not reach an already created PopupWindow.
     */
    public static class Builder {
        private CustomPopWindow popup = null;

        public Builder(Context context) {
            popup = new CustomPopWindow(context);
        }

        /**
         * Creates the PopupWindow from the settings collected so far and returns the same
         * CustomPopWindow each time. Calling it again replaces popupWindow with a new one.
         */
        public CustomPopWindow build() {
            popup.buildPopup();
            return popup;
        }

        public Builder setDimBackground(boolean dimBackground) {
            popup.dimBackground = dimBackground;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            popup.animationStyle = animationStyle;
            return this;
        }

        public Builder setDismissAction(ActionBeforeDismissPopWindow.DismissListener dismissAction) {
            popup.dismissAction = dismissAction;
            return this;
        }

        public Builder setDimAlpha(float dimAlpha) {
            popup.dimAlpha = dimAlpha;
            return this;
        }

        public Builder setClippingEnabled(boolean enable) {
            popup.clippingEnabled = enable;
            return this;
        }

        /**
         * 设置弹窗是否获取焦点
         *
         * @param focusable 是否获取焦点
         * @return Builder
         */
        public Builder setFocusable2(boolean focusable) {
            popup.focusable = focusable;
            return this;
        }

        public Builder setStatusBarFlag(boolean statusBarFlag) {
            popup.statusBarFlag = statusBarFlag;
            return this;
        }

        public Builder setBackgroundRes(int backgroundRes) {
            popup.backgroundRes = backgroundRes;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            popup.dismissListener = dismissListener;
            return this;
        }

        /**
         * 设置弹窗外是否可点击
         *
         * @param canTouch 弹窗外是否可点击
         * @return Builder
         */
        public Builder setOutsideTouchable(boolean canTouch) {
            popup.outsideTouchable = canTouch;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            popup.fullScreen = fullScreen;
            return this;
        }

        public Builder setSoftInputMode(int softInputMode) {
            popup.softInputMode = softInputMode;
            return this;
        }

        /**
         * 设置弹窗布局
         *
         * @param layoutResId 布局的id
         * @return Builder
         */
        public Builder setContentLayout(int layoutResId) {
            // Clearing anchorView makes buildPopup inflate this layout; whichever of
            // setContentLayout and setContentView is called last wins.
            popup.layoutResId = layoutResId;
            popup.anchorView = null;
            return this;
        }

        public Builder setContentView(View view) {
            popup.anchorView = view;
            popup.layoutResId = -1;
            return this;
        }

        /**
         * 设置弹窗的宽度和高度
         *
         * @param width  弹窗的宽
         * @param height 弹窗的高
         * @return Builder
         */
        public Builder setSize(int width, int height) {
            popup.width = width;
            popup.height = height;
            return this;
        }
    }

    /**
     * Private so instances come only from Builder, which keeps the context for inflating and for
     * status bar height lookups.
     */
    private CustomPopWindow(Context context) {
        this.context = context;
    }
}
