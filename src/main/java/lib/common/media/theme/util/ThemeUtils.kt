package lib.common.media.theme.util

import com.prisario.videoeditor.theme.manager.ThemeRepository2

/** Theme catalogue helpers for the theme store. */
object ThemeUtils {

    /** The theme category keys of the applied theme catalogue, in its order (one store tab each). */
    @JvmStatic
    fun getThemeNames(): List<String> = ArrayList(ThemeRepository2.themeState.themeSort)
}
