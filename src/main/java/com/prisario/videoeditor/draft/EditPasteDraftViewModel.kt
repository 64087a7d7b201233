/*
 * Builds the paste screen's initial state from the draft repository once and returns that same
 * state on later calls. It also hands out increasing priority indexes and merges pasted doodles
 * into the repository draft. openPage must run first for pageState and the index counter to hold
 * draft values; before that, pageState is PasteInitState.EMPTY and takeNextIndex counts up from 0.
 * pasteItems runs under a mutex, so overlapping pastes each finish their read, filter, write and
 * reload before the next one starts.
 */
package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.mediasdk.module.entity.WaterMarkType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EditPasteDraftViewModel : ViewModel() {

    var pageState = PasteInitState.EMPTY
        private set

    suspend fun saveCurrentDraft() {
        DraftRepository.setEditLocked()
    }

    suspend fun pasteItems(initItems: List<DoodleItem>) {
        mutex.withLock {
            // Items with a null or empty projectId get the resolved id, and items that already
            // have one keep it.
            val projectId = resolveProjectId().also { pid -> initItems.forEach { if (it.projectId.isNullOrEmpty()) { it.projectId = pid } } }
            val newItems = DraftRepository.reorderDoodles(initItems)
            val merged = DraftRepository.getDoodleItems()
                .filter {
                    // Existing character, picture and PAG doodles are dropped, so the new items
                    // replace them, while other doodles stay ahead of the new ones.
                    it.waterMarkType != WaterMarkType.CHARACTER &&
                            it.waterMarkType != WaterMarkType.PICTURE &&
                            it.waterMarkType != WaterMarkType.PAG
                }
                .plus(newItems)
            DraftRepository.setDoodles(merged)
            DraftRepository.setLocked(true)
            // 重载草稿
            DraftRepository.loadDraft()
        }
    }

    val draftList get() = DraftRepository.getTrackItemsSnapshot()

    fun openPage(pageMode: PastePageMode): PasteInitState {
        // Later calls return the first state unchanged, even when they pass a different page mode.
        if (initialized) return pageState
        this.pageMode = pageMode
        val currentDraft = DraftRepository.getCurrentDraft()
        // Falls back to Appearance.default when there is no current draft or the draft has no page
        // mode.
        val pageMode = (currentDraft?.pageMode ?: Appearance.default)
        val doodles = DraftRepository.getSortedDoodles()
        val project = currentDraft?.project

        pageState = PasteInitState(
            DraftRepository.getMediaItems(),
            doodles,
            DraftRepository.getRecordList(),
            DraftRepository.getAudioList(),
            listOfNotNull(DraftRepository.getCurrentAudio()),
            pageMode.background,
            pageMode.zoomScale,
            pageMode.background?.imageScaleMode ?: 0,
            pageMode.innerBorder,
            pageMode.particles,
            pageMode.ratio,
            project?.adapterW ?: 0,
            project?.adapterH ?: 0,
            currentDraft?.draftId ?: "",
        )

        nextIndex = DraftRepository.getNextPriority()
        initialized = true
        return pageState
    }

    fun resolveProjectId(): String =
        pageState.projectId.ifEmpty { DraftRepository.getProjectId() ?: "" }

    /**
     * Post-increment: if openPage set nextIndex to 5, successive calls return 5, then 6.
     */
    fun takeNextIndex(): Int = nextIndex++

    private var initialized = false
    private var nextIndex = 0
    private var pageMode = PastePageMode.STICKER
    private val mutex = Mutex()
}
