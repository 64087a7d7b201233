/*
 * Sends each draft state downstream as a new copy of its clip list; every value must be Ready, or
 * the cast throws.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.MediaItem
import kotlinx.coroutines.flow.FlowCollector

internal class ClipsFlowEmitter(
    private val collector: FlowCollector<List<MediaItem>>
) : FlowCollector<DraftState> {
    override suspend fun emit(value: DraftState) = collector.emit((value as DraftState.Ready).draft.stickerItems.toList())
}
