/*
 * Restores the clip selection screen from the current draft. It resolves the project id, opens the
 * draft, and copies its clips into the selection in add-clip or draft-edit mode. For make_video it
 * mirrors clips to native storage on IO while showing a loading state on Main.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

internal suspend fun SelectClipActivity.loadProjectClips(savedInstanceState: Bundle?) {
    if (DraftRepository.getCurrentDraft() != null) {
        draftEditDuration = DraftRepository.draftDuration
    }
    // Add-clip and draft-edit entries fall back only to the saved bundle key. A restored plain
    // entry also tries getProjectKey, and a fresh entry uses only the repository id.
    val draftId = if (isAddClipMode() || intent.getBooleanExtra("draft_edit_to_clip", false)) {
        DraftRepository.getProjectId() ?: savedInstanceState?.getString("key_project")
    } else {
        if (savedInstanceState != null) {
            DraftRepository.getProjectId() ?: savedInstanceState.getString("key_project") ?: getProjectKey()
        } else {
            DraftRepository.getProjectId()
        }
    }
    draftViewModel.openDraft(draftId, mode == "edit_photo")

    // Outside add-clip mode the duration is read again after openDraft, which replaces any value
    // taken before it.
    if(!isAddClipMode()) {
            draftEditDuration = DraftRepository.draftDuration
    }

    if (isAddClipMode()) {
        val clipList = draftViewModel.clipList
        // A missing insert extra defaults to the end. For example, 5 clips with insert 2 give
        // firstClipCount 2 and tailCount 3.
        val insertPosition = intent.getIntExtra("insert", clipList.size)
        baseCount = insertPosition
        firstClipCount = insertPosition
        tailCount = (clipList.size - firstClipCount).coerceAtLeast(0)
        lastClipCount = tailCount
        adapter?.setFirstClipCount(firstClipCount)
        adapter?.setLastClipCount(lastClipCount)
        selectedList = ArrayList(clipList.map { clip -> clip.clone() as MediaItem })
    } else if (intent.getBooleanExtra("draft_edit_to_clip", false)) {
        selectedList = ArrayList(draftViewModel.clipList.map { clip -> clip.clone() as MediaItem })
    }

    // Mirror the draft's clips into the native list when the two are out of sync.
    if (mode == "make_video" && !isAddClipMode() && !DraftRepository.isLocked()) {
        val model = draftViewModel
        // The check short-circuits, so the IO alignment check is skipped when the draft has no
        // clips.
        val needNativeMirror = model.clipList.isNotEmpty() &&
            withContext(Dispatchers.IO) { !DraftDataRepository.isNativeAlignedWithDraft() }

        if (needNativeMirror) {
            withContext(Dispatchers.Main) {
                binding.buttonNext.setEnabled(false)
                showLoading("")
            }
            val mirrored = withContext(Dispatchers.IO) {
                DraftDataRepository.ensureNativeMirroredForSelectClipRestore()
            }
            withContext(Dispatchers.Main) {
                dismissLoading()
                // Next stays disabled if mirroring failed or the clip list is empty.
                binding.buttonNext.setEnabled(mirrored && model.clipList.isNotEmpty())
                if (!mirrored) {
                    ToastUtils.show(this@loadProjectClips, getString(R.string.app_error))
                }
            }
        }
    }
}
