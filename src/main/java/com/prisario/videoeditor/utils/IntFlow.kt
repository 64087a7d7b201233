/*
 * Maps a preferences stream to plain integers by wrapping each collector in IntFlowCollector,
 * which substitutes the given default whenever the key is absent.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val default: Int
) :
    Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(IntFlowCollector(collector, key, default))
    }

}
