/*
 * Turns Ready states into original-sound flags by wrapping each downstream collector in
 * OriginalSoundEnabledCollector.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OriginalSoundEnabledFlow(private val source: Flow<DraftState.Ready>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(OriginalSoundEnabledCollector(collector))
    }
}
