/*
 * Reads one string entry from each preferences snapshot, using a configurable key and fallback,
 * and forwards it.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class StringValueCollector(
        private val collector: FlowCollector<String>,
        private val key: String,
        private val defaultValue: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The default is used only when the key is absent, so a stored empty string is passed
        // through as is.
        val realValue = value[stringPreferencesKey(key)] ?: defaultValue
        collector.emit(realValue)
    }
}
