package com.prisario.mediasdk.module.opengl.theme;

import android.util.Log;

import app.imagecache.AppConfig;
import app.music.TransitionSource;
import render.DefaultThemeManager;
import themebase.BaseTimeThemeManager;
import themebase.ThemeManager;
import themebase.ThemeOpenglManager;

/**
 * Makes what a theme plays with from its {@link ThemeEnum}: the theme manager (an instance of the
 * theme's manager class; a plain GL manager such as {@link DefaultThemeManager} is driven through a
 * {@link ThemeOpenglManager}) and the theme's frame source (its pre-treatment class).
 */
public final class ThemeFactory {

    private static final String TAG = "ThemeFactory";

    private ThemeFactory() {
    }

    /** A theme that lays out every clip at once on the slideshow's clock (a time theme). */
    public static boolean isGlobalTheme(ThemeEnum theme) {
        return theme != null && theme.getThemeManagerClass() != null
                && BaseTimeThemeManager.class.isAssignableFrom(theme.getThemeManagerClass());
    }

    /** The manager of the theme the slideshow plays ({@link AppConfig#theme}). */
    public static ThemeManager createThemeManager() {
        return createThemeManager(AppConfig.getTheme());
    }

    /** The manager of {@code theme}; the plain GL manager when its class cannot be made or is none. */
    public static ThemeManager createThemeManager(ThemeEnum theme) {
        Object manager = theme == null ? null : newInstance(theme.getThemeManagerClass());
        if (manager instanceof ThemeManager) return (ThemeManager) manager;
        if (manager instanceof DefaultThemeManager) return new ThemeOpenglManager((DefaultThemeManager) manager);
        return new ThemeOpenglManager();
    }

    /** The frame source of {@code theme} (its pre-treatment class), or null when it has none. */
    public static TransitionSource createSource(ThemeEnum theme) {
        Object source = theme == null ? null : newInstance(theme.getThemePreTreatmentClass());
        return source instanceof TransitionSource ? (TransitionSource) source : null;
    }

    /** Whether {@code theme}'s manager class is one the player can drive. */
    public static boolean isSupported(ThemeEnum theme) {
        if (theme == null || theme == ThemeEnum.NONE) return false;
        Class<?> cls = theme.getThemeManagerClass();
        return cls != null && (ThemeManager.class.isAssignableFrom(cls) || DefaultThemeManager.class.isAssignableFrom(cls));
    }

    private static Object newInstance(Class<?> cls) {
        if (cls == null) return null;
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "cannot make " + cls.getName() + ": " + e);
            return null;
        }
    }
}
