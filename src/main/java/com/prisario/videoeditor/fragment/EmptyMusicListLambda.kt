/*
 * Emits the current MusicRepository.cache value once into the given flow collector.
 */
package com.prisario.videoeditor.fragment

import app.dimen.MusicRepository
import kotlinx.coroutines.flow.FlowCollector

class EmptyMusicListLambda {

    suspend fun load(collector: FlowCollector<Any>) {
        collector.emit(MusicRepository.cache)
    }
}
