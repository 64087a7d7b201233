/*
 * Maps a stream of music entities to their local file paths: a private collector wraps the
 * downstream collector, logs each entity's path and re-emits it, so a null entity yields a null
 * path.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.MusicEntity
import app.util2.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayingMusicPathFlow(
    private val source: Flow<MusicEntity?>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        source.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<String?>
    ) : FlowCollector<MusicEntity?> {
        override suspend fun emit(value: MusicEntity?) {
            val path = value?.localPath
            Logger.debug("MusicDataViewModel", "playingMusicWaveInBufFlow: ${value?.localPath}")
            downstream.emit(path)
        }
    }
}
