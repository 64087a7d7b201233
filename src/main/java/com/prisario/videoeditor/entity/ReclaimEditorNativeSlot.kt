/*
 * Fills the editor native slot from the preload slot inside onDraftNative, treating a zero pointer
 * as an empty slot.
 */
package com.prisario.videoeditor.entity

import app.util2.AdLogger
import com.example.libvideoglsdk.GlSessionRegistry

/**
 * 已有 Editor 时不做改动；否则把 Preload 取出并登记为 Editor。
 */
internal suspend fun DraftDataRepository.reclaimEditorNativeSlot() {
    onDraftNative {
        val hadEditor = GlSessionRegistry.peekEditorNative() != 0L
        if (hadEditor) {
            AdLogger.log()
            return@onDraftNative
        }

        val reclaimedPreload = GlSessionRegistry.takePreloadForEditor()
        // If takePreloadForEditor yields 0, the editor slot stays empty, but the log is still
        // written.
        if (reclaimedPreload != 0L) {
            GlSessionRegistry.registerEditorNative(reclaimedPreload)
        }
        AdLogger.log()
    }
}
