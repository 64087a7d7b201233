/*
 * Adapts a preferences stream into nullable booleans by handing each collector to
 * RandomMusicFlowCollector, which performs one prefixed lookup per snapshot.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RandomMusicFlow(private val upstream: Flow<Preferences>, private val key: String) :
    Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(RandomMusicFlowCollector(collector, key))
    }
}
