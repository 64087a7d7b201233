/*
 * Extends the base adapter with items that must be downloaded before use. After bind, each
 * DownloadHolder refills its URL and save-path lists from subclass hooks, then observeState reads
 * the download state off the main thread and shows a progress view or a download icon. A click
 * starts the download, is ignored while one runs, or passes to onItemClick once the item is
 * present. Progress arrives through DownloadListener callbacks filtered by downloadKey, and a
 * "state" payload refreshes only that display without a rebind.
 */
package com.prisario.videoeditor.adapter.material

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.ThumbnailLoader
import common.NetworkUtils
import toast.ToastUtils
import download.DownloadListener
import download.DownloadListenerRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import material.DownloadProgressView
import material.MaterialDownloadHelper
import photo.music.video.maker.slideshow.R

abstract class MaterialDownloadableAdapter<E, H : MaterialDownloadableAdapter.DownloadHolder<E>>(mActivity: BaseActivity) :
    MaterialBaseAdapter<E, H>() {

    val activity: BaseActivity = mActivity

    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {

        // a "state" payload only refreshes the download state of the item
        if (payloads.contains("state")) {
            holder.observeState()
        }

        // Any payload skips the full rebind, so payloads other than "state" change nothing; an
        // empty list falls back to a normal bind.
        if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads)
    }

    abstract class DownloadHolder<E>(itemView: View, mActivity: BaseActivity) :
        MaterialBaseAdapter.MaterialBaseHolder<E>(itemView), View.OnClickListener, DownloadListener {

        private var stateJob: Job? = null
        val activity: BaseActivity = mActivity
        /**
         * Both lists are cleared and refilled on each bind through fillDownloadUrls and
         * fillSavePaths.
         */
        protected val downloadUrls: MutableList<String> = ArrayList()
        protected val savePaths: MutableList<String> = ArrayList()
        /**
         * Key under which this holder registers for download callbacks and against which every
         * callback tag is matched.
         */
        protected var downloadKey: String = ""
        protected val progressView = itemView.findViewById<DownloadProgressView>(R.id.progress)!!
        var downloadIcon: ImageView? = itemView.findViewById(R.id.download_icon)
            private set
        private val squareLayout: View

        init {
            // clicks are taken by the square layout instead of the whole item
            itemView.setOnClickListener(null)
            squareLayout = itemView.findViewById(R.id.squareLayout)
            squareLayout.setOnClickListener(this)
        }

        open fun observeState() {
            // Cancelling the previous job stops an older state lookup from overwriting the display
            // after a rebind.
            stateJob?.cancel()
            stateJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                if (data == null) {
                    progressView.visibility = View.GONE
                    downloadIcon?.visibility = View.GONE
                    return@launch
                }
                // Both views start hidden, and an item that is already downloaded keeps them
                // hidden.
                progressView.visibility = View.GONE
                downloadIcon?.visibility = View.GONE
                if (isDownloaded()) {
                    return@launch
                }
                // Only items not yet downloaded register this holder for callbacks tagged with
                // downloadKey.
                DownloadListenerRegistry.register(downloadKey, downloadKey, this@DownloadHolder)
                val state = withContext(Dispatchers.IO) {
                    MaterialDownloadHelper.getDownloadState(downloadKey, savePaths, downloadUrls)
                }
                // Skips applying a stale state when this job was cancelled during the lookup.
                if (!isActive) {
                    return@launch
                }
                progressView.setState(state)
                // State 0 is the only state that shows the download icon; onClick starts a
                // download from this state.
                if (state == 0) {
                    downloadIcon?.visibility = View.VISIBLE
                } else {
                    downloadIcon?.visibility = View.GONE
                }
            }
        }

        open fun interceptClick(position: Int): Boolean {
            return false
        }

        override fun onDownloadProgress(tag: String, current: Long, total: Long) {
            if (downloadKey == tag) {
                downloadIcon?.visibility = View.GONE
                progressView.setState(2)
                // Animates from the shown value to current/total, e.g. from 0.25 to 0.3 for
                // current 300 and total 1000.
                ObjectAnimator.ofFloat(progressView, "progress", progressView.progress, current.toFloat() / total).start()
            }
        }

        override fun onDownloadStart(tag: String) {
            if (downloadKey == tag) {
                progressView.setState(2)
                progressView.progress = 0.0f
                downloadIcon?.visibility = View.GONE
            }
        }

        override fun onDownloadComplete(tag: String, result: Int) {
            if (downloadKey == tag) {
                // Result 0 counts as success and shows state 3; any other result returns to state
                // 0 with the icon, so the item can be clicked again; onDownloadFinished runs in
                // both cases.
                if (result == 0) {
                    onDownloadSuccess()
                    progressView.setState(3)
                    downloadIcon?.visibility = View.GONE
                } else {
                    progressView.setState(0)
                    downloadIcon?.visibility = View.VISIBLE
                }
                onDownloadFinished()
            }
        }

        override fun onAfterBind() {
            observeState()
        }

        override fun onDataBound(data: Any?) {
            // Uses the data stored by bind rather than the parameter; clearing first stops a
            // recycled holder from keeping the previous item's URLs and paths.
            if (this.data != null) {
                downloadUrls.clear()
                fillDownloadUrls()
                savePaths.clear()
                fillSavePaths()
                onDownloadInfoLoaded()
            }
        }

        override fun onClick(v: View) {
            if (interceptClick(bindingAdapterPosition)) {
                return
            }
            // Downloaded items go straight to onItemClick, as does any state other than 0, 1 or 2.
            if (!isDownloaded()) {
                val state = MaterialDownloadHelper.getDownloadState(downloadKey, savePaths, downloadUrls)
                // a download of this item is already running
                if (state == 1 || state == 2) {
                    return
                }
                if (state == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                        ToastUtils.show(activity, R.string.network_request_exception, 500)
                        return
                    }
                    // State 1 is shown right away, before the download reports any progress.
                    progressView.setState(1)
                    downloadIcon?.visibility = View.GONE
                    startDownload(downloadKey, downloadUrls, savePaths, downloadSize(), this)
                    return
                }
            }
            onItemClick()
        }

        override fun bindImage(imageView: ImageView) {
            // Clears any background left from the item this recycled view showed before.
            imageView.setBackgroundDrawable(null)
            // The tag uses the same id and key that are passed to ThumbnailLoader below.
            imageView.setTag(R.id.iv_theme_icon, thumbnailKey())
            ThumbnailLoader.load(activity, thumbnailPath(), imageView, R.id.iv_theme_icon, thumbnailKey(), isDownloaded())
        }

        open fun startDownload(
            key: String?,
            urls: List<String?>?,
            paths: List<String?>?,
            size: Long,
            listener: DownloadListener?
        ) {
            // a single url is downloaded directly, several ones as a group
            if (urls != null && urls.size == 1) {
                // Only the first URL is passed; the save paths and size go unused on this path.
                MaterialDownloadHelper.downloadSingle(key, urls[0]!!, listener)
            } else {
                MaterialDownloadHelper.downloadMultiple(key, urls, paths, size, listener)
            }
        }

        abstract fun thumbnailPath(): String

        abstract fun downloadSize(): Long

        abstract fun isDownloaded(): Boolean

        abstract fun onDownloadSuccess()

        abstract fun onItemClick()

        abstract fun onDownloadInfoLoaded()

        abstract fun onDownloadFinished()

        abstract fun fillSavePaths()

        abstract fun fillDownloadUrls()

        abstract fun thumbnailKey(): Int
    }
}
