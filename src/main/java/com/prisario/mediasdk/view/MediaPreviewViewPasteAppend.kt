/*
 * Waits for the given job, returns if the view is destroyed, and appends the sticker only when
 * paste applying reports ready.
 */
package com.prisario.mediasdk.view

import com.prisario.mediasdk.module.entity.DoodleItem
import kotlinx.coroutines.Job as MainController

internal suspend fun MediaPreviewView.appendPasteSticker(
    mainController: MainController?,
    item: DoodleItem
) {
    mainController?.join()
    if (isDestroyed) return
    if (awaitPasteApplyReady()) {
        appendPasteStickerOf(item)
    }
}
