package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow that turns each upstream draft state into a list of its pages, one list per state.
 */
internal class ClipsFlowCollector(
    private val upstream: Flow<DraftState>
) : Flow<List<CurrentClipItem>> {
    override suspend fun collect(collector: FlowCollector<List<CurrentClipItem>>) {
        upstream.collect(ClipsFlowEmitter(collector))
    }
}
