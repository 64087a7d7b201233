/*
 * Binds transition groups into list items and decides, for each item, whether to download it or
 * act on it. A group with more than one type is handled here: the holder collects the request
 * paths of its downloadable types, asks DownloadManager for their state under the group key, and
 * shows progress, the download icon and a download dialog to match. A group with one type is left
 * to the base DownloadHolder, fed with the first type's URL and save path. Once an item is ready,
 * a tap acts according to the hosting activity, and download events go to both the dialog and the
 * holder.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.activity.DataSourceProvider
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.TransitionSeriesActivity
import com.prisario.videoeditor.activity.TransitionsActivity
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import app.dimen.VideoThemeConfig
import photo.music.video.maker.slideshow.R
import download.DownloadManager
import download.PathGenerator
import downloader.DownloadCenter
import download.DownloadListener
import kotlinx.coroutines.launch

class MaterialTransitionSeriesAdapter(mActivity: BaseActivity) : MaterialDownloadableAdapter<TransitionGroup, MaterialTransitionSeriesAdapter.TransitionSeriesHolder>(mActivity) {
    private val cache: HashMap<Any, Any> = HashMap()

    /**
     * A "preview" payload rebinds only the image, and super then runs only if other payloads came
     * with it. For example, ["preview"] reloads just the cover, while ["preview", "x"] reloads the
     * cover and then passes the whole list, "preview" included, to super.
     */
    override fun onBindViewHolder(holder: TransitionSeriesHolder, i: Int, list: MutableList<Any>) {
        if (list.contains("preview")) {
            holder.bindImage(holder.imageView)
            if (list.size > 1) {
                super.onBindViewHolder(holder, i, list)
            }
            return
        }
        super.onBindViewHolder(holder, i, list)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): TransitionSeriesHolder {
        val inflate = activity.layoutInflater.inflate(R.layout.item_transition_material, viewGroup, false)
        return TransitionSeriesHolder(inflate, activity)
    }

    class TransitionSeriesHolder(view: View, mActivity: BaseActivity) : MaterialDownloadableAdapter.DownloadHolder<TransitionGroup>(view, mActivity), View.OnClickListener {
        /**
         * Visible only for groups with more than one type, as set in onAfterBind.
         */
        var seriesImage: ImageView = view.findViewById<View>(R.id.iv_series) as ImageView

        private val title: String? = ""
        private var position = 0

        private var updateTime: Long = 0
        override fun thumbnailPath(): String =
            title ?: ""

        override fun downloadSize(): Long =
            updateTime

        /**
         * A negative group index counts as already downloaded; otherwise availability comes from
         * the first type, so an empty types array or a null first entry throws here.
         */
        override fun isDownloaded(): Boolean =
            if (data!!.index < 0) {
                true
            } else DefaultTransitionManager.isAvailable(data!!.types[0]!!)

        override fun onDownloadFinished() {}
        /**
         * The host checks run in order and only the first match acts; with none matching, a tap
         * does nothing. In "return" mode the group key goes back as the "result" extra with
         * RESULT_OK and the activity finishes.
         */
        override fun onItemClick() {
            if (activity is TransitionSeriesActivity && "return" == (activity as TransitionSeriesActivity).intent.getStringExtra("mode")) {
                val intent: Intent = Intent()
                intent.putExtra("result", data!!.key)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            } else if (activity is TransitionsActivity) {
                val c: TransitionGroup? = data
                if (c == null) return
                // The transition is stored under DraftSessionManager's exclusive section before
                // clip selection opens. Any failure clears the releasing state and is rethrown, so
                // the error is not swallowed.
                activity.lifecycleScope.launch {
                    try {
                        DraftSessionManager.runExclusive { DraftRepository.setTransition(c) }
                        activity.launchActivity(SelectClipActivity::class.java)
                    } catch (e: Throwable) {
                        DraftSessionManager.clearReleasing()
                        throw e
                    }
                }
            } else if (activity is DataSourceProvider) {
                val h: TransitionGroup? = data
                if (h == null) return
                // The releasing state is begun before the data source runs; the first callback
                // passed to execute clears it, and the second starts the save-and-select
                // coroutine.
                DraftSessionManager.beginRelease()
                val holder: TransitionSeriesHolder = this
                (activity as DataSourceProvider).dataSource.execute(activity.lifecycleScope, { DraftSessionManager.clearReleasing() },  { -> launchSaveAndSelect(holder, h) })
            }
        }

        override fun thumbnailKey(): Int =
            position

        /**
         * For a multi-type group, progress and icon are hidden first, so they stay hidden when no
         * type is downloadable. The listener is registered under the group key and the state is
         * read for the whole pending list, not per type.
         */
        override fun observeState() {
            val types: Array<TransitionType?> = data!!.types
            if (types.size > 1) {
                progressView.visibility = View.GONE
                downloadIcon?.visibility = View.GONE
                val typesRevised: ArrayList<TransitionType?> = ArrayList()
                // Keeps only non-null, downloadable types that have a request path. For example,
                // [A(downloadable, path), B(not downloadable), C(downloadable, null path)] yields
                // pendingUrls [A's path].
                for (t: TransitionType? in types) if (t != null && t.isDownTransi() && t.requestPath != null) typesRevised.add(t)


                val pendingUrls: ArrayList<String?> = ArrayList()
                // The filter above kept only non-null entries, so tt cannot be null here.
                for (tt: TransitionType? in typesRevised) pendingUrls.add(tt!!.requestPath)

                // The loop returns at the first downloadable type, so one call registers the
                // listener at most once.
                for (type: TransitionType? in types) {
                    if (type == null || !type.isDownTransi()) continue
                    DownloadCenter.addListener(data!!.key, this)
                    val state: Int = DownloadManager.getState(data!!.key, pendingUrls)
                    progressView.setState(state)
                    if (state == 0) {
                        downloadIcon?.visibility = View.VISIBLE
                    } else downloadIcon?.visibility = View.GONE
                    return
                }
            } else super.observeState()
        }

        /**
         * The download key becomes the first type's request path; it is left unchanged when the
         * first type is null or has no path.
         */
        override fun onDownloadInfoLoaded() {
            val first: TransitionType? = data!!.types[0]
            if (first != null && first.requestPath != null) downloadKey = first.requestPath
        }

        override fun onDownloadSuccess() {}
        /**
         * In this path, state 3 counts as done: it is the default when nothing is pending, it
         * clears downloadKey and it hides the icon, while any other state shows the icon. Unlike
         * observeState, the listener is registered only when something is pending. For example, no
         * pending URLs gives state 3, an empty key and no icon.
         */
        override fun onAfterBind() {
            val types: Array<TransitionType?> = data!!.types
            if (types.size > 1) {
                seriesImage.visibility = View.VISIBLE
                downloadKey = data!!.key
                val typesRevised: ArrayList<TransitionType?> = ArrayList()
                for (t: TransitionType? in types) if (t != null && t.isDownTransi() && t.requestPath != null) typesRevised.add(t)


                val pendingUrls: ArrayList<String?> = ArrayList()
                for (tt: TransitionType? in typesRevised) pendingUrls.add(tt!!.requestPath)

                var state: Int = 3
                if (!pendingUrls.isEmpty()) {
                    DownloadCenter.addListener(data!!.key, this)
                    state = DownloadManager.getState(data!!.key, pendingUrls)
                }
                if (state == 3) downloadKey = ""
                progressView.setState(state)
                downloadIcon?.visibility = if (state != 3) View.VISIBLE else View.GONE
            } else {
                seriesImage.visibility = View.GONE
                super.onAfterBind()
            }
        }

        /**
         * A multi-type group opens directly when nothing is pending or the state is 3. State 0
         * starts a download of every pending URL under the group key behind the dialog, and any
         * other state does nothing on a tap.
         */
        override fun onClick(v: View) {
            val types: Array<TransitionType?> = data!!.types
            if (types.size > 1) {
                val typesRevised: ArrayList<TransitionType?> = ArrayList()
                for (t: TransitionType? in types) if (t != null && t.isDownTransi() && t.requestPath != null) typesRevised.add(t)


                val pendingUrls: ArrayList<String?> = ArrayList()
                for (tt: TransitionType? in typesRevised) pendingUrls.add(tt!!.requestPath)

                if (pendingUrls.isEmpty()) {
                    onItemClick()
                    return
                }
                val state: Int = DownloadManager.getState(data!!.key, pendingUrls)

                when (state) {
                    3 -> onItemClick()
                    0 -> {
                        val dialog: DownloadADDialog = activity.downloadAdDialog!!
                        dialog.show()
                        dialog.downloadUrl = data!!.key
                        val cover: String = data?.coverUrl ?: ""
                        dialog.setImage(cover, VideoThemeConfig.resolve(!activity.isLightStatusBar(), true))
                        DownloadManager.download(data!!.key, pendingUrls, 0, DownloadStateForwarder(dialog, this))
                    }
                }
            } else super.onClick(v)
        }

        override val imageViewId: Int get() {
            return R.id.iv_icon
        }

        /**
         * Glide refuses to start a load for a destroyed activity, hence the early return. The
         * group index is stored as a tag, and the themed resource serves as both placeholder and
         * error image; DiskCacheStrategy.ALL keeps both the source and the transformed image on
         * disk.
         */
        override fun bindImage(imageView: ImageView) {
            if (this.activity.isDestroyed) {
                return
            }
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_icon, data!!.index)
            val isDark: Boolean = !this.activity.isLightStatusBar()
            val resId: Int = VideoThemeConfig.resolve(isDark, true)
            val coverUrl: String = data?.coverUrl ?: ""
            Glide.with(this.activity).load(coverUrl).centerInside().placeholder(resId).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(resId).into(imageView)
        }

        /**
         * Single-type path: only the first type adds a save path, under the same condition as
         * fillDownloadUrls. That keeps savePaths and downloadUrls the same length, with no entries
         * at all when the first type is null or has no path.
         */
        override fun fillSavePaths() {
            val first: TransitionType? = data!!.types[0]
            if (first != null && first.requestPath != null) savePaths.add(pathGenerator.generateSavePath(first.requestPath))
        }

        /**
         * Adds at most one URL, the first type's request path, paired with the save path above.
         */
        override fun fillDownloadUrls() {
            val first: TransitionType? = data!!.types[0]
            if (first != null && first.requestPath != null) downloadUrls.add(first.requestPath)
        }

        /**
         * Shows the dialog and downloads the first type's file, its events going to both the dialog and this
         * holder. Throws if the first type is null.
         */
        override fun startDownload(norSrcUrl: String?, norDests: List<String?>?, pendingUrls: List<String?>?, itemCount: Long, listener: DownloadListener?) {
            val dialog: DownloadADDialog = activity.downloadAdDialog!!
            dialog.show()
            val firstType: TransitionType? = data!!.types[0]
            // The dialog is keyed by the same request path that is downloaded below, whereas the
            // series download in onClick keys the dialog by the group key.
            dialog.downloadUrl = firstType!!.requestPath
            val seriesCoverUrl: String = data?.coverUrl ?: ""
            dialog.setImage(seriesCoverUrl, VideoThemeConfig.resolve(!activity.isLightStatusBar(), true))

            val firstType2: TransitionType? = data!!.types[0]
            DownloadManager.download(firstType2!!.requestPath, DownloadDialogForwarder(dialog, this))
        }

        /** Forwards download events of a single item to the dialog and the holder.  */
        private class DownloadDialogForwarder(private val dialog: DownloadADDialog, private val holder: TransitionSeriesHolder) : DownloadListener {
            /**
             * The dialog is told before the holder; completion is reported with code 0 and errors
             * with their own code, so 0 means success to both receivers.
             */
            override fun onProgress(url: String, total: Long, current: Long) {
                dialog.onDownloadProgress(url, total, current)
                holder.onDownloadProgress(url, total, current)
            }

            override fun onComplete(url: String) {
                dialog.onDownloadFinished(url, 0)
                holder.onDownloadComplete(url, 0)
            }

            override fun onError(url: String, errCode: Int) {
                dialog.onDownloadFinished(url, errCode)
                holder.onDownloadComplete(url, errCode)
            }
        }

        /** Forwards download events of a series to the dialog and the holder.  */
        private class DownloadStateForwarder(private val dialog: DownloadADDialog, private val holder: TransitionSeriesHolder) : DownloadListener {
            /**
             * Forwards events the same way as DownloadDialogForwarder, for series downloads
             * started from onClick under the group key.
             */
            override fun onProgress(url: String, total: Long, current: Long) {
                dialog.onDownloadProgress(url, total, current)
                holder.onDownloadProgress(url, total, current)
            }

            override fun onComplete(url: String) {
                dialog.onDownloadFinished(url, 0)
                holder.onDownloadComplete(url, 0)
            }

            override fun onError(url: String, errCode: Int) {
                dialog.onDownloadFinished(url, errCode)
                holder.onDownloadComplete(url, errCode)
            }
        }

        /** Saves the transition, then opens clip selection; the release state is cleared only on failure. */
        private fun launchSaveAndSelect(holder: TransitionSeriesHolder, h: TransitionGroup) {
            // Runs in the holder's activity lifecycleScope, so the work is cancelled when that
            // activity is destroyed. Clip selection opens only after setTransition returns inside
            // the exclusive section.
            holder.activity.lifecycleScope.launch {
                try {
                    DraftSessionManager.runExclusive { DraftRepository.setTransition(h) }
                    holder.activity.launchActivity(SelectClipActivity::class.java)
                } catch (e: Throwable) {
                    DraftSessionManager.clearReleasing()
                    throw e
                }
            }
        }

        /**
         * Turns a request path into the local save path used by fillSavePaths.
         */
        private val pathGenerator: PathGenerator = PathGenerator()
    }
}
