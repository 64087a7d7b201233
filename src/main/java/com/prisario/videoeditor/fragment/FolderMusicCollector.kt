package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.MusicEntity
import app.dimen.MusicManager
import kotlinx.coroutines.flow.FlowCollector

class FolderMusicCollector(
    private val downstream: FlowCollector<Any>,
    private val key: String
)  : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        (value as Number).toInt()

        // An unknown key yields an empty list, never null. The folder map is read again on every
        // value, so each emission reflects its current state.
        downstream.emit(MusicManager.folderMap()[key] ?: emptyList<MusicEntity>())
    }
}
