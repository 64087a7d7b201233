/*
 * Stores the constructor's int under the given key in the mutable preferences passed to invoke,
 * replacing any earlier value.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

class SetIntPreference(private val key: String, private val value: Int) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[intPreferencesKey(key)] = value
    }
}
