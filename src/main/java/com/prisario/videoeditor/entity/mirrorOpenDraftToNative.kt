/*
 * Hands the opened draft's native session to the editor, with trace markers before and after.
 */
package com.prisario.videoeditor.entity

/** 先下发 native 准备态，再切 editor，并在 [trace] 中记录前后两步。 */
internal fun mirrorOpenDraftToNative(trace: DraftDataRepository.MirrorTrace) {
    trace.enter("handoffOnNative")
    DraftDataRepository.markNativePreparedBeforeEditorLaunchOnNative()
    DraftDataRepository.handoffToEditorOnNative()
    // This marker is reached only if both native calls return normally.
    trace.enter("handoffOnNativeDone")
}
