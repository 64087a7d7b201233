/*
 * Keeps a list of output audio records in step with the files on disk and the repository, and
 * reports changes through flow as (event, payload) pairs: 0 with the whole list, 1 with a renamed
 * index, 2 with a deleted index. outPutAudios must be assigned before any method that reads it.
 * removeAudios and removeMissingAudios reload it from the repository.
 */
package com.prisario.videoeditor.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AdLogger
import app.util2.FileUtils
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.utils.ProjectRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoToAudioViewModel : ViewModel() {
    /**
     * With no replay buffer, an event emitted while nothing collects is not kept.
     */
    val flow = MutableSharedFlow<Pair<Int, Any>>()

    private val liveData = MutableLiveData<Any>()

    // flow 的事件: 0 整个列表, 1 重命名单个item, 2 删除单个item
    lateinit var outPutAudios: MutableList<OutPutAudio>

    fun deleteAudio(index: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                File(outPutAudios[index].path).delete()
                ProjectRepository.deleteOutputAudioById(outPutAudios[index].id)
                // The list itself is not shrunk here, so the index still points at the item
                // collectors hold.
                flow.emit(Pair(2, index))
            }
        }
    }

    suspend fun renameAudio(name: String, index: Int): Boolean {
        try {
            val audio = outPutAudios[index]
            val oldName = "${audio.name}.mp3"
            val newName = "$name.mp3"
            // For example, name "a" and path "/x/a.mp3" renamed to "b" give "/x/b.mp3". replace
            // changes every occurrence of the old file name in the path.
            val path = audio.path.replace(oldName, newName)
            val res: Boolean = FileUtils.rename(audio.path, path)
            // The record and repository are updated only after the file rename succeeds. Any
            // exception returns false.
            if (res) {
                audio.path = path
                audio.name = name
                ProjectRepository.updateOutputAudio(audio)
                flow.emit(Pair(1, index))
                AdLogger.Instance.logEvent()
            }

            return res
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun removeAudios(indexes: Set<Int>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                indexes.forEach {
                    // Indexes refer to the list as it was before the reload on the next line.
                    ProjectRepository.deleteOutputAudioById(outPutAudios[it].id)
                }
                outPutAudios = ProjectRepository.getOutputAudios()
                flow.emit(Pair(0, outPutAudios))
            }
        }
    }


    fun removeMissingAudios() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                outPutAudios = ProjectRepository.getOutputAudios()
                val dleteItems = mutableListOf<OutPutAudio>()
                for (audio in outPutAudios) {
                    if (!File(audio.path).exists()) {
                        dleteItems.add(audio)
                    }
                }
                if (dleteItems.isNotEmpty()) {
                    dleteItems.forEach {
                        ProjectRepository.deleteOutputAudioById(it.id)
                    }
                    outPutAudios.removeAll(dleteItems)
                }
                // Event 0 is sent even when no file was missing.
                flow.emit(Pair(0, outPutAudios))
            }
        }
    }

    companion object {
    }
}
