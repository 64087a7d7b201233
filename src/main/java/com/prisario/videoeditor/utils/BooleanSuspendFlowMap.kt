/*
 * Maps each DataStore Preferences snapshot from the source flow to the Boolean stored under one
 * key, one emission per snapshot.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanSuspendFlowMap(
private val source:Flow<Preferences>,
  private  val key: String
): Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(object : FlowCollector<Preferences> {
            override suspend fun emit(it: Preferences) {
                // An empty snapshot, or one without the key, is passed on as null rather than
                // skipped.
                collector.emit(it[booleanPreferencesKey(key)])
            }
        })
    }
}
