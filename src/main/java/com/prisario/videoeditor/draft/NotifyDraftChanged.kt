/*
 * Hands off entirely to clearItems on the draft, with no other step.
 */
package com.prisario.videoeditor.draft

internal suspend fun EditableDraft.notifyDraftChanged() {
    clearItems()
}
