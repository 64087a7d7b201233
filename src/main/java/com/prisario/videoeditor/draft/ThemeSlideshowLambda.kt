/*
 * Loads the given theme for the slideshow entity through ThemeDurationManager, choosing which
 * music string goes with it.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.entity.SlideshowEntity
import kotlinx.coroutines.CoroutineScope

internal class ThemeSlideshowLambda(
    private val te: ThemeEnum,
    private val s: String?,
    private val entity: SlideshowEntity,
) {
    suspend fun runOn(scope: CoroutineScope) {
        // When no music string is given, the theme's own music is used instead.
        ThemeDurationManager.loadTheme(te, s ?: te.music, entity)
    }
}
