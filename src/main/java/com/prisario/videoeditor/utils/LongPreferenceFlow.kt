package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each preferences snapshot to the long stored under [key]. */
class LongPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Long?> {

    override suspend fun collect(collector: FlowCollector<Long?>) {
        // One collector per collect call keeps collectors apart, and cancellation reaches upstream
        // directly.
        upstream.collect(LongPreferenceCollector(collector, key))
    }
}
