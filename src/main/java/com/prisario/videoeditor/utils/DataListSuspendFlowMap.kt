/*
 * Maps each DataStore Preferences snapshot from the source flow to the raw String stored under one
 * key, one emission per snapshot.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DataListSuspendFlowMap (
private val source:Flow<Preferences>,
  private  val key: String
): Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(it: Preferences) {
                // A snapshot lacking the key yields null rather than being skipped.
                collector.emit(it[stringPreferencesKey(key)])
            }
        })
    }
}
