package com.prisario.videoeditor.entity

/** 切换到 editor 域。 */
internal fun mirrorJvmDraftStateHandoff() {
    // This only switches domains; nothing is mirrored or prepared here.
    DraftDataRepository.handoffToEditorOnNative()
}
