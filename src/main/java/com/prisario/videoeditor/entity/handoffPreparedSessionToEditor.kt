package com.prisario.videoeditor.entity

/** 先下发 native 准备态，再切到 editor 域。 */
internal fun handoffPreparedSessionToEditor() {
    // Native must get the prepared state before the editor handoff.
    DraftDataRepository.markNativePreparedBeforeEditorLaunchOnNative()
    DraftDataRepository.handoffToEditorOnNative()
}
