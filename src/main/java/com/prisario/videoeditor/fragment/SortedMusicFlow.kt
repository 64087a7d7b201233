/*
 * Wraps a source flow so that every collection sends its lists through a new SortedMusicCollector,
 * which forwards non-empty lists and swaps empty ones for the recommend fallback.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortedMusicFlow(private val source: Flow<List<MusicEntity>>,
                       private val model: MusicDataViewModel
) : Flow<List<MusicEntity>> {

    override suspend fun collect(collector: FlowCollector<List<MusicEntity>>) {
        source.collect(SortedMusicCollector(collector, model))
    }
}
