/*
 * Cancels pending background work, syncs drafts and logs the selected count. Then, on the main
 * thread, it dismisses loading and finishes the activity, which happens only after syncDrafts
 * returns.
 */
package com.prisario.videoeditor.activity

import app.imagecache.BackgroundExecutor
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.getSimpleClassName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SelectClipActivity.saveDraftAndFinish(scope: CoroutineScope) {
    BackgroundExecutor.getInstance().cancelAll()
    draftViewModel.syncDrafts()
    Logger.logInfo(scope.getSimpleClassName(), "size:"+getSelectedMedia().size)
    withContext(Dispatchers.Main) {
        dismissLoading()
        finish()
    }
}
