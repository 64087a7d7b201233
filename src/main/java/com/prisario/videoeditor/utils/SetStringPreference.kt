/*
 * Edit action for a MutablePreferences block that stores one String under a key.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SetStringPreference(private val key: String, private val value: String?) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // A null value clears the entry, so later reads of the key find it absent.
        if (value == null) {
            preferences.remove(stringPreferencesKey(key))
        } else {
            preferences.set(stringPreferencesKey(key), value)
        }
    }
}
