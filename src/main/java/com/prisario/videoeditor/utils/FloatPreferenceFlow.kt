package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each preferences snapshot to the float stored under [key]. */
class FloatPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Float?> {

    /**
     * Each call wraps the collector anew, so concurrent collections share no state and nothing is
     * buffered.
     */
    override suspend fun collect(collector: FlowCollector<Float?>) {
        upstream.collect(FloatPreferenceCollector(collector, key))
    }
}
