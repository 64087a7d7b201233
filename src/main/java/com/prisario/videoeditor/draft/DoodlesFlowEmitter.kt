/*
 * Sends each draft state downstream as the doodle items found among the draft's audio items; every
 * value must be Ready, or the cast throws.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.DoodleItem
import kotlinx.coroutines.flow.FlowCollector

internal class DoodlesFlowEmitter(
    private val collector: FlowCollector<List<DoodleItem>>
) : FlowCollector<DraftState> {
    override suspend fun emit(value: DraftState) = collector.emit((value as DraftState.Ready).draft.audioItems.filterIsInstance<DoodleItem>())
}
