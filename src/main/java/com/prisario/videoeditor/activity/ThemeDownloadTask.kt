/*
 * Starts or resumes use of a preview theme according to its download state. The state is read on
 * the IO dispatcher. The value 0 starts a download, the values 1 and 2 are ignored, and any other
 * value applies the theme at once. A download first passes network checks, then updates the button
 * and the activity's result flag. It then shows the optional progress dialog and hands the work to
 * DownloadManager, whose callbacks go to both the dialog and the holder's listener.
 */
package com.prisario.videoeditor.activity

import app.dimen.VideoThemeConfig
import download.DownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listener.DownloadListener
import photo.music.video.maker.slideshow.R
import common.NetworkUtils
import toast.ToastUtils

class ThemeDownloadTask(private val activity: ThemePreviewActivity, private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {
    suspend operator fun invoke() {
        // Runs the state lookup off the calling thread; its integer result alone selects the
        // branch below.
        when (withContext(Dispatchers.IO) { DownloadManager.getDownloadState(holder.resourceKey, holder.downloadPaths, holder.preloadPaths) }) {
            // These two states leave the button, the dialog and the download untouched.
            1, 2 -> {}
            0 -> {
                // The network is checked here before the button changes, and again below after it,
                // each check with its own toast; a failure returns before resultOk is set or
                // anything is downloaded.
                if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                    ToastUtils.show(activity, R.string.network_request_exception, 200)
                    return
                }
                holder.binding.themeUse.setState(1)
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.p_network_request_exception, 500)
                    return
                }
                // Set before the download starts, so it stays true even if the download later
                // reports an error.
                activity.resultOk = true
                holder.binding.themeUse.setProgress(0f)
                // When the activity has no dialog, the download still runs and progress reaches
                // only the holder.
                activity.downloadAdDialog?.also { dialog ->
                    dialog.downloadUrl = holder.resourceKey
                    dialog.show()
                    dialog.setImage(holder.theme!!.resRequestPath, VideoThemeConfig.resolve(false, true, false))
                }
                // Success reaches the holder as onComplete with code 0 and failure as onComplete
                // with the error code, so the holder must tell them apart by that code.
                DownloadManager.download(holder.resourceKey, holder.preloadPaths, holder.downloadPaths, 0, object : DownloadListener {
                    override fun onProgress(id: String, current: Long, total: Long) {
                        activity.downloadAdDialog?.onProgress(id, current, total)
                        holder.downloadListener.onProgress(id, current, total)
                    }
                    override fun onComplete(id: String) {
                        activity.downloadAdDialog?.onComplete(id)
                        holder.downloadListener.onComplete(id, 0)
                    }
                    override fun onError(id: String, errorCode: Int) {
                        activity.downloadAdDialog?.onError(id, errorCode)
                        holder.downloadListener.onComplete(id, errorCode)
                    }
                })
            }
            else -> {
                // Any other state value applies the theme without downloading.
                holder.useTheme()
                return
            }
        }
    }
}
