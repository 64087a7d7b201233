/*
 * Pads a ConstraintLayout's content clear of the status and navigation bars and paints the bar
 * colours over it, all through a TranslucentBarHelper. Attaching asks for insets again, each inset
 * pass resets the top and bottom padding, and each draw paints the strips after the children.
 */
package com.lb.library.translucent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that lays its content out between the translucent status and navigation bars and paints
 * the bars' colours itself.
 */
public class TranslucentBarConstraintLayout extends ConstraintLayout {

    private final TranslucentBarHelper helper;

    public TranslucentBarConstraintLayout(Context context) {
        this(context, null);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslucentBarConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built after super so the helper records the padding set from XML as the base that the
        // insets are added to.
        helper = new TranslucentBarHelper(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TranslucentBarHelper.requestInsets(this);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return helper.onApplyWindowInsets(insets);
    }

    public void setStatusBarColor(int color) {
        helper.setStatusBarColor(color);
    }

    public void setNavigationBarColor(int color) {
        helper.setNavigationBarColor(color);
    }

    public void setAllowNavigationBarPaddingBottom(boolean allow) {
        helper.setAllowNavigationBarPaddingBottom(allow);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Painted after the children so the strips cover the content; a colour of 0 draws no
        // strip.
        helper.drawBars(canvas);
    }
}
