/*
 * Applies the locked flag fixed at construction to the receiving draft.
 */
package com.prisario.videoeditor.draft

internal class DraftFlagLambda(private val locked: Boolean) {
    suspend fun EditableDraft.invokeOnScope() {
        setLocked(locked)
    }
}
