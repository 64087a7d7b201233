package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each preferences snapshot to the int stored under [key]. */
class IntPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Collects upstream in the caller's coroutine with a fresh collector, so each collection
        // is independent.
        upstream.collect(IntPreferenceCollector(collector, key))
    }
}
