/*
 * Exposes the preferences DataStore stored under the name "wav_source_file_cache_meta". The
 * preferencesDataStore delegate keeps one instance per process, and getSourceFileCacheDataStore2
 * reaches it through resolveDataStore.
 */
package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

abstract class WavSourceFileCache {

    companion object {

        private val Context.sourceFileCacheDataStore by preferencesDataStore(name = "wav_source_file_cache_meta")

        fun getSourceFileCacheDataStore2(context: Context): DataStore<Preferences> {
            return resolveDataStore(context)
        }

        private fun resolveDataStore(context: Context): DataStore<Preferences> {
            return context.sourceFileCacheDataStore
        }
    }
}
