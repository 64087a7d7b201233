package com.prisario.videoeditor.theme.manager

/** Start-up and refresh of the theme and material catalogues that the theme screens read. */
object ThemePrefs {
    private const val ALL_TYPES = -1

    /** Starts loading every catalogue (themes, music, particles, transitions, frames, stickers). */
    fun load() = ThemeDownloadManager.startLoaders(ALL_TYPES)

    /** Issues the theme catalogue load again, so lists rebuilt after this see the latest data. */
    fun refresh() = ThemeDownloadManager.reloadTheme()

    /** After the caches were cleared: loads the catalogues again. */
    fun recover() = ThemeDownloadManager.startLoaders(ALL_TYPES)
}
