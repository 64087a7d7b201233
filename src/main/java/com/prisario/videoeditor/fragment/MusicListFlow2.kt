/*
 * Wraps a flow so each emission reaching collectors is replaced with MusicManager.allMusic() by
 * MusicListCollector2.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MusicListFlow2(private val source: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(MusicListCollector2(collector))
    }
}
