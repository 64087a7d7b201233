/*
 * Keeps recent search strings in a Preferences DataStore, each as its own key whose Long value is
 * the time it was last added. observeAll emits them newest first, capped at maxSize, and saves the
 * emitted size in count. addHistory reads count to decide when to trim the oldest entries, so
 * trimming depends on observeAll's flow being collected.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class SearchHistoryPreference(context: Context) {
    companion object {
        val maxSize = 20
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "search_history_store")
    }

    private val dataStore: DataStore<Preferences> = context.dataStore

    var count: Int = 0
        private set

    fun observeAll(): Flow<List<String>> {
        // Every stored value is cast to Long, so the store must hold only keys written by
        // addHistory.
        return dataStore.data.map { preferences ->
            preferences.asMap()
                .entries
                .map { it.key.name to (it.value as Long) }
                .sortedByDescending { it.second }
                .map { it.first }
                .let {
                    if (it.size > maxSize) {
                        it.subList(0, maxSize)
                    } else {
                        it
                    }
                }
        }.onEach {
            count = it.size
        }
    }

    suspend fun addHistory(value: String) {
        dataStore.edit { preferences ->
            val key = longPreferencesKey(value)
            if (count > maxSize || (count == maxSize && !preferences.contains(key))) {
                //最多只保留20个搜索记录，超过20个删除最早时间的
                val cleanList =
                    preferences.asMap().entries.sortedBy { it.value as Long }
                // Sorted oldest first, so 23 stored entries drop the first 3, or the first 4 when the search is new.
                val removeList = cleanList.subList(0, cleanList.size - maxSize + (if (preferences.contains(key)) 0 else 1))
                removeList.forEach {
                    @Suppress("UNCHECKED_CAST") preferences.remove(it.key as Preferences.Key<Long>)
                    count--
                }
            }
            // Adding a search that is already stored overwrites its timestamp, which moves it to
            // the front instead of adding a duplicate.
            preferences[key] = System.currentTimeMillis()
        }
    }

    suspend fun clearHistory() {
        // count is not reset here; it drops to 0 only when a collected observeAll flow emits the
        // empty list.
        dataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
