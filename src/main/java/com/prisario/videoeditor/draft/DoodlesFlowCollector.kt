/*
 * Maps a flow of draft states to a flow of doodle lists; each collect wraps the downstream
 * collector in a DoodlesFlowEmitter.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.Flow
import com.prisario.mediasdk.module.entity.DoodleItem
import kotlinx.coroutines.flow.FlowCollector

internal class DoodlesFlowCollector(
    private val upstream: Flow<DraftState>
) : Flow<List<DoodleItem>> {
    override suspend fun collect(collector: FlowCollector<List<DoodleItem>>) {
        upstream.collect(DoodlesFlowEmitter(collector))
    }
}
