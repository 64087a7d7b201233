/*
 * Suspend block that PastePreviewCollector passes to withContext on Dispatchers.IO; it ignores its
 * scope and syncs the draft once.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.CoroutineScope

internal class PasteDraftSaveCoroutine(
    private val activity: EditorActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        activity.draftViewModel.syncDraft()
    }
}
