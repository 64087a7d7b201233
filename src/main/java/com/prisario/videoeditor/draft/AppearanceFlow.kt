/*
 * Turns a stream of ready draft states into a stream of their page modes by wrapping each
 * downstream collector.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppearanceFlow(private val upstream: Flow<DraftState.Ready>) : Flow<Appearance> {
    override suspend fun collect(collector: FlowCollector<Appearance>) {
        upstream.collect(AppearanceFlowCollector(collector))
    }
}
