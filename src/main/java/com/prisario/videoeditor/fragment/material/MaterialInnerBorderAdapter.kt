/*
 * Shows downloadable inner-border materials in a list and turns a tap into either a returned
 * border id, a store screen, or a draft update followed by clip selection. The adapter only
 * creates holders, and each InnerBorderHolder fills in the hooks of MaterialDownloadableAdapter:
 * keys, thumbnail paths, download URLs and save paths, and click handling. A download shows the
 * activity's download dialog and sends each progress, start and finish event to that dialog and
 * then to the holder. Saving goes through DraftSessionManager: a release is begun before the
 * data-source check, and the releasing flag is cleared by the check's callback or when the save
 * fails.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.dimen.VideoThemeConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.activity.DataSourceProvider
import com.prisario.videoeditor.activity.InnerBorderActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import download.DownloadManager
import download.ResourcePaths
import download.DownloadListener

class MaterialInnerBorderAdapter(mActivity: BaseActivity) : 
    MaterialDownloadableAdapter<InnerBorder, MaterialInnerBorderAdapter.InnerBorderHolder>(mActivity) {

    /**
     * One holder per row that also acts as the row's click listener; every hook reads the bound
     * InnerBorder through data!!, so each hook expects data to be bound first.
     */
    class InnerBorderHolder(itemView: View, mActivity: BaseActivity) : 
        MaterialDownloadableAdapter.DownloadHolder<InnerBorder>(itemView, mActivity), View.OnClickListener {

        private var itemId: Long = 0
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)

        override fun thumbnailKey(): Int {
            return data!!.getId()
        }

        override fun onDownloadInfoLoaded() {
            // Builds the download key from the border id, so a border with id 12 gets the key
            // "innerBorder12".
            downloadKey = "innerBorder" + data!!.getId()
        }

        override val imageViewId: Int get() {
            return R.id.iv_icon
        }

        override fun downloadSize(): Long {
            return itemId
        }

        /**
         * The VIP badge is shown only for bound VIP borders, and a null binding hides it.
         */
        override fun onDataBound(t: Any?) {
            super.onDataBound(t)
            val data = this.data
            vipLabel.visibility =
                if (data != null && data.isVip()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        override fun isDownloaded(): Boolean {
            // A source type of 0 counts as already present on the device, and this result picks
            // the thumbnail source below and the flag passed to ImageLoader.
            return data!!.getSourceType() == 0
        }

        override fun thumbnailPath(): String {
            // A downloaded border uses its local path, with an empty string when there is none;
            // otherwise the path is built under the remote base path and icon folder and must be
            // non-null.
            return if (isDownloaded()) {
                data!!.getLocalPath(RatioType.NONE) ?: ""
            } else {
                data!!.getPath(
                    RatioType.NONE,
                    ResourcePaths.basePath + data!!.getIconFolder()
                )!!
            }
        }

        override fun interceptClick(position: Int): Boolean {
            // A VIP border tapped while ads are enabled opens the remove-ads screen and returns
            // true, so the normal item click does not run.
            if (data!!.isVip() && BillingHelper.adsEnabled) {
                RemoveAdsActivity.launch(activity)
                return true
            }
            return false
        }

        override fun onItemClick() {
            // When picking for InnerBorderActivity, the border id goes back under the "result"
            // extra and the picker closes without touching the draft.
            if (activity is InnerBorderActivity) {
                activity.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("result", data!!.getId())
                )
                activity.finish()
            } else {
                // With no bound border the tap does nothing.
                val selectedBorder = data ?: return
                val saveAction = { launchSaveInnerBorder(this, selectedBorder) }
                if (activity is DataSourceProvider) {
                    // The release begins before the data-source check; finishDraftEdit is passed
                    // as the second argument, and the trailing block runs the save.
                    DraftSessionManager.beginRelease()
                    (activity as DataSourceProvider).getDataSource().runWithCheck(
                        activity.lifecycleScope,
                        { finishDraftEdit() }
                    ) {
                        saveAction()
                    }
                    return
                }
                // Activities that do not provide a data source save at once, with no release
                // begun.
                saveAction()
            }
        }

        override fun onClick(v: View) {
            // Taps that come too soon after the last one are dropped before the base click
            // handling runs.
            if (AndroidUtil2.isFastClick()) {
                return
            }
            super.onClick(v)
        }

        override fun bindImage(imageView: ImageView) {
            imageView.setBackgroundDrawable(null)
            // Tags the view with the border id under iv_theme_icon, paired with the image that is
            // loaded next.
            imageView.setTag(R.id.iv_theme_icon, thumbnailKey())
            ImageLoader.loadImage(
                activity,
                thumbnailPath(),
                imageView,
                VideoThemeConfig.resolve(
                    !activity.isLightStatusBar(),
                    true
                ),
                isDownloaded()
            )
        }

        override fun startDownload(
            url: String?,
            pendingUrls: List<String?>?,
            completedUrls: List<String?>?,
            size: Long,
            listener: DownloadListener?
        ) {
            // The activity must already own a download dialog, because the !! fails if it does
            // not.
            val dialog: DownloadADDialog? =
                activity.downloadAdDialog
            dialog!!.downloadUrl = url
            dialog.setImage(
                thumbnailPath(),
                VideoThemeConfig.resolve(
                    !activity.isLightStatusBar(),
                    true
                )
            )
            dialog.show()
            // Each event goes to the dialog first and then to this holder's own progress, start
            // and completion handlers.
            DownloadManager.download(url, pendingUrls, completedUrls, 0, object : DownloadListener {
                override fun onProgress(path: String, readByte: Long, sumByte: Long) {
                    dialog.onDownloadProgress(path, readByte, sumByte)
                    this@InnerBorderHolder.onDownloadProgress(path, readByte, sumByte)
                }

                override fun onStart(path: String) {
                    dialog.onDownloadStarted(path)
                    this@InnerBorderHolder.onDownloadStart(path)
                }

                override fun onFinish(path: String, result: Int) {
                    dialog.onDownloadFinished(path, result)
                    this@InnerBorderHolder.onDownloadComplete(path, result)
                }
            })
        }

        override fun onDownloadFinished() {

        }

        override fun onDownloadSuccess() {

        }

        override fun fillSavePaths() {
            // Adds one save path per ratio type, in the order getRatioTypes returns them.
            savePaths.addAll(
                data!!.getRatioTypes().map { data!!.getPath(it, DownloadManager.INNERBORDER_DOWNLOAD_PATH)!! }
            )
        }

        override fun fillDownloadUrls() {
            // Adds one URL per ratio type under the remote download folder, in the same ratio
            // order used for the save paths.
            downloadUrls.addAll(
                data!!.getRatioTypes().map {
                    data!!.getPath(
                        it,
                        ResourcePaths.basePath + data!!.getDownloadFolder()
                    )!!
                }
            )
        }

        private fun finishDraftEdit() {
            DraftSessionManager.clearReleasing()
        }

        // Stores the border in the draft and opens clip selection; the draft session is released only on failure.
        private fun launchSaveInnerBorder(holder: InnerBorderHolder, border: InnerBorder): Job {
            // The coroutine is tied to the activity's lifecycle scope, and the caller receives the
            // Job.
            return holder.activity.lifecycleScope.launch {
                try {
                    // Both draft stores are updated inside a single exclusive section; the disk
                    // path is resolved for the draft theme's current ratio.
                    DraftSessionManager.runExclusive {
                        DraftRepository.setInnerBorder(border)
                        DraftDataRepository.setInnerBorder(
                            DraftDataRepository.resolveInnerBorderDiskPath(
                                border,
                                DraftRepository.getThemeConfig().ratio, 0, 0
                            )
                        )
                    }
                    // Clip selection opens only after the exclusive update has completed without
                    // throwing.
                    holder.activity.launchActivity(SelectClipActivity::class.java)
                } catch (e: Throwable) {
                    // Clears the releasing flag set by beginRelease, then rethrows so the
                    // coroutine still fails.
                    DraftSessionManager.clearReleasing()
                    throw e
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBorderHolder {
        // Inflates the shared material row without attaching it, because the list attaches the row
        // itself.
        return InnerBorderHolder(
            activity.layoutInflater.inflate(R.layout.item_all_material, parent, false), activity
        )
    }
}
