/*
 * Passes configuration changes of this LinearLayout on to one registered listener, once the
 * layout's own handling has run. The attach, detach and size hooks only call the superclass.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import viewlistener.AttachChangeListener;
import viewlistener.DraftEditorState;
import viewlistener.ViewSizeChangeListener;

public class ConfigurationLinearLayout extends LinearLayout {

    /**
     * At most one listener is kept; while it is null, configuration changes go no further than
     * this view.
     */
    private DraftEditorState configurationListener;

    public ConfigurationLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The superclass handles the change first, and only then is the listener told, with the
        // same Configuration object.
        super.onConfigurationChanged(newConfig);
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    public void setOnAttachChangeListener(AttachChangeListener listener) {

    }

    /**
     * The last listener set wins; null turns forwarding off.
     */
    public void setOnConfigurationChangeListener(DraftEditorState listener) {
        this.configurationListener = listener;
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener listener) {

    }
}
