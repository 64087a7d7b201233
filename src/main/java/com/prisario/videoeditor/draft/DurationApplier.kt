/*
 * Gives every non-video sticker item the new duration, and also sets noneThemeDuration when no
 * theme is applied.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaType

internal class DurationApplier(private val duration: Long, private val themeApplied: Boolean) : suspend (DraftEditorScope) -> Unit {
    override suspend operator fun invoke(scope: DraftEditorScope) {
        scope.getStickerItems().forEach { item ->
            if (item.mediaType != MediaType.VIDEO) {
                item.duration = duration
                if (!themeApplied) {
                    item.noneThemeDuration = duration
                }
                // Clamps pagDuration to the new duration. For example, a pagDuration of 5000 with
                // a duration of 3000 becomes 3000.
                if (item.pagDuration > item.duration) {
                    item.pagDuration = item.duration
                }
            }
        }
    }
}
