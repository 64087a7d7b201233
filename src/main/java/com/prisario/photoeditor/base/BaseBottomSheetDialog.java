/*
 * Base bottom sheet that builds its content in the constructor: it styles the status bar, inflates
 * the subclass layout, sizes it, gives it a background, lets the subclass set it up and installs
 * it. Overridden hooks run during this superclass constructor, so they cannot rely on subclass
 * fields being initialized yet. The sheet opens fully expanded and skips the collapsed state.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import res.StyleIds;

import util.DrawableUtils;

import systembar.StatusBarUtils;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    protected AppCompatActivity activity;

    public BaseBottomSheetDialog(Context context) {
        super(context, StyleIds.bottomSheetTheme);
        // The context must be an AppCompatActivity, or this cast throws.
        this.activity = (AppCompatActivity) context;
        initWindow();
        // Inflated with no parent, so the layout params are set explicitly below.
        View inflate = LayoutInflater.from(context).inflate(getLayoutId(), null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
        inflate.setBackground(createBackground());
        initContent(inflate);
        setContentView(inflate);
    }

    protected abstract int getLayoutId();

    protected abstract void initContent(View view);

    protected Drawable createBackground() {
        float cornerRadius = (float) getCornerRadius();
        // Only the top corners are rounded
        return DrawableUtils.createRoundedDrawable(getBackgroundColor(), new float[]{
                cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f});
    }

    protected int getBackgroundColor() {
        // -1 as an ARGB int is opaque white.
        return -1;
    }

    protected int getCornerRadius() {
        // A radius of 0 leaves all corners square unless a subclass overrides it.
        return 0;
    }

    protected int getWidth() {
        // -1 is MATCH_PARENT; the height default -2 is WRAP_CONTENT.
        return -1;
    }

    protected int getHeight() {
        return -2;
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    protected int getStatusBarColor() {
        return -1;
    }

    protected void initWindow() {
        StatusBarUtils.applyStatusBar(getWindow(), getStatusBarColor(), isLightStatusBar());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 3 is STATE_EXPANDED; with collapsed skipped, dragging down dismisses the sheet rather
        // than stopping at peek height.
        getBehavior().setState(3);
        getBehavior().setSkipCollapsed(true);
    }
}
