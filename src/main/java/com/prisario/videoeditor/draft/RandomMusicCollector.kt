/*
 * Forwards each Ready state downstream as the draft's isLocked value.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.FlowCollector

internal class RandomMusicCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<DraftState.Ready> {
    override suspend fun emit(value: DraftState.Ready) {
        collector.emit(value.draft.isLocked)
    }
}
