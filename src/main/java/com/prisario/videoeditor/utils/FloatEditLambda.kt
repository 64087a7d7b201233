/*
 * When invoked on mutable preferences, sets the captured float under the exact key, overwriting
 * any earlier value; its shape fits a DataStore edit block.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

private class FloatEditLambda(private val key: String, private val value: Float): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[floatPreferencesKey(key)] = value
    }
}
