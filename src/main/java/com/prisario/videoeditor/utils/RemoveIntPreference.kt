/*
 * Callable object that removes one int-typed key from MutablePreferences, for example inside a
 * DataStore edit.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

private class RemoveIntPreference(private val key: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(intPreferencesKey(key))
    }
}
