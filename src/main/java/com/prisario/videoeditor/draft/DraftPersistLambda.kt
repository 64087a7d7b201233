/*
 * Refreshes the draft, then unlocks it and marks it modified, in that order.
 */
package com.prisario.videoeditor.draft

internal class DraftPersistLambda {
    suspend fun EditableDraft.invokeOnScope() {
        refresh()
        setLocked(false)
        setModified(true)
    }
}
