package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private val Context.themeFavoriteStore by preferencesDataStore("theme_favorite")

/**
 * The user's favorite themes, kept by theme name in a DataStore together with the time each was
 * added, so they can be listed in the order they were added.
 */
class FavoritePreference(context: Context) {

    private val store = context.applicationContext.themeFavoriteStore

    suspend fun addFavorite(name: String) {
        store.edit { it[longPreferencesKey(name)] = System.currentTimeMillis() }
    }

    suspend fun removeFavorite(name: String) {
        store.edit { it.remove(longPreferencesKey(name)) }
    }

    suspend fun isFavorite(name: String): Boolean =
        store.data.first().contains(longPreferencesKey(name))

    /** Emits whether the theme is a favorite, now and after every change. */
    fun observeFavorite(name: String): Flow<Boolean> =
        store.data.map { it.contains(longPreferencesKey(name)) }.distinctUntilChanged()

    /** Favorite theme names, oldest first, now and after every change. */
    fun favoritesFlow(): Flow<List<String>> =
        store.data.map { prefs ->
            prefs.asMap().entries.sortedBy { it.value as? Long ?: 0L }.map { it.key.name }
        }.distinctUntilChanged()

    /** Favorite theme names, oldest first. */
    suspend fun getFavoriteKeys(): List<String> =
        store.data.first().asMap().entries
            .sortedBy { it.value as? Long ?: 0L }
            .map { it.key.name }
}
