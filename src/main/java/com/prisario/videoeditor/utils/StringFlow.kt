/*
 * Exposes preferences as a stream of nullable strings; each collector is wrapped in
 * StringPreferenceCollector, which receives every snapshot together with the key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringFlow(private val upstream: Flow<Preferences>, private val key: String) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(StringPreferenceCollector(collector, key))
    }
}
