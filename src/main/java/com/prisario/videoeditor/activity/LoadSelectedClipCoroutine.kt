/*
 * Follows the same flow as the picked-clip loader, but for a selected URI. It resolves the URI on
 * the IO dispatcher, returns early on null and forces the duration. It then adds the entry to the
 * view model and refreshes the folder count and the media fragment. It differs by passing 1 to
 * onUpdate and by clearing the stored video URI rather than the photo one.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.TimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadSelectedClipCoroutine(
    private val activity: SelectClipActivity,
    private val uri: Uri
) {
    suspend fun run() {
        val mediaEntity = withContext(Dispatchers.IO) {
            ResolveUriCoroutine(activity, uri).run()
        } ?: return
        // Overrides any duration from the loader with a fixed 3000.
        mediaEntity.duration = 3000L
        val viewModel = activity.viewModel as LoadMediaViewModel
        viewModel.addEntity(mediaEntity)
        val semiModel = activity.folderPopup
        semiModel?.updateBucketCount(mediaEntity.bucketId)
        // The fragment is hidden when the entry's bucket matches the selected bucket or when
        // showType is 10; getMediaFragment must not return null here or the call throws.
        if (activity.selectedBucketId == mediaEntity.bucketId || viewModel.showType == 10) {
            SelectClipActivity.getMediaFragment(activity)!!.onPageHidden()
        }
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
        SelectClipActivity.getMediaFragment(activity)!!.onUpdate(date, 1, true)
        SelectClipActivity.setVideoUri(activity, null)
    }
}
