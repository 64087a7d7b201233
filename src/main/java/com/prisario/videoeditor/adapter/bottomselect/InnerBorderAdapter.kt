/*
 * Lists inner borders in the editor's bottom selection panel, showing each border's icon, download
 * state and check mark, and applies a border to the draft when it is picked. Each holder fills the
 * base class's file and URL lists with one entry per ratio type of its border. startDownload shows
 * a progress dialog and sends every progress, completion and error event to both the dialog and
 * the holder. Dismissing that dialog, or clicking a border already on the device, leads to
 * applyBorder. applyBorder pauses the preview on the main thread, stores the border path in the
 * draft on the IO dispatcher, then refreshes the preview. selectedBorder and ratioType are shared
 * by the holders and applyBorder.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DebugInternalNameView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import photo.music.video.maker.slideshow.R

import app.dimen.VideoThemeConfig
import app.dimen.getPlaceholderRes

import download.DownloadListener

import resource.DownloadManager
import resource.ResourcePaths

class InnerBorderAdapter(mActivity: BaseActivity, stateScope: CoroutineScope) : DownloadableAdapter<InnerBorder, InnerBorderAdapter.InnerBorderHolder>(mActivity, true, stateScope) {
    /**
     * Starts as the "none" border; every holder's isChecked compares its data against this by
     * equality, so the check mark follows it.
     */
    var selectedBorder: InnerBorder = InnerBorder.none()
    override fun getLayoutResId(): Int {
        // Position 0 is the "none" item, so list items start at 1
        val index = items.indexOf(selectedBorder)
        // Example: if selectedBorder is items[2], this returns 3; if it is not in items, indexOf
        // gives -1 and the result is 0, the "none" position.
        return index + 1
    }

    /**
     * NONE means no ratio is forced, so buildBorderPath falls back to the draft's ratio type.
     */
    var ratioType: RatioType = RatioType.NONE

    inner class InnerBorderHolder(itemView: View) : DownloadHolder(itemView), View.OnClickListener {

        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)
        private val nameView =
            DebugInternalNameView.createView(itemView, DebugInternalNameView.Style.BOTTOM)
        private var lastUpdateTime: Long = 0

        override fun getPrimaryImageId(): Int =
            R.id.iv_innerborder_icon

        override fun getSecondaryImageId(): Int =
            R.id.iv_innerborder_select

        /**
         * A source type of 0 counts as premium, which also decides where iconUrl looks for the
         * icon.
         */
        override val isPremium: Boolean get() = data!!.getSourceType() == 0

        override val iconResId: Int get() {
            return data!!.id
        }

        override val iconUrl: String get() {
            // Premium icons use the border's default path, while other borders look under
            // BORDER_PATH plus the icon folder; a null path becomes an empty string.
            return if (isPremium) data!!.getPath(RatioType.NONE) ?: ""
            else data!!.getPath(RatioType.NONE, ResourcePaths.BORDER_PATH + data!!.getIconFolder()) ?: ""
        }

        override fun onFileListCleared() {
            // Adds one local path per ratio type of the border, under the inner-border download
            // directory; the !! throws if any path is null.
            fileList.addAll(data!!.getRatioTypes().map { data!!.getPath(it, DownloadManager.INNERBORDER_DOWNLOAD_PATH)!! })
        }

        override fun onUrlListCleared() {
            // Builds the URLs in the same ratio-type order as onFileListCleared, so each URL lines
            // up with its file path by index.
            urlList.addAll(data!!.getRatioTypes().map {
                data!!.getPath(
                    it,
                    ResourcePaths.BORDER_PATH + data!!.getDownloadFolder(),
                )!!
            })
        }

        override val downloadSize: Long get() = lastUpdateTime

        override val isChecked: Boolean get() = selectedBorder == data

        override fun loadImage(imageView: ImageView) {
            val isDestroyed = activity.isDestroyed
            if (isDestroyed) {
                return
            }
            imageView.background = null
            // Tags the view with the border's id under the R.id.iv_theme_icon key.
            imageView.setTag(R.id.iv_theme_icon, iconResId)
            if (data == InnerBorder.none()) {
                // "None" option: show the remove-border placeholder
                VideoThemeConfig.loadNoneCover(activity, imageView)
            } else {
                val isLight = activity.isLightStatusBar()
                // The same placeholder is shown while the icon loads and if loading fails; it is
                // picked from the inverse of the light-status-bar flag.
                val placeholder = VideoThemeConfig.getPlaceholderRes(!isLight, true)
                Glide.with(activity)
                    .load(iconUrl)
                    .centerInside()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(imageView)
            }
        }

        override fun startDownload(
            downloadId: String?,
            fileList: MutableList<String>?,
            urlList: MutableList<String>?,
            fileSizeSum: Long,
            listener: downloader.DownloadListener?
        ) {
            // The dialog is shown before the download starts, so the first progress events can
            // reach it.
            downloadAdDialog.show()
            downloadAdDialog.downloadUrl = downloadId
            downloadAdDialog.setImage(iconUrl, VideoThemeConfig.getPlaceholderRes(false, true))
            // Applying the border is tied to the dialog closing, not to onComplete.
            downloadAdDialog.onDismissListener = ::onReadyToAction
            DownloadManager.download(
                downloadId,
                fileList,
                urlList,
                0,
                object : DownloadListener {
                    override fun onProgress(id: String, progress: Long, fileSize: Long) {
                        downloadAdDialog.onProgress(id, progress, fileSize)
                        this@InnerBorderHolder.onProgress(id, progress, fileSize)
                    }

                    override fun onComplete(id: String) {
                        downloadAdDialog.onComplete(id)
                        this@InnerBorderHolder.onComplete(id)
                    }

                    override fun onError(id: String, errorCode: Int) {
                        downloadAdDialog.onError(id, errorCode)
                        this@InnerBorderHolder.onError(id, errorCode)
                    }
                })
        }

        override fun onReadyToAction() {
            // Subtracts 1 because position 0 is the "none" item, so position 3 maps to items[2].
            // The border is read now, before the coroutine starts.
            val currentData = items[bindingAdapterPosition - 1]!!
            // lifecycleScope cancels this work if the activity is destroyed.
            activity.lifecycleScope.launch {
                applyBorder(currentData, true)
                listener?.onItemClicked(data)
            }
        }

        /** A border already on the device (bundled or downloaded) is applied at once, as after its download. */
        override fun onDownloadClicked() = onReadyToAction()

        override fun onHeaderClick() {
            // The cast assumes the host is an EditorActivity, and any other host throws here; if
            // innerBorderLauncher is null, nothing is launched.
            val eActivity = activity as EditorActivity
            eActivity.innerBorderLauncher?.launch(Unit)
        }

        override fun updateCheckVisibility() {
            if (data == null) {
                secondaryImage.visibility = View.GONE
            } else {
                val isChecked = isChecked
                secondaryImage.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }

        override suspend fun fetchDetails() {}

        override fun onBindExtra() {
            vipLabel.visibility = View.GONE
            nameView?.visibility = View.GONE
        }

        override fun onBindData(data: InnerBorder?) {
            super.onBindData(data)
            // The VIP badge is shown only when the bound border reports isVip; null data hides it.
            vipLabel.visibility = if (this.data?.isVip() == true) View.VISIBLE else View.GONE
            nameView?.visibility = View.VISIBLE
            nameView?.text = data?.id?.toString()
        }

        override fun onClick(v: View) {
            // Rapid repeat taps are dropped before the base click handling runs.
            if (AndroidUtil2.isFastClick()) {
                return
            }
            super.onClick(v)
        }

        override fun onInterceptItemClick(position: Int): Boolean {
            // A VIP border tapped while ads are enabled opens RemoveAdsActivity, and returning
            // true stops the normal selection; in every other case false lets it go on.
            if (data!!.isVip() && BillingHelper.adsEnabled) {
                RemoveAdsActivity.launch(activity)
                return true
            }
            return false
        }

        override fun onStateReset() {
            // The key is the border id with a prefix, so id 12 gives "innerBorder12".
            val name = "innerBorder" + data!!.id
            this@InnerBorderHolder.downloadKey = name
        }

        override fun onPostStateChange() {}
    }

    /**
     * With popBack true, which is the default, the preview is always hidden afterwards; with
     * false, it is hidden only if it was playing.
     */
    suspend fun applyBorder(border: InnerBorder, popBack: Boolean = true) {
        val aActivity = activity as EditorActivity
        // The playing state is read on the main thread before pausing, because it later decides
        // whether to hide the preview.
        val isPlaying = withContext(Dispatchers.Main) {
            aActivity.showLoadingDelayed()
            val isPlaying = aActivity.mediaPreview.isPlaying()
            if (isPlaying) {
                aActivity.mediaPreview.pauseThenResume()
            }
            isPlaying
        }
        // For the "none" border this path is null, so the draft is given no inner border.
        val borderTemplatePath = buildBorderPath(border, aActivity, ratioType)
        // Both the draft data and the view model are updated off the main thread, before the
        // preview refresh below.
        withContext(Dispatchers.IO) {
            DraftDataRepository.setInnerBorder(borderTemplatePath)
            aActivity.draftViewModel.setInnerBorder(border)
        }
        withContext(Dispatchers.Main) {
            aActivity.mediaPreview.requestPreviewRefreshAwait()
            if (isPlaying || popBack) {
                aActivity.hidePreview()
            }
            aActivity.dismissLoading()
            // Dismissing the loading view and clearing the busy flag always end the call once the
            // refresh has finished.
            aActivity.setBusy(false)
        }
    }

    companion object {
        /**
         * Returns null for the "none" border. Otherwise an explicit ratio wins over the draft's
         * own: with preferredRatio NONE and a draft ratio of R, this returns the border's path for
         * R.
         */
        fun buildBorderPath(innerBorder: InnerBorder, eActivity: EditorActivity, preferredRatio: RatioType): String? {
            if (innerBorder == InnerBorder.none()) {
                return null
            }
            val ratio = if (preferredRatio == RatioType.NONE) {
                DraftRepository.getRatioType()
            } else preferredRatio
            return innerBorder.getPath(ratio)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBorderHolder {
        val view =
            inflater.inflate(R.layout.item_innerborder, parent, false)
        return InnerBorderHolder(view)
    }
}
