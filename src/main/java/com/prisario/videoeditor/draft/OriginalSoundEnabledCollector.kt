/*
 * Emits true for each Ready state whose project keeps the video sound, and false when the project
 * removes it.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.FlowCollector

internal class OriginalSoundEnabledCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<DraftState.Ready> {
    override suspend fun emit(value: DraftState.Ready) {
        collector.emit(!value.draft.project.isRemoveVideoSound)
    }
}
