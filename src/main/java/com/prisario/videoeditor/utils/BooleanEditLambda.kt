/*
 * When invoked on mutable preferences, sets the captured boolean under the exact key, overwriting
 * any earlier value; its shape fits a DataStore edit block.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

private class BooleanEditLambda(private val key: String, private val value: Boolean): suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[booleanPreferencesKey(key)] = value
    }
}
