/*
 * Suspending wrapper that runs moveRenderOrder(from, to) through onDraftNative.
 */
package com.prisario.videoeditor.entity

/** 移动渲染顺序。 */
internal suspend fun DraftDataRepository.moveRenderOrderAwait(from: Int, to: Int) {
    onDraftNative { moveRenderOrder(from, to) }
}
