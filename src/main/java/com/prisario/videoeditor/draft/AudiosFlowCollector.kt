/*
 * Keeps only the AudioMediaItem instances of each ready draft's videoItems, in their original
 * order, and emits that list, even when it is empty.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.AudioMediaItem
import kotlinx.coroutines.flow.FlowCollector

class AudiosFlowCollector(private val downstream: FlowCollector<List<AudioMediaItem>>) : FlowCollector<DraftState.Ready> {
    override suspend fun emit(value: DraftState.Ready) {
        val list = value.draft.videoItems.filterIsInstance<AudioMediaItem>()
        downstream.emit(list)
    }
}
