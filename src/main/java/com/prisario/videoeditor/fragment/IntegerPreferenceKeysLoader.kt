/*
 * Returns the names of preference entries holding Int values, ordered by ascending value; for
 * example a=3, b=1 yields [b, a].
 */
package com.prisario.videoeditor.fragment

import androidx.datastore.preferences.core.Preferences

class IntegerPreferenceKeysLoader {

    suspend fun load(preferences: Preferences): List<String> {
        return preferences.asMap()
            .mapNotNull { entry ->
                (entry.value as? Int)?.let { entry.key.name to it }
            }
            .sortedWith(PairSecondValueComparator())
            .map { it.first }
    }
}
