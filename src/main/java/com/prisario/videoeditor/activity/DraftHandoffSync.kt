/*
 * Reads the pre-launch prepared flag from DraftDataRepository, then either re-mirrors native data
 * from the draft or syncs entries, reporting each step name first.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.DraftDataRepository

/** Aligns the native mirror with the draft after the editor handoff. */
internal class DraftHandoffSync(
    private val step: (String) -> Unit,
) {
    suspend fun run(): Boolean {
        val aligned = DraftDataRepository.consumeNativePreparedBeforeEditorLaunch()
        // Not prepared before launch: rebuild the mirror and return false.
        if (!aligned) {
            step("ensureNativeMirroredFromDraft")
            DraftDataRepository.ensureNativeMirroredFromDraft(false)
            return false
        }
        step("syncEntriesAfterDraftHandoff")
        DraftDataRepository.syncEntriesAfterDraftHandoff()
        return true
    }
}
