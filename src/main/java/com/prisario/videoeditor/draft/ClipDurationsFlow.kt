/*
 * Maps ready draft states to lists of clip duration and type pairs, delegating each emission to
 * ClipDurationsFlowCollector.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClipDurationsFlow(private val upstream: Flow<DraftState.Ready>) : Flow<List<Pair<Int, Int>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<Int, Int>>>) {
        upstream.collect(ClipDurationsFlowCollector(collector))
    }
}
