package com.prisario.videoeditor.activity

/**
 * Adds the holder's theme name to the activity's favorites; a null theme throws.
 */
class ThemeFavoriteAdder(private val activity: ThemePreviewActivity, private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {
    suspend operator fun invoke() {
        activity.favoritePreference.addFavorite(holder.theme!!.name)
    }
}
