package category

import com.prisario.videoeditor.theme.manager.ThemeRepository2

/** Theme category keys by category number (the numbers theme pages are opened with). */
object ThemeCategory {

    /** The key of category [type] ("birthday", "hot" ...), or null for a number without one. */
    @JvmStatic
    fun getName(type: Int): String? = ThemeRepository2.getCategoryKey(type).ifEmpty { null }
}
