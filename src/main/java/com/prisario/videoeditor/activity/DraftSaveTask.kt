/*
 * Suspend block that DelayedPasteCollector hands to withContext; it ignores its scope argument and
 * only calls syncDraft on the editor's draft view model.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 同步一次草稿（由调用方切到 Dispatchers.IO 执行）。
 */
internal class DraftSaveTask(
    private val activity: EditorActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        activity.draftViewModel.syncDraft()
    }
}
