package com.prisario.videoeditor.draft

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * Activity-level façade over [DraftRepository]: preloads persisted drafts and opens a draft for the
 * editor or share boundary.
 *
 * EDITOR/SHARE boundaries load the requested draft and mirror it into native before returning success.
 */
class DraftSessionViewModel : ViewModel() {

    /** Mirrors [DraftRepository.draftStateFlow]. */
    private val draftState: StateFlow<DraftState> = DraftRepository.draftStateFlow.stateIn(
        viewModelScope,
        kotlinx.coroutines.flow.SharingStarted.Eagerly,
        DraftRepository.draftStateFlow.value
    )

    /**
     * Preloads all persisted drafts.
     */
    suspend fun initDrafts() {
        DraftSessionManager.preloadAllDrafts()
    }

    /**
     * EDITOR boundary: page load and native mirror must both succeed before returning true.
     */
    suspend fun openDraftForEditor(draftDir: String): Boolean {
        val result = DraftRepository.switchToDraft(draftDir)
        // Because of the short-circuiting &&, the native mirror runs only after a Success load. A
        // failed load returns false without touching native.
        return result is DraftRepository.LoadResult.Success && DraftDataRepository.mirrorOpenDraftToNativeForEditor()
    }

    /**
     * SHARE boundary: page load and native mirror for sharing must both succeed before returning true.
     */
    suspend fun openDraftForShare(draftDir: String): Boolean {
        val result = DraftRepository.switchToDraft(draftDir)
        // Same short-circuit as the editor path. Mirroring for share is attempted only after a
        // Success load.
        return result is DraftRepository.LoadResult.Success && DraftDataRepository.mirrorOpenDraftToNativeForShare()
    }
}
