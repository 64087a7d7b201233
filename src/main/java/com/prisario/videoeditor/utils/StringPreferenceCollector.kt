/*
 * Forwards each preferences snapshot it receives downstream as the string stored under key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceCollector(
    private val downstream: FlowCollector<String?>,
    private val key: String
) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when the key is absent, and emits once per snapshot even if the value is
        // unchanged.
        downstream.emit(value[stringPreferencesKey(key)])
    }

}
