/*
 * Maps each preferences snapshot to the stored span_count int and emits it downstream.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SpanCountCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset span_count emits 4.
        val spanCount = value[intPreferencesKey("span_count")] ?: 4
        collector.emit(spanCount)
    }
}
