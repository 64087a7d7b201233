/*
 * Reads the boolean stored under "key_auto_fill" plus the given suffix from each preferences
 * snapshot and forwards it, or null when absent.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class AutoFillFlowCollector(
    private val downstream: FlowCollector<Boolean?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The prefix is added here, so callers pass only the suffix; for example, suffix "_a"
        // reads "key_auto_fill_a".
        downstream.emit(value[booleanPreferencesKey("key_auto_fill" + key)])
    }
}
