/*
 * A flow of transition series built from a flow of draft states, emitting one transition group for
 * each upstream state.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TransitionSeriesMapFlow(private val upstream: Flow<DraftState>) : Flow<TransitionGroup> {
    override suspend fun collect(collector: FlowCollector<TransitionGroup>) {
        // Each collect call starts its own upstream collection, and states are mapped one by one.
        upstream.collect(
            TransitionSeriesMapCollector(collector)
        )
    }
}
