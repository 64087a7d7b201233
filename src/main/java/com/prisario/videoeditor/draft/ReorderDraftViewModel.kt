/*
 * Tracks a clip-reordering session on the current draft. snapshotDrafts records the starting clip
 * list, and hasAddedDrafts and hasOrderChanged compare that record by id against the live list
 * from DraftRepository. Until a snapshot exists, both checks return false and saveOrder does
 * nothing. Moves and render-order updates take the same mutex, so they never overlap.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util2.AdLogger
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ReorderDraftViewModel : ViewModel() {
    private var snapshot: List<MediaItem>? = null
    private val draftsFlow = DraftRepository.getClipsFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val mutex = Mutex()

    fun snapshotDrafts(): List<MediaItem> {
        val currentList = ArrayList(DraftRepository.getClips())
        // A second copy keeps the snapshot unchanged if the caller edits the returned list.
        snapshot = ArrayList(currentList)
        return currentList
    }

    fun hasAddedDrafts(): Boolean {
        val originalList = snapshot ?: return false
        val currentList = currentDrafts()
        // True only when the live list is longer and begins with every snapshot id in the same
        // order. For example, snapshot [a,b] with current [a,b,c] gives true, and current [b,a,c]
        // gives false.
        if (currentList.size <= originalList.size) {
            return false
        }

        for (index in originalList.indices) {
            if (originalList[index].id != currentList[index].id) {
                return false
            }
        }
        return true
    }

    fun hasOrderChanged(): Boolean {
        val originalList = snapshot ?: return false
        val currentList = currentDrafts()
        // Any difference in size counts as a change, including removals.
        if (originalList.size != currentList.size) {
            return true
        }

        for (index in originalList.indices) {
            if (originalList[index].id != currentList[index].id) {
                return true
            }
        }
        return false
    }

    suspend fun saveOrder() {
        // The list written back is the one captured by snapshotDrafts, not the live list.
        val currentList = snapshot ?: return
        if (DraftRepository.getCurrentDraft() == null) {
            AdLogger.Instance.log()
            return
        }
        DraftRepository.replaceMediaItemsInScope(currentList)
        updateRenderOrder()
    }

    fun setReorderMode() {
        DraftRepository.setLocked(true)
    }

    suspend fun moveDraft(fromPosition: Int, toPosition: Int) {
        if (DraftRepository.getCurrentDraft() == null) {
            AdLogger.Instance.log()
            return
        }
        mutex.withLock {
            DraftRepository.updateClipRange(fromPosition, toPosition)
        }
    }

    fun moveDraftAsync(fromPosition: Int, toPosition: Int) {
        viewModelScope.launch {
            moveDraft(fromPosition, toPosition)
        }
    }

    suspend fun removeDraft(position: Int) {
        if (DraftRepository.getCurrentDraft() == null) {
            AdLogger.Instance.log()
            return
        }
        // The data-layer removal is awaited before the clip is removed from the list and the
        // adapter is reset.
        DraftDataRepository.removeClipAwait(position)
        DraftRepository.removeClipAndResetAdapter(position)
    }

    fun currentDrafts(): List<MediaItem> {
        return DraftRepository.getClips()
    }

    suspend fun updateRenderOrder() {
        mutex.withLock {
            DraftDataRepository.updateRenderOrderFromDataOperateAwait()
        }
    }

    fun updateRenderOrderAsync() {
        viewModelScope.launch {
            updateRenderOrder()
        }
    }

    companion object {
    }
}
