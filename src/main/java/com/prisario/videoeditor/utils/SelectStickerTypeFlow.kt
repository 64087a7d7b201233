package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each preferences snapshot to the selected sticker type. */
class SelectStickerTypeFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Same mapping as IntPreferenceFlow, but the collector fixes the key name.
        upstream.collect(SelectStickerTypeCollector(collector))
    }
}
