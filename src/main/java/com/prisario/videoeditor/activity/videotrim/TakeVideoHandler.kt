/*
 * Loads a captured video's entity on the IO dispatcher, then inserts it into the media list when
 * its bucket is the current one or the load type is 10, otherwise only updating that bucket's
 * count, and finally plays it. pendingTakeVideo is cleared whether or not loading succeeded.
 */
package com.prisario.videoeditor.activity.videotrim

import android.net.Uri
import android.util.Log
import app.dimen.MusicListManager
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.MediaFileUtils
import com.prisario.videoeditor.utils.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

suspend fun VideoTrimActivity.TakeVideoHandler(scope: CoroutineScope, uri: Uri) {
        Log.d("TAKE_VIDEO", "vido===$uri")
        val infoDeferred = scope.async(Dispatchers.IO) {
            MediaFileUtils.loadVideoEntity(this@TakeVideoHandler, uri)
        }
        // Show the loading indicator only if loading takes longer than one second
        val info = withTimeoutOrNull(1000) {
            infoDeferred.await()
        } ?: run {
            showLoading("")
            infoDeferred.await()
        }
        dismissLoading()
        if (info != null) {
            Log.d("TAKE_VIDEO", "vido===$uri, info====${info}")
            if (getCurrentBucketId() == info.bucketId || (this@TakeVideoHandler.getViewModel<LoadMediaViewModel>().LOAD_TYPE == 10)) {
                getViewModel<LoadMediaViewModel>().insertEntity(info)
                videoFragment!!.onPageHidden()
            } else {
                MusicListManager.getInstance().updateBucketCount(info.bucketId, false)
            }
            getViewModel<LoadMediaViewModel>().updateMediaList(
                getViewModel<LoadMediaViewModel>().getMediaList()
            )
            bucketAdapter?.updateBucketCount(info.bucketId)
            runOnUiThread { playEntity(info) }
        }
        pendingTakeVideo = null
    }

/**
 * Shows the entity with the screen centre, half width and half height, passed as its position.
 */
private fun VideoTrimActivity.playEntity(entity: MediaEntity) {

    showEntity(entity, intArrayOf(ScreenUtils.getScreenWidth(this) / 2, ScreenUtils.getScreenHeight(this) / 2))
}
