/*
 * Looks up the int under the exact key in every snapshot and emits it, or the default when
 * missing; for example, default 0 with no entry emits 0.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class IntFlowCollector(
    private val downstream: FlowCollector<Int>,
    private val key: String,
    private val default: Int
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val value = value[intPreferencesKey(key)]
        downstream.emit(value ?: default)
    }
}
