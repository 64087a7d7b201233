/*
 * Waits for the given job, returns if the view is destroyed, then removes the sticker of the given
 * index and type once paste applying reports ready.
 */
package com.prisario.mediasdk.view

import com.prisario.mediasdk.module.entity.WaterMarkType
import kotlinx.coroutines.Job as MainController

internal suspend fun MediaPreviewView.removePasteSticker(
    mainController: MainController?,
    index: Int,
    mType: WaterMarkType
) {
    mainController?.join()
    if (isDestroyed) return
    if (awaitPasteApplyReady()) {
        removePasteStickerOf(index, mType)
    }
}
