/*
 * Tracks the soft keyboard by watching layout changes on a root view. On each pass it compares the
 * root height with the window's visible frame. It keeps the resulting visibility and height in
 * instance fields. It notifies one listener only when visibility flips, or when the height changes
 * while the keyboard is shown. addKeyboardListener must be called to install the watcher. The
 * navigation bar height is read once at that point and is used to tell a bar-only gap from a
 * keyboard gap. Static helpers show or hide the input method for a view or activity.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    /**
     * Last keyboard height seen while visible; it is not reset when the keyboard hides, so
     * reopening at the same height counts as unchanged.
     */
    private int keyboardHeight = 0;
    private boolean heightChanged = false;
    /**
     * Set when the gap below the visible frame equals the navigation bar, cleared when there is no
     * gap, and otherwise carried over from the previous layout.
     */
    private boolean keyboardShown = false;
    private int navigationBarHeight = 0;

    /**
     * Visibility last reported to the listener, compared on each layout so that repeated passes in
     * the same state stay silent.
     */
    private boolean lastVisible = false;
    private View anchorView;
    private OnKeyboardListener keyboardListener;

    /**
     * Looks up the platform's "navigation_bar_height" dimension by name; a null context returns 0.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen",
                "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * Falls back to a new view's window token when nothing in the activity has focus.
     */
    public static void hideKeyboard(Activity activity) {
        ((InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow((activity.getCurrentFocus() == null ? new View(activity) : activity.getCurrentFocus()).getWindowToken(),
                        0);
    }

    /**
     * A null view or a missing input method service is silently ignored.
     */
    public static void hideSoftInput(View edittext) {
        if (edittext == null) {
            return;
        }
        Context context = edittext.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        }
    }

    /**
     * A null view or a missing input method service is silently ignored.
     */
    public static void showSoftInput(View edittext) {
        if (edittext == null) {
            return;
        }
        Context context = edittext.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edittext, 0);
        }
    }

    public interface OnKeyboardListener {
        /**
         * The third argument is the anchor's bottom on screen minus the visible frame's bottom, so
         * a positive value is how far the anchor reaches below the visible area.
         */
        void onKeyboardChanged(boolean visible, int height, int ScrollY);

    }

    /**
     * A null anchor, listener or root view does nothing. Each call adds another layout listener
     * and overwrites the stored anchor and listener.
     */
    public void addKeyboardListener(final View anchor, final OnKeyboardListener listener) {
        if (anchor == null || listener == null) {
            return;
        }
        final View rootView = anchor.getRootView();
        if (rootView == null) {
            return;
        }
        navigationBarHeight = getNavigationBarHeight(anchor.getContext());
        anchorView = anchor;
        keyboardListener = listener;
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                int rootViewHeight = rootView.getHeight();
                boolean visible = false;
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                if (rootViewHeight - rect.bottom == navigationBarHeight) {
                    keyboardShown = true;
                } else if (rootViewHeight - rect.bottom == 0) {
                    keyboardShown = false;
                }
                // Subtracting the bar when the flag is set makes a bar-only gap read as hidden.
                // Example: root 2000, bar 100, frame bottom 1900 sets the flag, and 1900 is not
                // above 1900, so visible is false.
                rootViewHeight -= keyboardShown ? navigationBarHeight : 0;
                int keyboardHeightNew;
                // Any gap that remains is taken as the keyboard height, and heightChanged records
                // whether it differs from the stored height.
                if (rootViewHeight > rect.bottom) {
                    visible = true;
                    keyboardHeightNew = rootViewHeight - rect.bottom;
                    if (keyboardHeight != keyboardHeightNew) {
                        heightChanged = true;
                        keyboardHeight = keyboardHeightNew;
                    } else {
                        heightChanged = false;
                    }
                } else {
                    visible = false;
                    keyboardHeightNew = 0;
                }
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                // Fires on a visibility change, or on a height change while visible.
                if (lastVisible != visible || (visible && heightChanged)) {
                    if (listener != null) {
                        listener.onKeyboardChanged(visible, keyboardHeightNew, loc[1] + anchor.getHeight() - rect.bottom);
                    }
                    lastVisible = visible;
                }
            }
        });
    }
}
