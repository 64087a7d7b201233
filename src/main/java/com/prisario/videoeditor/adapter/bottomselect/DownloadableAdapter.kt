/*
 * Extends the bottom selection adapter with rows whose content is downloaded before use. Each
 * DownloadHolder keeps a download key with URL and file lists. On refresh it asks DownloadManager
 * for the state, registers itself in DownloadListenerRegistry, and shows a download icon or a
 * progress view. A click in state 0 checks the network and starts the download, and the start,
 * progress and end callbacks then drive the progress view. Subclasses supply the key, lists, icon
 * and premium flag, plus hooks for list clearing, state reset and state change.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import app.util2.AdLogger
import download.DownloadManager
import downloader.DownloadListener
import downloader.DownloadListenerRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import app.dimen.VideoThemeConfig
import common.NetworkUtils
import toast.ToastUtils

abstract class DownloadableAdapter<E, H : DownloadableAdapter<E, H>.DownloadHolder>(
    mActivity: BaseActivity, hasHeader: Boolean,private val stateScope: CoroutineScope
) : BottomSelectAdapter<E, H>(mActivity, hasHeader) {

    /**
     * When null, clicks that reach onDownloadClicked do nothing.
     */
    var listener: ItemClickListener? = null

    /**
     * A "state" payload refreshes only the download views; if it came alone the bind ends here,
     * otherwise the base handling still runs.
     */
    override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("state")) {
            holder.updateDownloadState()

            // if only the state changed, skip the full rebind
            if (payloads.size == 1) {
                return
            }
        }

        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Throws if the activity has no download dialog.
     */
    val downloadAdDialog: DownloadADDialog
        get() = activity.downloadAdDialog!!

    abstract inner class DownloadHolder(itemView: View) :
        BottomSelectHolder<E>(itemView), View.OnClickListener, DownloadListener {
        @JvmField
        protected var downloadKey: String? = null

        @JvmField
        protected val urlList: MutableList<String> = ArrayList()

        @JvmField
        protected val fileList: MutableList<String> = ArrayList()

        @JvmField
        protected val progressView: DownloadProgressView2 =
            itemView.findViewById(R.id.progress)

        @JvmField
        protected val iconView: ImageView = itemView.findViewById(R.id.download_icon)

        /**
         * This is null when the layout lacks R.id.squareLayout, and then the row has no click
         * listener at all, since init removes the item's own listener.
         */
        private val squareLayout: View?

        init {
            // clicks are taken by the square layout instead of the whole item
            itemView.setOnClickListener(null)
            squareLayout = itemView.findViewById(R.id.squareLayout)
            squareLayout?.setOnClickListener(this)
        }

        abstract val iconResId: Int

        abstract val downloadSize: Long

        abstract val iconUrl: String?

        abstract val isPremium: Boolean

        open fun startDownload(
            key: String?,
            urls: MutableList<String>?,
            files: MutableList<String>?,
            size: Long,
            downloadListener: DownloadListener?
        ) {

            // A single URL goes to downloadFile, which gets neither the file list nor the size;
            // any other count, or a null list, goes to downloadFiles.
            if (urls != null && urls.size == 1) {
                DownloadManager.downloadFile(key, urls[0], downloadListener)
            } else {
                DownloadManager.downloadFiles(key, urls, files, size, downloadListener)
            }
        }

        abstract suspend fun fetchDetails()
        open fun onDownloadClicked() {
            if (listener != null) listener!!.onItemClicked(data)
        }

        open fun onInterceptClick(position: Int): Boolean {
            return false
        }

        open fun onInterceptItemClick(position: Int): Boolean {
            return false
        }

        abstract fun onHeaderClick()
        abstract fun onUrlListCleared()
        abstract fun onFileListCleared()
        abstract fun onStateReset()
        open fun onBindExtra() {}
        abstract fun onPostStateChange()
        /** Runs once the download dialog reports the item ready to apply. */
        open fun onReadyToAction() {}
        /**
         * This runs on every refresh and hides both views first, then shows at most one again, so
         * a reused view carries no state from its previous row.
         */
        fun updateDownloadState() {
            AdLogger.Instance.log()
            if (data == null) {
                progressView.visibility = View.GONE
                iconView.visibility = View.GONE
            } else {
                progressView.visibility = View.GONE
                iconView.visibility = View.GONE
                // Premium items never show download views and skip listener registration.
                if (!isPremium) {
                    val state = DownloadManager.getDownloadState(
                        downloadKey,
                        fileList,
                        urlList
                    )
                    progressView.setState(state)
                    // A non-premium item needs downloadKey set here, or this throws; the holder
                    // registers again on each refresh.
                    DownloadListenerRegistry.addListener(downloadKey!!, this)
                    // State 0 shows the icon, 1 or 2 the progress view, and any other value
                    // neither.
                    if (state == 0) {
                        iconView.visibility = View.VISIBLE
                    }
                    if (state == 1 || state == 2) {
                        progressView.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onDownloadEnd(key: String?, state: Int) {
            // Events whose key differs from the holder's current downloadKey are ignored.
            if (downloadKey == key) {
                if (state == 0) {
                    // For end state 0, fetchDetails runs on the IO dispatcher before the progress
                    // view moves to state 3. onPostStateChange below is called at once and does
                    // not wait for it.
                    activity.lifecycleScope.launch {
                        withContext(Dispatchers.IO) { fetchDetails() }
                        progressView.setState(3)
                        iconView.visibility = View.INVISIBLE
                    }
                } else {
                    progressView.setState(0)
                    iconView.visibility = View.VISIBLE
                }
                onPostStateChange()
            }
        }

        override fun onDownloadProgress(key: String?, downloadSize: Long, totalSize: Long) {
            if (downloadKey == key) {
                progressView.setState(2)
                // Animates from the current progress to the downloaded fraction; for example, 512
                // of 1024 bytes animates to 0.5.
                ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.getProgress(),
                    downloadSize.toFloat() / totalSize
                ).start()
            }
        }

        override fun onDownloadStart(key: String?) {
            if (downloadKey == key) {
                progressView.setState(2)
                progressView.setProgress(0f)
            }
        }

        override fun refreshView() {
            super.refreshView()
            updateDownloadState()
        }

        override fun onBindData(data: E?) {
            // bind sets this.data before calling this, so the lists are cleared and the reset
            // hooks run for any non-null item. A subclass that fills the lists after calling super
            // keeps them.
            if (this.data != null) {
                urlList!!.clear()
                onUrlListCleared()
                fileList!!.clear()
                onFileListCleared()
                onStateReset()
            }
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (this@DownloadableAdapter.hasHeader && position == 0) {
                onHeaderClick()
            } else {
                // If either intercept hook returns true, the click stops before any download
                // check.
                if (onInterceptClick(position)) return
                if (onInterceptItemClick(position)) return
                if (!isPremium) {
                    val state = DownloadManager.getDownloadState(
                        downloadKey,
                        fileList,
                        urlList
                    )
                    // States 1 and 2 ignore the click, state 0 starts a download, and any other
                    // state passes the item to the listener.
                    if (state == 1 || state == 2) return
                    if (state == 0) {
                        if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                            ToastUtils.showToast(activity, R.string.network_request_exception, 500)
                            return
                        }
                        // The view is switched to state 1 and the icon hidden before
                        // startDownload, with this holder as the listener for later callbacks.
                        progressView.setState(1)
                        iconView.visibility = View.GONE
                        startDownload(
                            downloadKey, urlList, fileList, downloadSize, this
                        )
                        return
                    }
                    onDownloadClicked()
                } else {
                    onDownloadClicked()
                }
            }
            this@DownloadableAdapter.getSelectionState()
        }

        override fun loadImage(imageView: ImageView) {
            imageView.setBackgroundDrawable(null)
            // The icon resource is stored as a tag under R.id.iv_theme_icon, and that tag id goes
            // to ImageLoader with the URL and premium flag.
            imageView.setTag(R.id.iv_theme_icon, iconResId)
            ImageLoader.loadMediaWithGlide(
                activity, iconUrl, imageView, R.id.iv_theme_icon, iconResId, isPremium
            )
        }

        override fun onBindPlaceholder() {
            super.onBindPlaceholder()
            downloadKey = "placeHolder"
            progressView.visibility = View.GONE
            iconView.visibility = View.GONE
            if (!activity.isDestroyed) {
                // Clearing the Glide target cancels any load still pending for this reused view,
                // so it cannot replace the header images set next.
                Glide.with(activity).clear(primaryImage)
                primaryImage.setBackgroundResource(VideoThemeConfig.getIconRes())
                primaryImage.setImageResource(VideoThemeConfig.getTitleRes())
                onBindExtra()
                // With data null, this hides the check image and both download views.
                refreshView()
            }
        }


    }

    /**
     * Receives the holder's data, which may be null, through onDownloadClicked.
     */
    interface ItemClickListener {

        fun onItemClicked(data: Any?)
    }

    companion object {

    }
}
