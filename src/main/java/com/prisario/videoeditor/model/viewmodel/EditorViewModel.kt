/*
 * Holds the editor's shared event streams for editing and playback actions, plus live data for
 * messages. UI code emits and collects on the same instance, so the screens attached to it stay in
 * sync.
 */
package com.prisario.videoeditor.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EditorViewModel : ViewModel() {
    val trimFlow = MutableSharedFlow<Any>()
    val objectiveFlow = MutableSharedFlow<List<MediaItem>?>()
    val exportFlow = MutableSharedFlow<Any>()
    val previewFlow = MutableSharedFlow<Any>()
    val refreshFlow = MutableSharedFlow<Any>()
    val seekFlow = MutableSharedFlow<Any>()
    val playFlow = MutableSharedFlow<Any>()
    val pauseFlow = MutableSharedFlow<Any>()
    val resetFlow = MutableSharedFlow<Any?>()
    val isReady = MutableSharedFlow<Any>()
    private var statusLiveData = MutableLiveData<Any>()
    val messageLiveData = MutableLiveData<Any>()

    fun refresh() {
        // Runs on the main dispatcher. With no replay buffer, the Unit reaches only collectors
        // active at emit time; otherwise it is dropped.
        viewModelScope.launch(Dispatchers.Main) {
            refreshFlow.emit(Unit)
        }
    }
}
