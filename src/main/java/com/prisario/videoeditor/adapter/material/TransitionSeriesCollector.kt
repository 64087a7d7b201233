/*
 * Forwards each integer the collected flow emits to the page holder's onTransitionsLoaded.
 */
package com.prisario.videoeditor.adapter.material

import kotlinx.coroutines.flow.FlowCollector

class TransitionSeriesCollector(private val holder: TransitionSeriesPageHolder) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        holder.onTransitionsLoaded(value)
    }
}
