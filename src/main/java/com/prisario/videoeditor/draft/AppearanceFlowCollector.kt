/*
 * Forwards each ready draft's page mode downstream, one emission per upstream value, with no
 * filtering or deduplication.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.FlowCollector

class AppearanceFlowCollector(private val downstream: FlowCollector<Appearance>) : FlowCollector<DraftState.Ready> {
    override suspend fun emit(value: DraftState.Ready) {
        val appearance = value.draft.pageMode
        downstream.emit(appearance)
    }
}
