/*
 * Keeps the list of extracted audio outputs loaded from ProjectRepository and runs load, delete
 * and rename against it, reporting each change through eventFlow as a code-and-payload pair.
 * Loading and deleting run on the IO dispatcher inside viewModelScope. rename is a suspend
 * function run by the caller. getOutPutAudios must finish before any index-based call, since those
 * read outPutAudios by position.
 */
package com.prisario.videoeditor.videmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.utils.ProjectRepository
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoToAudioViewModel : ViewModel() {
    /**
     * Reading this before the first load completes throws UninitializedPropertyAccessException.
     */
    lateinit var outPutAudios: List<OutPutAudio>

    // Events: 0 to the reloaded list, 1 to a renamed index, 2 to a deleted index
    private val _eventFlow = MutableSharedFlow<Pair<Int, Any>>()
    /**
     * The flow has no replay, so events emitted while nothing collects are lost.
     */
    val eventFlow: MutableSharedFlow<Pair<Int, Any>>
        get() = _eventFlow

    private val _changeEvent = MutableLiveData<Boolean>()

    /**
     * The cached list is not reloaded here, so later indexes still refer to positions in the old
     * list.
     */
    fun delete(index: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val f = File(outPutAudios[index].path)
                f.delete()
                ProjectRepository.deleteOutputAudioById(outPutAudios[index].id)
                _eventFlow.emit(2 to index)
            }
        }
    }

    fun delete(indexes: Set<Int>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                for (i: Int in indexes) {
                    ProjectRepository.deleteOutputAudioById(outPutAudios[i].id)
                }
                // The list is reloaded and sent whole because removing several positions shifts
                // the remaining indexes.
                outPutAudios = ProjectRepository.getOutputAudios()
                _eventFlow.emit(0 to outPutAudios)
            }
        }
    }

    fun getOutPutAudios() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                outPutAudios = ProjectRepository.getOutputAudios()
                _eventFlow.emit(0 to outPutAudios)
            }
        }
    }

    /**
     * Returns true only when the file rename succeeds; any exception, such as a bad index, yields
     * false.
     */
    suspend fun rename(name: String, index: Int): Boolean {
        var result = false
        try {
            val data = outPutAudios[index]
            val oldPath = data.path
            // Replace swaps each occurrence of the old name in the file name part only, e.g.
            // "/music/a.mp3" with name "a" renamed to "b" gives "/music/b.mp3".
            val oldFile = File(oldPath)
            val newPath = File(oldFile.parent, oldFile.name.replace(data.name, name)).path
            val flag = FileUtils.renameFile(data.path, newPath)
            // The record and cached entry change only after the file move, keeping the stored path
            // in step with disk.
            if (flag) {
                data.path = newPath
                data.name = name
                ProjectRepository.updateOutputAudio(data)
                _eventFlow.emit(1 to index)
                LogUtils.log("VideoToAudioViewModel", "rename")
                result = flag
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
