/*
 * Exposes each ready draft's audio items as a stream of lists by collecting upstream through an
 * AudiosFlowCollector that wraps the caller's collector.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudiosFlow(private val upstream: Flow<DraftState.Ready>) : Flow<List<AudioMediaItem>> {
    override suspend fun collect(collector: FlowCollector<List<AudioMediaItem>>) {
        upstream.collect(AudiosFlowCollector(collector))
    }
}
