/*
 * Edit block that writes the captured sticker type under the fixed int key
 * "key_select_sticker_type", replacing any earlier value.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

private class StickerTypeEditLambda(private val stickerType: Int) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[intPreferencesKey("key_select_sticker_type")] =
            stickerType
    }
}
