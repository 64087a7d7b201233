/*
 * Suspend helper for the sticker fragment's exit path, run in the caller's dispatcher until the UI
 * steps.
 */
package com.prisario.videoeditor.fragment

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 确认退出流程收尾：等待就绪 → 清空状态 → emit → 关弹窗 → 重置 saving → 退 Activity。
 */
internal suspend fun dismissAndExit(self: EditStickerFragment, dialog: AlertDialog) {
    self.awaitReady()
    clearState(self)
    // With a null viewModel no emit happens, yet the dialog still closes.
    self.viewModel?.exportFlow?.emit(true)
    // Dismissing, resetting saving and going back touch views, so they run on Main.
    withContext(Dispatchers.Main) {
        dialog.dismiss()
        applySaving(self, false)
        getHostActivity(self).onBackPressed()
    }
}
