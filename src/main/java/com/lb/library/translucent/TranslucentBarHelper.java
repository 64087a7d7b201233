package com.lb.library.translucent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * Shared part of the TranslucentBar layouts: the window draws under the status and navigation
 * bars, so the layout pads its content by the bar insets and paints the two bar strips itself.
 */
final class TranslucentBarHelper {

    private final ViewGroup host;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int statusBarColor = 0;
    private int navigationBarColor = 0;
    private int statusBarHeight;
    private int navigationBarHeight;
    private final int basePaddingTop;
    private final int basePaddingBottom;
    private boolean allowNavigationBarPaddingBottom = true;

    TranslucentBarHelper(ViewGroup host) {
        this.host = host;
        this.basePaddingTop = host.getPaddingTop();
        this.basePaddingBottom = host.getPaddingBottom();
        host.setWillNotDraw(false);
    }

    WindowInsets onApplyWindowInsets(WindowInsets insets) {
        statusBarHeight = insets.getSystemWindowInsetTop();
        navigationBarHeight = insets.getSystemWindowInsetBottom();
        applyPadding();
        return insets;
    }

    /** When false, the content reaches under the navigation bar: no bottom inset padding, no bar strip. */
    void setAllowNavigationBarPaddingBottom(boolean allow) {
        allowNavigationBarPaddingBottom = allow;
        applyPadding();
    }

    private void applyPadding() {
        int bottom = allowNavigationBarPaddingBottom ? navigationBarHeight : 0;
        host.setPadding(host.getPaddingLeft(), basePaddingTop + statusBarHeight,
                host.getPaddingRight(), basePaddingBottom + bottom);
        host.invalidate();
    }

    void setStatusBarColor(int color) {
        statusBarColor = color;
        host.invalidate();
    }

    void setNavigationBarColor(int color) {
        navigationBarColor = color;
        host.invalidate();
    }

    /** Paints the bar strips over the content, into the space the insets reserved. */
    void drawBars(Canvas canvas) {
        int w = host.getWidth();
        int h = host.getHeight();
        if (statusBarHeight > 0 && statusBarColor != 0) {
            paint.setColor(statusBarColor);
            canvas.drawRect(0, 0, w, statusBarHeight, paint);
        }
        if (allowNavigationBarPaddingBottom && navigationBarHeight > 0 && navigationBarColor != 0) {
            paint.setColor(navigationBarColor);
            canvas.drawRect(0, h - navigationBarHeight, w, h, paint);
        }
    }

    static void requestInsets(View view) {
        view.setFitsSystemWindows(false);
        view.requestApplyInsets();
    }
}
