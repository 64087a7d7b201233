/*
 * Forwards each preferences snapshot it receives downstream as the int stored under key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class IntPreferenceCollector(
    private val downstream: FlowCollector<Int?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when the key is absent, and emits once per snapshot even if the value is
        // unchanged.
        downstream.emit(value[intPreferencesKey(key)])
    }

}
