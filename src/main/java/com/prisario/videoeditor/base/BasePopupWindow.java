/*
 * Base for popup windows tied to a BaseActivity. The constructor builds the content from a layout
 * resource or from createCustomView, then sizes the window. By default it dims the activity by
 * adding a half-opaque black drawable to the root view's overlay, which dismiss clears again.
 * Subclasses pick the layout, whether to dim, and an optional width as a fraction of the screen
 * width through overridable hooks. These hooks run inside the superclass constructor, so a
 * subclass's own fields are not yet set when they are called.
 */
package com.prisario.videoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

public abstract class BasePopupWindow extends PopupWindow {

    protected ViewGroup contentView;
    protected BaseActivity activity;

    public BasePopupWindow(BaseActivity activity) {
        this.activity = activity;

        final ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView().getRootView();
        final Drawable deadenDrawable = new ColorDrawable(Color.BLACK);
        deadenDrawable.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
        // An alpha of 127 out of 255 is about half opacity.
        deadenDrawable.setAlpha(127);
        if (shouldDimBackground()) {
            rootView.getOverlay().add(deadenDrawable);
        }

        FrameLayout parent = new FrameLayout(activity);
        // A layout id of 0 or less uses createCustomView, whose default returns null, so a
        // subclass must either return a layout or override that method.
        if (getLayoutRes() <= 0) {
            contentView = createCustomView(parent);
        } else {
            contentView = (ViewGroup) LayoutInflater.from(activity).inflate(getLayoutRes(), parent, false);
        }
        // Inflating against the FrameLayout parent keeps the root's layout_width and
        // layout_height, which are then reused as the window size.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        setContentView(contentView);

        final float widthRatio = getWidthRatio();
        // For example, a ratio of 0.8 on a display 1080 pixels wide gives 864; -1 means the layout
        // width is used.
        if (widthRatio != -1f) {
            DisplayMetrics dm = getDisplayMetrics(activity);
            this.setWidth((int) (dm.widthPixels * widthRatio));
        } else {
            this.setWidth(layoutParams.width);
        }

        this.setHeight(layoutParams.height);

        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setClippingEnabled(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        final WindowManager windowManager = ((WindowManager) context.getSystemService("window"));
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected ViewGroup createCustomView(ViewGroup parent) {
        return null;
    }

    protected boolean shouldDimBackground() {
        return true;
    }

    @Override
    public void dismiss() {
        final ViewGroup rootView = (ViewGroup) this.activity.getWindow().getDecorView().getRootView();
        // 取消背景灰色效果
        if (shouldDimBackground()) {
            // clear removes every drawable in the root overlay, not only the dim layer added by
            // the constructor.
            rootView.getOverlay().clear();
        }
        super.dismiss();
    }


    protected float getWidthRatio() {
        return -1f;
    }
}
