/*
 * Shows the particle effects in the editor's bottom selector, with each icon, a checkmark on the
 * selected entry and a VIP badge, and inherits its download flow from DownloadableAdapter. Each
 * holder gives the base class the saved path and download URL of online particles, and sends VIP
 * items to the remove-ads screen while ads are on. Missing files download behind a progress
 * dialog. Once an item is ready, either directly or when that dialog closes, loadParticles saves
 * it to the draft and refreshes the preview. Both the click path and loadParticles cast the
 * activity to EditorActivity.
 */
package com.prisario.videoeditor.adapter.bottomselect

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.util2.AdLogger
import app.util2.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DebugInternalNameView
import com.prisario.videoeditor.utils.FileUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dimen.VideoThemeConfig
import app.dimen.getPlaceholderRes
import photo.music.video.maker.slideshow.R
import download.DownloadManager
import callback.DownloadListener

class ParticleSystemAdapter(mActivity: BaseActivity, stateScope: CoroutineScope) :
    DownloadableAdapter<GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder>(
        mActivity,
        true,
        stateScope
    ) {
    /**
     * Compared by equality against each holder's data to decide which checkmark is visible; it
     * starts as NONE.
     */
    var selectedParticles: GlobalParticles = GlobalParticles.NONE
    /**
     * Returns the position of the selected particles in items, or -1 when they are not in the
     * list.
     */
    override fun getLayoutResId(): Int =
        items.indexOf(selectedParticles)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParticleSystemHolder {
        return ParticleSystemHolder(inflater.inflate(R.layout.item_innerborder, parent, false))
    }

    inner class ParticleSystemHolder(itemView: View) :
        DownloadableAdapter<GlobalParticles, ParticleSystemHolder>.DownloadHolder(itemView),
        View.OnClickListener {

        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)
        private val nameLabel: TextView? = DebugInternalNameView.createView(
            itemView, DebugInternalNameView.Style.BOTTOM
        )

        override fun getPrimaryImageId(): Int = R.id.iv_innerborder_icon
        override fun getSecondaryImageId(): Int = R.id.iv_innerborder_select

        override val isChecked: Boolean
            get() = selectedParticles == data

        override val iconUrl: String
            get() = data?.onlineIconPath ?: ""

        /**
         * Tags the view with the particle index, then uses the shared "none" cover for NONE and a
         * Glide load of the online icon for every other entry.
         */
        override fun loadImage(imageView: ImageView) {
            if (activity.isDestroyed) return
            imageView.background = null
            imageView.setTag(
                R.id.iv_icon,
                data!!.index
            )
            if (data == GlobalParticles.NONE) {
                VideoThemeConfig.loadNoneCover(
                    activity,
                    imageView
                )
            } else {
                // The placeholder is chosen from whether the status bar is dark, and it also
                // serves as the error image.
                val placeholder =
                    VideoThemeConfig.getPlaceholderRes(
                        !activity.isLightStatusBar(), true
                    )
                Glide.with(activity)
                    .load(iconUrl)
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(imageView)
            }
        }

        override fun updateCheckVisibility() {
            AdLogger.logShown()
            if (data == null) {
                secondaryImage.visibility = View.GONE
            } else {
                secondaryImage.visibility =
                    if (isChecked) View.VISIBLE else View.GONE
            }
        }

        /**
         * For these items the icon resource id is the particle's index.
         */
        override val iconResId: Int get() = data!!.index

        override val downloadSize: Long get() = timestamp

        /**
         * Only online particles add a local file, their savePath, for the base class to check.
         */
        override fun onFileListCleared() {
            if (data!!.isOnline) {
                fileList.add(data!!.savePath!!)
            }
        }


        /**
         * Only online particles add a download URL, so built-in entries have nothing to fetch.
         */
        override fun onUrlListCleared() {
            if (data!!.isOnline) {
                urlList.add(data!!.downPath!!)
            }
        }

        // True unless the item is online and its file is not saved yet
        override val isPremium: Boolean get() = !data!!.isOnline || FileUtil.isExists(data!!.savePath)

        /**
         * The adapter position is one ahead of the items index, so position 3 reads items[2]. The
         * effect is applied before the listener hears of the click.
         */
        override fun onReadyToAction() {
            val t = items[bindingAdapterPosition - 1]!!
            activity.lifecycleScope.launch {
                loadParticles(t)
                listener?.onItemClicked(t)
            }
        }

        /** Particles already on the device (built in or downloaded) are applied at once, as after their download. */
        override fun onDownloadClicked() = onReadyToAction()

        private var timestamp = 0L

        override suspend fun fetchDetails() {}

        /**
         * The VIP badge follows the bound item's vip flag. The debug name label, created only when
         * DebugInternalNameView returns a view, shows the lowercased name.
         */
        override fun onBindData(item: GlobalParticles?) {
            super.onBindData(item)
            vipLabel.isVisible = data?.vip == true
            nameLabel?.isVisible = true
            nameLabel?.text = item?.name?.lowercase()
        }

        /**
         * Extra rows show neither the VIP badge nor the debug name.
         */
        override fun onBindExtra() {
            vipLabel.isVisible = false
            nameLabel?.isVisible = false
        }

        /**
         * Returning true consumes the click: a VIP item clicked while ads are enabled opens the
         * remove-ads screen instead of being selected.
         */
        override fun onInterceptItemClick(position: Int): Boolean {
            if (data!!.vip && BillingHelper.adsEnabled) {
                RemoveAdsActivity.launch(activity)
                return true
            }
            return false
        }

        override fun onPostStateChange() {}

        /**
         * The key joins index and offsetPath, so index 4 with offsetPath "a" gives "particle4a".
         * Entries that share both values also share download state.
         */
        override fun onStateReset() {
            downloadKey = "particle${data!!.index}${data!!.offsetPath}"

        }

        /**
         * Shows the ad dialog, which calls onReadyToAction when dismissed. Each download callback
         * goes to the dialog first and then to this holder's own handler, so the dialog and the
         * list item stay in step.
         */
        override fun startDownload(
            url: String?,
            fileUrlList: MutableList<String>?,
            filePathList: MutableList<String>?,
            cost: Long,
            listener: downloader.DownloadListener?
        ) {
            downloadAdDialog.show()
            downloadAdDialog.downloadUrl = url
            downloadAdDialog.setImage(
                iconUrl,
                VideoThemeConfig.resolve(false, true, false)
            )
            downloadAdDialog.onDismissListener = this::onReadyToAction
            DownloadManager.downloadFile(
                url,
                data?.downPath,
                object : DownloadListener {
                    override fun onProgress(
                        url: String,
                        percent: Long,
                        timeStamp: Long
                    ) {
                        downloadAdDialog.onProgress(url, percent, timeStamp)
                        this@ParticleSystemHolder.onProgress(
                            url,
                            percent,
                            timeStamp
                        )
                    }

                    override fun onFailed(url: String, code: Int) {
                        downloadAdDialog.onFailed(url, code)
                        this@ParticleSystemHolder.onFailed(url, code)
                    }

                    override fun onDownloadStateChanged(
                        url: String,
                        state: Int
                    ) {
                        downloadAdDialog.onDownloadStateChanged(url, state)
                        this@ParticleSystemHolder.onDownloadStateChanged(
                            url,
                            state
                        )
                    }
                },
            )

        }

        /**
         * The header launches the editor's particles activity launcher; nothing happens if that
         * launcher is null.
         */
        override fun onHeaderClick() {
            val editorActivity = activity as EditorActivity
            editorActivity.particlesLauncher?.launch(Unit)
        }
    }

    /**
     * Runs in three steps. On the main thread it shows the delayed loader and records whether
     * playback was running. On IO it saves the particles to the draft repository and view model.
     * Back on the main thread it waits for the preview refresh and then clears the loading and
     * busy states.
     */
    suspend fun loadParticles(
        particles: GlobalParticles,
        showPreview: Boolean = true
    ) {
        Logger.i("Particles", " loadParticles ${particles.name}")
        val editorActivity = activity as EditorActivity
        val playing = withContext(Dispatchers.Main) {
            editorActivity.showLoadingDelayed()
            // If playback was running, pauseThenResume is called here, and the saved flag later
            // decides whether the preview is hidden.
            editorActivity.mediaPreview.isPlaying().also {
                if (it) editorActivity.mediaPreview.pauseThenResume()
            }
        }
        withContext(Dispatchers.IO) {
            DraftDataRepository.setParticles(particles, 0)
            editorActivity.draftViewModel.setParticles(particles)
        }
        withContext(Dispatchers.Main) {
            editorActivity.mediaPreview.requestPreviewRefreshAwait()
            editorActivity.dismissLoading()
            // With the default showPreview of true the preview is always hidden; with false it is
            // hidden only if playback was running.
            if (showPreview || playing) {
                editorActivity.hidePreview()
            }
            editorActivity.setBusy(false)
        }
    }
}
