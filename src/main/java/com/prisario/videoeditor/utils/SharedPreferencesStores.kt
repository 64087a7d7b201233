package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/*
 * The preference files behind SharedPreferencesUtil: the main "VideoEdit" store every accessor
 * reads and writes, the options store holding the three cached display settings, and the store of
 * text-sticker settings.
 */

private val Context.videoEditStore by preferencesDataStore(name = SharedPreferencesUtil.storeName)
private val Context.optionsStore by preferencesDataStore(name = "options")
private val Context.textStickersStore by preferencesDataStore(name = "text_stickers")

/** The main store (SharedPreferencesUtil.primaryStore). */
fun getDataStore3(context: Context): DataStore<Preferences> = context.videoEditStore

/** The options store (SharedPreferencesUtil.secondaryStore). */
fun getOptionsDataStore(context: Context): DataStore<Preferences> = context.optionsStore

/** The text-sticker store (SharedPreferencesUtil.tertiaryStore). */
fun getTextStickersDataStore(context: Context): DataStore<Preferences> = context.textStickersStore

/** The image scale type, stored as an ImageView.ScaleType ordinal. */
val oneKey = intPreferencesKey("one")

/** The second cached option (4 when unset). */
val twoKey = intPreferencesKey("two")

/** The third cached option (1 when unset). */
val threeKey = intPreferencesKey("three")
