/*
 * Writes a non-null String under one key of a MutablePreferences block, overwriting any value
 * already stored there.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class SetStringPreferenceTask(  private val key: String,  private val value: String) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        return preferences.set(stringPreferencesKey(key), value)
    }
}
