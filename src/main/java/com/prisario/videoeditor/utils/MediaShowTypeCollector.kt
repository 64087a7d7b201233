/*
 * Turns each preferences snapshot it receives into one int and passes it to the wrapped collector.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class MediaShowTypeCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing media_show_type entry yields 1, so every snapshot still emits a value.
        val showType = value[intPreferencesKey("media_show_type")] ?: 1
        collector.emit(showType)
    }
}
