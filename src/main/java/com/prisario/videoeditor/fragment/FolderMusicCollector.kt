/*
 * Forwards only the non-local entries of each emitted music list and records on the shared view
 * model which folder key produced them. If every entry is local or the list is empty, the key is
 * cleared and a fallback list is sent instead.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.adapter.PermissionMusicEntities
import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class FolderMusicCollector(private val downstream: FlowCollector<List<MusicEntity>>,
                           private val model: MusicDataViewModel
) :
    FlowCollector<List<MusicEntity>> {

    override suspend fun emit(value: List<MusicEntity>) {
        val result: MutableList<MusicEntity> = ArrayList()

        for (t in value) {
            if (!t.isLocal) {
                result.add(t)
            }
        }

        val resultPair: List<MusicEntity>
        if (result.isEmpty()) {
            model.folderKey = ""
            val resultP: MutableList<MusicEntity> = ArrayList()
            resultP.add(PermissionMusicEntities.INSTANCE.firstEntity)
            // Suspends until the recommend list emits once, then appends that snapshot after the
            // first entity.
            resultP.addAll(model.getMusicList("recommend").first())
            resultPair = resultP
        } else {
            model.folderKey = model.searchKeyword.value
            resultPair = result
        }

        downstream.emit(resultPair)
    }
}
