/*
 * Forwards each preferences snapshot it receives downstream as the int stored under one fixed key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class SelectStickerTypeCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits null when the key is absent, and emits once per snapshot even if the value is
        // unchanged.
        downstream.emit(value[intPreferencesKey("key_select_sticker_type")])
    }
}
