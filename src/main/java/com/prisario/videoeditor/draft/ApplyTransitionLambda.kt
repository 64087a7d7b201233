/*
 * Sets the transition series on both the page mode and the project, then applies that series to
 * each clip whose transition, checked by index, does not already match it.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

internal class ApplyTransitionLambda(
    private val transition: TransitionGroup
) : suspend (EditableDraft) -> Unit {
    override suspend fun invoke(draft: EditableDraft) {
        draft.setPageMode(draft.pageMode.copy(transitionSeries = transition))
        draft.project.transitionSeries = transition
        draft.stickerItems.indices.forEach { index ->
            if (!TransitionHelper.isSeriesTransition(draft.stickerItems[index], index, transition)) {
                TransitionHelper.applySeriesTransition(draft.stickerItems[index], index, transition)
            }
        }
    }
}
