/*
 * Declares the app's preferences DataStore instances as Context extension properties, each one
 * backed by its own named preferences file.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.preferencesDataStore

/**
 * Uses the shared-preferences store name, and moves that SharedPreferences file's values into this
 * store on first access.
 */
val Context.dataStore by preferencesDataStore(
	SharedPreferencesUtil.storeName,
	produceMigrations = { Context ->
		listOf(SharedPreferencesMigration(Context, SharedPreferencesUtil.storeName))
	},
)

val Context.Options by preferencesDataStore(
	name = "ijoy_options",
)

val Context.textStickers by preferencesDataStore(
	name = "text_stickers",
)

val Context.materialBadgeDataStore by preferencesDataStore("material_badge")
