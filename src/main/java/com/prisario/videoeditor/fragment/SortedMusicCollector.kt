package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.adapter.PermissionMusicEntities
import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class SortedMusicCollector(
    private val downstream: FlowCollector<List<MusicEntity>>, private val model: MusicDataViewModel
) : FlowCollector<List<MusicEntity>> {

    /**
     * Empty input is replaced by the fallback list, so downstream never receives an empty list.
     */
    override suspend fun emit(value: List<MusicEntity>) {
        val result: List<MusicEntity>
        if (value.isEmpty()) {
            // Nothing to show: fall back to the first entry plus the recommended list
            model.sortKey = ""
            val list: MutableList<MusicEntity> = ArrayList()
            list.add(PermissionMusicEntities.INSTANCE.firstEntity)
            // first waits for the recommend list, so this emit waits on it.
            list.addAll(model.getMusicList("recommend").first())
            result = list
        } else {
            model.sortKey = model.searchKeyword.value
            result = value
        }
        downstream.emit(result)
    }
}
