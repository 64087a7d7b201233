/*
 * Wraps one draft sync as a suspend block over a CoroutineScope, so PreviewVisibilityCollector can
 * pass it to withContext.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.CoroutineScope

internal class DraftSaveCoroutine(
    private val activity: EditorActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        activity.draftViewModel.syncDraft()
    }
}
