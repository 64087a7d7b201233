package com.prisario.videoeditor.theme.manager

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum

/** Category type of a theme, as the theme pages compare it with the page's own type. */
object ThemeTypeMapper {
    @JvmStatic
    fun getThemeEnumType(themeEnum: ThemeEnum?): Int = themeEnum?.type ?: 0
}
