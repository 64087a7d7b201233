/*
 * Mirrors the draft's clip list and transition series as eagerly shared StateFlows and forwards
 * clip edits to DraftRepository and DraftDataRepository. The insert paths add to DraftRepository
 * first and measure the growth through clipList. They then mark the new clips as high-res, and
 * unless the draft is locked, push them to DraftDataRepository and correct the render order. The
 * mutex serializes only clip reordering and render-order refreshes; the other methods run without
 * it.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SelectClipDraftViewModel : ViewModel() {

    private val mutex = Mutex()

    /**
     * Collection starts when the ViewModel is built, so the value is an empty list until the
     * repository flow first emits.
     */
    private val clips =
        DraftRepository.clipsFlow.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Recomputes per-type counts on every clips emission and holds ClipCounts.EMPTY until then.
     */
    private val selectedClips =
        clips.map { clipList -> MediaListUtils.countByType(clipList) }
            .stateIn(viewModelScope, SharingStarted.Eagerly,  ClipCounts.EMPTY)

    private  val renderOrder = DraftRepository.transitionSeriesFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, TransitionGroup.DEFAULT)

    // Position of the newly inserted clip, counted back from the end when a shift is given.
    private fun clampedIndex(index: Int, shift: Int): Int {
        // Example: with index 10 and shift 3 the result is 7; a shift of 12 gives 0 after
        // clamping; a shift of 0 or less returns 10 unchanged.
        return if (shift > 0) { (index - shift).coerceAtLeast(0) } else { index }
    }

    // Moves the last render slot to the position of the clip inserted `index` places from the end.
    private suspend fun moveRenderOrder(index: Int) {
        // A zero index means the clip was appended, so the last render slot is already in place.
        if (index != 0) {
            val op = DraftDataRepository
            val nextIndexFromEnd = clipList.size - 1
            // Reads clipList after the insert. Example: size 5 and index 2 give a move from slot 4
            // to slot 2.
            val n = (clipList.size - index - 1).coerceAtLeast(0)
            if (nextIndexFromEnd != n) {
                op.moveRenderOrderAwait(nextIndexFromEnd, n)
            }
        }
    }

    suspend fun addClips(list: List<MediaItem>, index: Int): Int {
        // An empty input returns 0 without touching either repository.
        if (list.isEmpty())
            return 0

        val oldSize = clipList.size
        val addCount = DraftRepository.addMediaItems(list, index)
        val newSize = clipList.size
        // The actual size change decides the work here, not addCount; if the list did not grow,
        // only addCount is returned.
        val diff = newSize - oldSize
        if (diff <= 0)
            return addCount

        // Example: oldSize 6, index 2 and diff 3 give start 4 and end 7, which are the three new
        // clips in the nine-clip list.
        val start = clampedIndex(oldSize, index)
        // The end is clamped so that subList cannot run past the current list.
        val end = (start + diff).coerceAtMost(clipList.size)
        for (item in clipList.subList(start, end)) {
            item.markHighResVideoIfNeeded()
        }

        // A locked draft keeps only the local high-res marking and skips the data repository.
        if (DraftRepository.isLocked)
            return addCount

        withContext(Dispatchers.Default) {
            for (mediaItem in clipList.subList(start, end)) {
                DraftDataRepository.addClipAsync(mediaItem)
            }
        }
        // The render order is rebuilt only when the clips were inserted away from the end.
        if (index != 0)DraftDataRepository.updateRenderOrderFromDataOperateAwait()
        return addCount
    }

    suspend fun addClipEntity(entity: MediaEntity, index: Int): Boolean {
        val oldSize = clipList.size
        if (!DraftRepository.addEntity(entity, index))
            return false

        // getOrNull makes an out-of-range position skip the marking instead of throwing.
        clipList.getOrNull(clampedIndex(oldSize, index))?.markHighResVideoIfNeeded()
        if (DraftRepository.isLocked)
            return true

        clipList.getOrNull(clampedIndex(oldSize, index))?.let { clip ->
            withContext(Dispatchers.Default) {
                DraftDataRepository.addClipAsync(clip)
            }
        }
        // This runs after the data add, because moveRenderOrder reads the enlarged clipList.
        moveRenderOrder(index)
        return true
    }

    suspend fun reloadDrafts() {
        DraftRepository.clearClipsAsync()
    }

    /** Reopens the current draft's session for the picker; the draft is no longer loading after. */
    suspend fun restoreDraft() {
        openDraft(DraftRepository.projectId, false)
        DraftRepository.setDraftLoading(false)
    }

    suspend fun syncDrafts() {
        DraftSessionManager.checkAbandonedRelease()
    }


    suspend fun copyClip(fromIndex: Int, toIndex: Int) {
        val oldSize = clipList.size
        DraftRepository.moveClip(fromIndex, toIndex)
        // The data-side copy happens only when the clip list grew.
        if (clipList.size <= oldSize) return
        DraftDataRepository.copyClipAwait(fromIndex, toIndex)
    }

    suspend fun openDraft(name: String?, isCloud: Boolean) {
        if (isCloud) {
            // A cloud open clears the clips unless a locked draft is already present.
            if (DraftRepository.currentDraft == null || !DraftRepository.isLocked) {
                DraftRepository.cloneMediaItems(emptyList())
            }
        } else {
            if (DraftRepository.currentDraft != null) {
                DraftSessionManager.ensureSession()
            } else if (!name.isNullOrEmpty() && DraftRepository.renameDraft(name) is DraftRepository.LoadResult.Success) {
                DraftSessionManager.ensureSession()
            } else {
                DraftRepository.clearThemeMusic()
                DraftSessionManager.ensureSession()
            }
        }
    }


    /**
     * Each access reads DraftRepository afresh, which is why the size checks above compare reads
     * taken before and after a call.
     */
    val clipList: List<MediaItem> get() = DraftRepository.getClips()

    fun getClips(): StateFlow<List<MediaItem>> {
        return clips;
    }

    suspend fun reorderClips(fromIndex: Int, toIndex: Int) {
        mutex.withLock {
            DraftRepository.updateClipRange(fromIndex, toIndex)
        }
    }

    fun reorderClipsAsync(fromIndex: Int, toIndex: Int) {
        // The launch ties the work to viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            reorderClips(fromIndex, toIndex)
        }
    }

    fun indexOfClip(entity: MediaEntity): Int {
        return DraftRepository.indexOfClip(entity)
    }

    suspend fun removeClip(index: Int) {
        DraftRepository.removeClipAndResetAdapter(index)
    }

    suspend fun removeClips(list: List<MediaItem>) {
        DraftRepository.replaceMediaItemsInScope(list)
    }


    suspend fun clearClips() {
        DraftRepository.clearAudioDurationInterval()
    }

    suspend fun commitDraft() {
        DraftRepository.loadDraft()
    }

    suspend fun refreshRenderOrder() {
        mutex.withLock {
            DraftDataRepository.updateRenderOrderFromDataOperateAwait()
        }
    }

    fun refreshRenderOrderAsync() {
        viewModelScope.launch {
            refreshRenderOrder()
        }
    }
}
