/*
 * Resolves a picked URI into a media entry off the main thread, then adds it to the loader view
 * model and refreshes the picker. It returns early, changing nothing, when the URI resolves to
 * null. The steps after resolving run on the caller's context and touch the activity's folder
 * popup, media fragment and stored photo URI in a fixed order, ending by clearing that URI.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.TimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadPickedClipCoroutine(
    private val activity: SelectClipActivity,
    private val uri: Uri
) {
    suspend fun run() {
        val mediaEntity = withContext(Dispatchers.IO) {
            ResolveUriCoroutine(activity, uri).run()
        } ?: return
        val viewModel = activity.viewModel as LoadMediaViewModel
        viewModel.addEntity(mediaEntity)
        val semiModel = activity.folderPopup
        semiModel?.updateBucketCount(mediaEntity.bucketId)
        if (activity.selectedBucketId == mediaEntity.bucketId || viewModel.showType == 10) {
            SelectClipActivity.getMediaFragment(activity)!!.onPageHidden()
        }
        // The screen centre is passed to addClip; for example, a 1080x2400 screen gives 540 and
        // 1200.
        val centerPoint = intArrayOf(
            ScreenUtils.getScreenWidth(activity) / 2,
            ScreenUtils.getScreenHeight(activity) / 2
        )
        SelectClipActivity.getMediaFragment(activity)!!.onPause()
        SelectClipActivity.addClip(
            activity,
            mediaEntity,
            centerPoint
        )
        val date = TimeFormatter.format(mediaEntity.dateModify, "yyyy-MM-dd")
        SelectClipActivity.getMediaFragment(activity)!!.onUpdate(date, 2, true)
        SelectClipActivity.setPhotoUri(activity, null)
    }
}
