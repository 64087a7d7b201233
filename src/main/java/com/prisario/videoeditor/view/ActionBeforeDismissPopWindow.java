/*
 * A PopupWindow that runs an optional callback just before it dismisses, while the window is still
 * showing. Setting a null listener turns the callback off.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class ActionBeforeDismissPopWindow extends PopupWindow {

    private DismissListener dismissListener = null;

    public ActionBeforeDismissPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public ActionBeforeDismissPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBeforeDismissPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDismissListener(DismissListener l) {
        this.dismissListener = l;
    }

    @Override
    public void dismiss() {
        // The listener runs on every dismiss call, before super.dismiss(), with no check of
        // whether the window is showing.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
