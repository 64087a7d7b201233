/*
 * Lists particle effects as downloadable materials, with one holder per row. Each holder shows the
 * thumbnail through Glide and a VIP label, and reports whether the item is downloaded. Downloads
 * run through DownloadManager, and a forwarder sends each progress and result callback both to the
 * activity's download dialog and to the holder. A click on a VIP item while ads are enabled opens
 * the remove-ads screen instead. Otherwise, inside ParticleActivity the particle name is returned
 * as the result. In any other activity the particle is written to the draft repositories in a
 * coroutine, optionally after the data source check, and SelectClipActivity is opened. The draft
 * session is marked as releasing first and cleared on denial or failure.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.dimen.VideoThemeConfig
import app.dimen.getPlaceholderRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.DataSourceProvider
import com.prisario.videoeditor.activity.ParticleActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import downloader.DownloadManager
import download.DownloadListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

class MaterialParticleSystemAdapter(mActivity: BaseActivity) :
    MaterialDownloadableAdapter<GlobalParticles, MaterialParticleSystemAdapter.ParticleSystemHolder>(mActivity) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticleSystemHolder {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        return ParticleSystemHolder(activity.layoutInflater.inflate(R.layout.item_all_material, parent, false), activity)
    }

    class ParticleSystemHolder(itemView: View, mActivity: BaseActivity) :
        MaterialDownloadableAdapter.DownloadHolder<GlobalParticles>(itemView, mActivity), View.OnClickListener {
        private var itemId: Long = 0
        private val vipLabel: ImageView = itemView.findViewById(R.id.vip_label)

        override fun thumbnailPath(): String =
            data?.onlineIconPath ?: ""

        override fun downloadSize(): Long = itemId

        /**
         * Bundled (non-online) particles always count as downloaded; online ones count only once a
         * file exists at savePath.
         */
        override fun isDownloaded(): Boolean = !data!!.isOnline || FileUtil.isFileExists(data!!.savePath)

        override fun onDownloadFinished() {}

        override fun onDownloadInfoLoaded() {
            // The key joins the prefix, index and offsetPath; for example, index 3 with offsetPath
            // "a" gives "particle3a".
            downloadKey = "particle${data!!.index}${data!!.offsetPath}"
        }

        override fun onDownloadSuccess() {}

        override fun interceptClick(position: Int): Boolean {
            // Returning true stops the normal click handling, so VIP items are gated only while
            // ads are enabled.
            if (data!!.vip && BillingHelper.adsEnabled) {
                RemoveAdsActivity.launch(activity)
                return true
            }
            return false
        }

        override fun onDataBound(t: Any?) {
            super.onDataBound(t)
            // Holders are reused, so the label is set both ways on every bind rather than only
            // shown.
            vipLabel.visibility = if (data?.vip == true) View.VISIBLE else View.GONE
        }

        override val imageViewId: Int
            get() = R.id.iv_icon

        override fun bindImage(imageView: ImageView) {
            // Glide.with throws for a destroyed activity, so the load is skipped.
            if(activity.isDestroyed) return
            imageView.setBackgroundDrawable(null)
            // Tags the view with the bound item's index, using the icon id as the tag key.
            imageView.setTag(R.id.iv_icon, data!!.index)

            // The first flag is true when the status bar is not light, so the placeholder follows
            // the current theme.
            val placeholderRes = VideoThemeConfig.getPlaceholderRes(
                !activity.isLightStatusBar(),
                true
            )
            Glide
                .with(activity)
                .load(thumbnailPath())
                .centerInside()
                .placeholder(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存策略，可以根据需要调整
                .error(placeholderRes)
                .into(imageView)
        }

        override fun fillSavePaths() {
            if (data!!.isOnline) {
                // Only online particles add a save path, so savePath must be non-null for them or
                // the assertion throws.
                savePaths.add(data!!.savePath!!)
            }
        }

        override fun fillDownloadUrls() {
            if (data!!.isOnline) {
                // Mirrors fillSavePaths: online items need a non-null downPath, and bundled items
                // leave the list empty.
                downloadUrls.add(data!!.downPath!!)
            }
        }

        override fun startDownload(
            downloadUrl: String?,
            completedUrls: List<String?>?,
            pendingUrls: List<String?>?,
            size: Long,
            downloadListener: DownloadListener?
        ) {
            // The host activity must already hold a download dialog; it is shown before the
            // download starts so that it receives the first progress callback.
            val dialog = activity.downloadAdDialog!!
            dialog.downloadUrl = downloadUrl
            dialog.setImage(
                thumbnailPath(), VideoThemeConfig.getPlaceholderRes(
                    !activity.isLightStatusBar(),
                    true
                )
            )
            dialog.show()
            DownloadManager.download(downloadUrl, data?.downPath, DownloadCallbackForwarder(dialog, this))
        }

        override fun thumbnailKey(): Int =
            data!!.index

        /**
         * Each callback goes to the dialog first, then to the holder; success is reported to both
         * as code 0 and failure with its error code.
         */
        private class DownloadCallbackForwarder(
            private val dialog: DownloadADDialog,
            private val holder: ParticleSystemHolder
        ) : DownloadListener {
            override fun onProgress(url: String, downloadedBytes: Long, totalBytes: Long) {
                dialog.onDownloadProgress(url, downloadedBytes, totalBytes)
                holder.onDownloadProgress(url, downloadedBytes, totalBytes)
            }

            override fun onSuccess(url: String) {
                dialog.onDownloadFinished(url, 0)
                holder.onDownloadComplete(url, 0)
            }

            override fun onFailure(url: String, errorCode: Int) {
                dialog.onDownloadFinished(url, errorCode)
                holder.onDownloadComplete(url, errorCode)
            }
        }

        override fun onItemClick() {
            if (activity is ParticleActivity) {
                val intent = Intent()
                // The particle name is sent back under the "result" extra, and the picker closes.
                intent.putExtra("result", data!!.name)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else {
                val particle = data ?: return
                val  saveAction = { saveParticleAsync(this, particle) }
                if (activity is DataSourceProvider) {
                    // The session is marked as releasing before the permission flow; denial clears
                    // the mark, and a grant runs the save.
                    DraftSessionManager.beginRelease()
                    val dataSource = (activity as DataSourceProvider).dataSource
                    dataSource.execute(
                        activity.lifecycleScope,
                        { onPermissionDenied() }, { onPermissionGranted(saveAction) })
                    // Returns so the save runs only from the grant callback, not a second time
                    // below.
                    return
                }
                saveAction.invoke()
            }
        }

        companion object {
            private fun onPermissionDenied() {
                DraftSessionManager.clearReleasing()
            }

            private fun onPermissionGranted(saveAction: () -> Job) {
                saveAction.invoke()
            }

            /**
             * Both repositories are written inside one exclusive draft section before the next
             * screen opens. Any throwable, cancellation included, clears the releasing mark and is
             * rethrown, so the job still ends in failure.
             */
            private fun saveParticleAsync(holder: ParticleSystemHolder, particle: GlobalParticles): Job {
                return holder.activity.lifecycleScope.launch {
                    try {
                        DraftSessionManager.runExclusive {
                            DraftRepository.setParticles(particle)
                            DraftDataRepository.setParticles(particle, 0)
                        }
                        holder.activity.launchActivity(SelectClipActivity::class.java)
                    } catch (e: Throwable) {
                        // Release the draft session when saving or opening the next screen fails
                        DraftSessionManager.clearReleasing()
                        throw e
                    }
                }
            }
        }
    }
}
