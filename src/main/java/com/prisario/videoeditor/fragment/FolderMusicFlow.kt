package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderMusicFlow(
    private val source: Flow<Any>,
    private val key: String
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Every collect re-collects source with the same folder key.
        source.collect(FolderMusicCollector(collector, key))
    }
}
