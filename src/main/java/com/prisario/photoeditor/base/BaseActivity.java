/*
 * Adapts BActivity's hooks for the editor's screens: the layout id comes from getLayoutId, system
 * bar changes follow two overridable flags, and a lazily created spinner can be shown over the
 * content. isLoading reports whether that spinner is currently visible.
 */
package com.prisario.photoeditor.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.res.ColorIds;

import com.prisario.base.activity.BActivity;

/**
 * Base of the photo editor's screens (over the app's BActivity): the subclass names its layout and
 * binds its views in initView, which BActivity's onCreateContent calls. showLoading
 * covers the content with a spinner while work runs.
 */
public abstract class BaseActivity extends BActivity {

    /**
     * Created on the first showLoading(true) and kept afterwards; null means loading was never
     * shown.
     */
    private ProgressBar loadingView;

    @Override
    protected void applySystemBars(Bundle savedInstanceState) {
        // Both flags default to false, so a subclass opts in by overriding them; nothing here
        // clears a window flag once it is added.
        if (isFullScreenMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isTransparentStatusBar()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected abstract int getLayoutId();

    @Override
    protected abstract void initView(View view, Bundle savedInstanceState);

    public boolean isEditorMode() {
        return false;
    }

    public boolean isFullScreenMode() {
        return false;
    }

    public boolean isTransparentStatusBar() {
        return false;
    }

    public int getThemeColor() {
        return ContextCompat.getColor(this, ColorIds.themeColor);
    }

    public void showLoading(boolean show) {
        if (show) {
            // The spinner is added to android.R.id.content only once, centred by FrameLayout
            // params; later calls only toggle its visibility.
            if (loadingView == null) {
                loadingView = new ProgressBar(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView, params);
            }
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadingView != null) {
            // Hiding before any show does nothing, because no spinner exists yet.
            loadingView.setVisibility(View.GONE);
        }
    }

    public boolean isLoading() {
        // False when the spinner was never created or is hidden with GONE.
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }
}
