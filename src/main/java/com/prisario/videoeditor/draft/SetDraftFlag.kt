/*
 * Stores the modified flag on the draft and does nothing else.
 */
package com.prisario.videoeditor.draft

internal suspend fun EditableDraft.setDraftFlag(modified: Boolean) {
    isModified = modified
}
