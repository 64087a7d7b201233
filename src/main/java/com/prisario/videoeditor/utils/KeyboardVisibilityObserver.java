/*
 * Detects the soft keyboard indirectly. After each global layout of the activity's content root,
 * it measures how much of the root view lies outside the window's visible frame. A gap of at least
 * 148 dp counts as the keyboard being shown. The listener hears only changes, not every layout
 * pass. Each call registers a new layout listener with its own state and never removes it.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityObserver {
    public interface OnKeyboardChangeListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    private Context context;

    public KeyboardVisibilityObserver(Context context) {
        this.context = context;
    }

    // Reports keyboard visibility changes by watching the layout of the activity's content view.
    public void addKeyboardListener(OnKeyboardChangeListener listener, Activity activity) {
        ViewGroup contentArea = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content frame must already have a child, so this is called after the activity's
        // layout has been set.
        View childOfContent = contentArea.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean keyboardVisible;
            private final int baseDp = 100;
            private final int thresholdDp = (baseDp + 48);
            private final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                float dpValue = thresholdDp;
                DisplayMetrics r = childOfContent.getResources().getDisplayMetrics();
                // The 148 dp threshold is converted per pass. For example, it gives 296 px at
                // density 2.0 and 444 px at density 3.0.
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r);

                // calculate visible height of childOfContent.
                childOfContent.getWindowVisibleDisplayFrame(visibleFrame);

                // calculate invisible height of childOfContent.
                int invisibleHeight =
                        childOfContent.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);

                boolean isVisible = invisibleHeight >= px;
                // keyboardVisible starts false, so a first layout with the keyboard hidden reports
                // nothing. Only a flip in state reaches the listener.
                if (isVisible == keyboardVisible) {
                    return;
                }

                keyboardVisible = isVisible;
                listener.onKeyboardVisibilityChanged(keyboardVisible);
            }
        });
    }


}
