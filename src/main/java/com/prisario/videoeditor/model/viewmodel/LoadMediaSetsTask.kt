/*
 * Rebuilds the model's folder list. While the music list manager reports an update, it starts a
 * background scan unless a job already exists. It waits briefly for that job, then publishes
 * folders built from the current media sets.
 */
package com.prisario.videoeditor.model.viewmodel

import app.dimen.MediaProjections
import app.dimen.MediaProjections.PlaybackEvent
import app.dimen.MusicListManager
import app.util2.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ui.folder.MediaFolderPopup
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun CoroutineScope.loadMediaSetsTask(model: LoadMediaViewModel, folderType: Int) {
        if (StringUtils.isUpdating(MusicListManager.getInstance().updating)) {
            synchronized(model.lock) {
                // Checked under the model lock so concurrent callers share one job instead of
                // launching duplicates.
                if (model.loadJob == null) {
                    model.loadJob = model.viewModelScope.launch(Dispatchers.Default) {
                        // Keeps the job alive until the scan's onFinish callback fires, so joining
                        // the job waits for the scan itself.
                        suspendCoroutine { continuation ->
                            val callable = MediaProjections()
                            callable.addListener(object :
                                PlaybackEvent {
                                override fun onFinish() {
                                    continuation.resume(Unit)
                                }
                            })
                            callable.execute()
                        }
                    }
                }
            }
        }
        // Wait at most 5 seconds for the running load job
        withTimeoutOrNull(5000) {
            // On timeout, or with no job, it proceeds with whatever media sets are current.
            model.loadJob?.join()
        }
        synchronized(model.lock) {
            val mediaSets = MusicListManager.getInstance().getCurrentMediaSets(folderType)
            val mediaFolders = MediaFolderPopup.buildFolderList(mediaSets, folderType, model.showTotalCount)
            // Skips publishing if the calling scope was cancelled meanwhile.
            if (isActive) {
                model.updateFolders(mediaFolders)
            }
        }
    }
