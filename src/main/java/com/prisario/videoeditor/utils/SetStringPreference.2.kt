package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys

class SetStringPreference(private val value: String?, private val key: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Null deletes the entry rather than storing anything, so readers fall back to their own
        // default.
        if (value == null) {
            preferences.remove(PreferencesKeys.stringKey(key))
        } else {
            preferences[PreferencesKeys.stringKey(key)] = value
        }
    }
}
