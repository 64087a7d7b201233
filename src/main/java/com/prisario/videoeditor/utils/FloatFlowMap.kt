/*
 * Maps each DataStore Preferences snapshot from the source flow to the Float under one key, so
 * collectors always get a non-null number.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FloatFlowMap(private  val source:Flow<Preferences>, private  val key: String,private  val defaultValue: Float
): Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // A missing key falls back to defaultValue; for example, default 1.0f with no
                // entry emits 1.0f.
                collector.emit(value[floatPreferencesKey(key)] ?: defaultValue)
            }
        })
    }
}
