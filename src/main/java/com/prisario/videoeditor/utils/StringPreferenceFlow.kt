package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each preferences snapshot to the string stored under [key]. */
class StringPreferenceFlow(private val upstream: Flow<Preferences>,
                           private val key: String
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        // Cold: upstream is read only while collected, and each call starts its own collection.
        upstream.collect(StringPreferenceCollector(collector, key))
    }
}
