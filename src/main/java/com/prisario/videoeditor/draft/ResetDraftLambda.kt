/*
 * Refreshes the draft, then unlocks it for further edits.
 */
package com.prisario.videoeditor.draft

internal class ResetDraftLambda {
    suspend fun runOn(scope: EditableDraft) {
        scope.refresh()
        scope.isLocked = false
    }
}
