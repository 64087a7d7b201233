/*
 * Calls getMediaItem with the given index and drops its result, then has DraftRepository update
 * the draft's edit-session file index.
 */
package com.prisario.videoeditor.draft

internal class IndexUpdateLambda(private val it: Int) {
    suspend fun runOn(scope: EditableDraft) {
        scope.getMediaItem(it)
        DraftRepository.updateEditSessionFileIndex(scope)
    }
}
