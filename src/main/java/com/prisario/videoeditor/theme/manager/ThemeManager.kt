package com.prisario.videoeditor.theme.manager

/** Theme category helpers for the theme pages. */
object ThemeManager {
    /** Catalogue key of a theme category type (9 is "hot"). */
    @JvmStatic
    fun getTypeKey(type: Int): String? = ThemeRepository2.getCategoryKey(type)
}
