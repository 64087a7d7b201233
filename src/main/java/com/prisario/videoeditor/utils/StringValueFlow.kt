/*
 * Exposes one string preference as its own flow by wrapping a preferences flow.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringValueFlow(
        private val flow: Flow<Preferences>,
        private val key: String,
        private val defaultValue: String
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each call collects the upstream flow again, with StringValueCollector turning every
        // snapshot into one string.
        flow.collect(StringValueCollector(collector, key, defaultValue))
    }
}
