package com.prisario.videoeditor.entity

/**
 * Preload 持有非空 ptr 时做孤儿检测（可能仍含垃圾游标，不可当作干净 Preload）。
 */
suspend fun DraftDataRepository.releaseOrphanPreloadIfNoEditor() {
    // Same orphan check that releaseIfAbandoned runs last, wrapped in onDraftNative.
    onDraftNative { releaseOrphanPreloadIfNoEditorOnNative() }
}
