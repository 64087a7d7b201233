package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.Flow
import com.prisario.mediasdk.module.entity.MediaItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of draft states to a flow of clip lists; each collect wraps the downstream collector
 * in a ClipsFlowEmitter.
 */
internal class ClipsFlowCollector(
    private val upstream: Flow<DraftState>
) : Flow<List<MediaItem>> {
    override suspend fun collect(collector: FlowCollector<List<MediaItem>>) {
        upstream.collect(ClipsFlowEmitter(collector))
    }
}
