/*
 * Gives every clip in the draft a new main filter built from the chosen type and intensity, and
 * stores the intensity as the clip's filter progress.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType

internal class ApplyFilterLambda(
    private val type: MagicFilterType,
    private val intensity: Int
) : suspend (EditableDraft) -> Unit {
    override suspend fun invoke(draft: EditableDraft) {
        draft.stickerItems.forEach { item ->
            item.afilter = FilterSnapshotMapper.createMainFilter(type, intensity)
            // Choosing no filter resets the progress to 0 whatever intensity was passed.
            item.filterProgress = if (type == MagicFilterType.NONE) {
                0
            } else {
                intensity
            }
        }
    }
}
