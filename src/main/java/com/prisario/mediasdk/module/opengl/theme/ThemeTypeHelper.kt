package com.prisario.mediasdk.module.opengl.theme

import com.prisario.videoeditor.theme.manager.ThemeRepository2

/**
 * Theme category names (as ThemeUtils.getThemeNames lists them) to the category number the theme
 * pages are opened with, and to the tab title. Numbers and names are ThemeRepository's (its one instance, ThemeRepository2).
 */
object ThemeTypeHelper {

    /** The category number whose key is [name]. */
    @JvmStatic
    fun getThemeType(name: String?): Int = ThemeRepository2.getCategoryId(name)

    /** The string resource of the category's title. */
    @JvmStatic
    fun getTitleRes(name: String?): Int = ThemeRepository2.getCategoryStringRes(name)
}
