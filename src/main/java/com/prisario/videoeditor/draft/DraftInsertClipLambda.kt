/*
 * Replaces the sticker item at a given index with a clip for a media entity and restyles it with
 * the draft's theme and transition series.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.entity.MediaEntity

internal class DraftInsertClipLambda(
    private val index: Int,
    private val entity: MediaEntity,
) {
    suspend fun EditableDraft.invokeOnScope() {
        // An index outside the current items does nothing, so this can't append at the end.
        if (index < 0 || index >= stickerItems.size) return
        val existing = TransitionHelper.indexOfClip(stickerItems, entity)
        // A clip that already matches the entity is cloned as a template, and its own slot is left
        // as it is.
        val item = if (existing >= 0) {
            stickerItems[existing].clone() as MediaItem
        } else {
            TransitionHelper.createMediaItem(
                entity, draftId, index, pageMode.transitionSeries
            )
        }
        // Appearance is set before the replacement, so the stored item already has the theme,
        // transition series and theme path.
        DraftRepository.applyAppearance(
            item,
            index,
            pageMode.theme,
            pageMode.transitionSeries,
            project.themeZipPath,
        )
        replaceMediaItem(index, item)
    }
}
