package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

internal class RemoveStringPreferenceAlt(
  private val removed: Ref.ObjectRef<String?>,
  private val key: String,) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // The removed value is handed back to the caller through the shared reference
        removed.element = preferences.remove(stringPreferencesKey(key))
    }
}
