package com.prisario.videoeditor.entity

/** 切到 editor 域。 */
internal fun handoffToEditor() {
    // Unlike the prepared variant, no prepared state is sent first.
    DraftDataRepository.handoffToEditorOnNative()
}
