/*
 * Deletes the boolean entry named by the constructor key from the mutable preferences passed to
 * invoke.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class RemoveBooleanPreference(private val key: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(booleanPreferencesKey(key))
    }
}
