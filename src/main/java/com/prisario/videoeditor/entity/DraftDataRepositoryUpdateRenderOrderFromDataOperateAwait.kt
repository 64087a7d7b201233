/*
 * Suspend wrapper that returns the repository's render-order update result unchanged.
 */
package com.prisario.videoeditor.entity

suspend fun updateRenderOrderFromDataOperateAwait(): Boolean {
    return DraftDataRepository.updateRenderOrderFromDataOperate()
}
