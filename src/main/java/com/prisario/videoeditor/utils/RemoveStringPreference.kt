package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

/**
 * MutablePreferences.remove returns the previous value, or null when the key was absent; that null
 * is stored too.
 */
internal class RemoveStringPreference(
  private val removed: Ref.ObjectRef<String?>,
  private val key: String,) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // The removed value is handed back to the caller through the shared reference
        removed.element = preferences.remove(stringPreferencesKey(key))
    }
}
