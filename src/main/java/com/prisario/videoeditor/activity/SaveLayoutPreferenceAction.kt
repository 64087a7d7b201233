/*
 * Writes an integer under the given key in the secondary DataStore; edit suspends until written
 * and replaces any earlier value.
 */
package com.prisario.videoeditor.activity

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.prisario.videoeditor.utils.SharedPreferencesUtil

internal suspend fun saveLayoutPreferenceAction(key: String, value: Int) {
    SharedPreferencesUtil.secondaryStore.edit { pref ->
        pref[intPreferencesKey(key)] = value
    }
}
