package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import configlistener.OnConfigurationChangeListener;

/**
 * FrameLayout that passes configuration changes (rotation, locale, night mode) on to one optional
 * listener, after applying them itself.
 */
public class ConfigurationFrameLayout extends FrameLayout {

    private OnConfigurationChangeListener configurationListener;

    public ConfigurationFrameLayout(Context context) {
        super(context);
    }

    public ConfigurationFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configurationListener != null) {
            configurationListener.onConfigurationChange(newConfig);
        }
    }

    /** Replaces any earlier listener; null stops forwarding. */
    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        this.configurationListener = listener;
    }
}
