/*
 * Maps each incoming draft state to its page mode's transition series and forwards that value
 * downstream.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import kotlinx.coroutines.flow.FlowCollector

internal class TransitionSeriesMapCollector(private val collector: FlowCollector<TransitionGroup>) :
    FlowCollector<DraftState> {
    override suspend fun emit(value: DraftState) {
        // Every state must be Ready, because any other state fails this cast.
        collector.emit((value as DraftState.Ready).draft.pageMode.transitionSeries)
    }
}
