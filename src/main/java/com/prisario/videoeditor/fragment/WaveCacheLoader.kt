/*
 * Loads waveform values for an audio path, first from a cache file whose location is derived from
 * that path and otherwise by decoding. Local files are decoded directly, while online paths go
 * through the view model. A missing source file or a failed decode returns an empty list, and
 * non-empty decoded values are written back to the cache.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.WavSourceCache
import app.util2.AudioFileUtils
import app.util2.Logger
import wave.DraftEditorState
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

class WaveCacheLoader(
    private val path: String,
    private val model: MusicDataViewModel
) {
    suspend fun load(): Any {
        val cacheFile = File(WavSourceCache.resolveCacheFile(path, "bin"))
        val sourceFile = File(path)
        if (!sourceFile.isFile) return emptyList<Float>()
        val cachedValues = model.readWaveCache(cacheFile, sourceFile)
        if (cachedValues != null) {
            return cachedValues
        }
        val values = try {
            if (!AudioFileUtils.isOnlineMusic(path)) DraftEditorState.Instance.decodeWave(path)
            else model.searchOnlineMusic(path) as FloatArray
        } catch (ex: Exception) {
            // Coroutine cancellation is rethrown so it is not swallowed as an ordinary decode
            // failure.
            if (ex is CancellationException) throw ex
            ex.printStackTrace()
            return emptyList<Float>()
        }
        if (values.isNotEmpty()) {
            // A failed cache write is only logged, so the decoded values are still returned.
            try {
                model.writeWaveCache(cacheFile, sourceFile, values)
            } catch (ex: Exception) {
                Logger.error("MusicDataViewModel", "write wave cache failed: ${cacheFile.path}", ex)
            }
        }
        return values.toList()
    }
}
