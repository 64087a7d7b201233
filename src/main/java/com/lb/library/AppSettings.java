package com.lb.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own switch, kept in its preferences.
 */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ApplicationHolder.getInstance().getApplication()
                .getSharedPreferences("lb_app_settings", Context.MODE_PRIVATE);
    }

    public void setEnabled(boolean enabled) {
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isEnabled() {
        return prefs().getBoolean("enabled", false);
    }
}
