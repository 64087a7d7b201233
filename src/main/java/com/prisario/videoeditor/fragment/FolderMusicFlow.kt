/*
 * Wraps a music list flow so each collection routes emissions through FolderMusicCollector, which
 * filters them and updates the view model's folder key.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderMusicFlow(private val source: Flow<List<MusicEntity>>,
                      private val model:MusicDataViewModel
) : Flow<List<MusicEntity>> {

    override suspend fun collect(collector: FlowCollector<List<MusicEntity>>) {
        source.collect(FolderMusicCollector(collector,model))
    }
}
