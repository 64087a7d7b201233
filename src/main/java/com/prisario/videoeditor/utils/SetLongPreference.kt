/*
 * Stores the constructor's long under the given key in the mutable preferences passed to invoke,
 * replacing any earlier value.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

class SetLongPreference(private val key: String, private val value: Long) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[longPreferencesKey(key)] = value
    }
}
