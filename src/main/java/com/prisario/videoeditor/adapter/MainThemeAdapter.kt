/*
 * Shows a list of slideshow themes, each row with a thumbnail, a download icon and a progress
 * view, and lets a tap either download a theme's files or select it. bind fills each holder's
 * parallel url and local-path lists and its tag. updateState asks DownloadManager for that tag's
 * status and registers the holder as a listener. The download callbacks then drive the progress
 * view's numbered states and unzip the archive. A selected theme goes to MediaDataRepository,
 * whose callback either opens the clip picker or refreshes every row.
 */
package com.prisario.videoeditor.adapter

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.CoroutineUtils
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog

import app.dimen.AdsHelper
import app.dimen.VideoThemeConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

import java.io.File

import download.DownloadManager

import listener.DownloadListener
import listener.DownloadListenerRegistry

import common.NetworkUtils
import toast.ToastUtils

import photo.music.video.maker.slideshow.R

class MainThemeAdapter : RecyclerView.Adapter<MainThemeAdapter.ThemeHolder> {

    private lateinit var inflater: LayoutInflater
    private lateinit var activity: BaseActivity
    /**
     * Nullable; a null list gives zero rows, so onBindViewHolder never reads it by position.
     */
    private var themes: List<SlideshowEntity>? = null
    /**
     * One dialog is shared by every row, so each download that starts overwrites its downloadUrl
     * and image.
     */
    private lateinit var downloadDialog: DownloadADDialog

    constructor(activity: BaseActivity, themes: List<SlideshowEntity>?) : super() {
        this.activity = activity
        this.themes = themes
        inflater = LayoutInflater.from(activity)
        // The row's thumbnail reaches the dialog through setImage when a download starts.
        downloadDialog = DownloadADDialog(activity, null)
    }

    /**
     * The "state" payload sends each row down the payload branch of onBindViewHolder, so only the
     * download status is refreshed and the loaded thumbnail is kept.
     */
    fun notifyStateChanged() {
        notifyItemRangeChanged(0, itemCount, "state")
    }

    override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
        holder.bind(themes!![position])
    }

    override fun onBindViewHolder(
        holder: ThemeHolder, position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list goes through super, which performs the full two-argument bind; any
        // payload, such as "state", only reruns updateState.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.updateState()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        val view = inflater.inflate(R.layout.item_main_theme, parent, false)
        return ThemeHolder(view)
    }

    override fun getItemCount(): Int {
        return if (themes == null) 0 else themes!!.size
    }

    inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, DownloadListener {
        private val progressView: DownloadProgressView2 =
            itemView.findViewById(R.id.progress)
        private val downloadIcon: ImageView =
            itemView.findViewById(R.id.download_icon)
        private val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)
        /**
         * Set by bind; onClick and updateState read it with !! and so rely on bind having run
         * first.
         */
        private var entity: SlideshowEntity? = null
        /**
         * Byte total for every file queued in urls: entity.size plus each extra file that bind
         * adds.
         */
        private var totalSize: Long = 0
        /**
         * Download key for this row: zipPath followed by index, so two entries sharing a zip still
         * get distinct tags; null until a downloadable theme is bound.
         */
        private var themeTag: String? = null
        /**
         * urls and localPaths are parallel: item i of localPaths is where item i of urls is saved.
         * Both are cleared and rebuilt on each bind, because holders are recycled.
         */
        private val urls = ArrayList<String>()
        private val localPaths = ArrayList<String>()

        /**
         * Receives the answer from setCurrentSlideEntity's callback. When allowed and
         * isSwipeEnabled returns true, the clip picker opens from the Runnable given to the
         * interstitial helper; otherwise it opens at once. A refusal refreshes the state of every
         * row.
         */
        fun handleSelection(activity: MainThemeAdapter, allow: Boolean) {
            if (allow) {
                if (VideoThemeConfig.isSwipeEnabled()) {
                    AdsHelper.showFeaturesInterstitial(
                        activity.activity,
                        Runnable {
                            this@ThemeHolder.startSelectClip(activity)
                        })
                } else {
                    activity.activity.startActivity(
                        Intent(
                            activity.activity,
                            SelectClipActivity::class.java
                        )
                    )
                }
            } else {
                activity.notifyStateChanged()
            }
        }

        private fun startSelectClip(activity: MainThemeAdapter) {
            activity.activity.startActivity(
                Intent(
                    activity.activity,
                    SelectClipActivity::class.java
                )
            )
        }

        /**
         * The whole row is the tap target; property initializers above run first, so the views are
         * already found.
         */
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Events for other tags are ignored, because a recycled holder may now show a different
         * theme. saved / total is computed in floating point: 512 of 2048 bytes animates from the
         * current progress to 0.25.
         */
        override fun onDownloadProgress(tag: String, saved: Long, total: Long) {
            if (themeTag == tag) {
                progressView.setState(2)
                ObjectAnimator.ofFloat(progressView, "progress", progressView.progress, saved.toFloat() / total)
                    .start()
            }
        }

        /**
         * A start puts the row into state 2 with progress reset to zero.
         */
        override fun onDownloadStarted(tag: String) {
            if (themeTag == tag) {
                progressView.setState(2)
                progressView.progress = 0f
            }
        }

        /**
         * Status 0 extracts the archive into the theme path. Any other status resets the row to
         * state 0. A failed extraction is printed, its archive is removed and the row returns to state 0.
         */
        override fun onDownloadResult(tag: String, downStatus: Int) {
            if (themeTag == tag) {
                if (downStatus == 0) {
                    // Extract the downloaded theme archive into the theme folder
                    val theme = entity!!
                    // Unzipping runs on an IO thread. Each result is posted back to the view and
                    // checks themeTag again, because the holder may have been rebound while
                    // extracting.
                    CoroutineUtils.launchInScope(
                        GlobalScope,
                        Dispatchers.IO
                    ) {
                        try {
                            ZipUtils.unzip(
                                DownloadManager.getLocalPath(theme.zipPath), theme.path
                            )
                            progressView.post { if (themeTag == tag) progressView.setState(3) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            File(DownloadManager.getLocalPath(theme.zipPath)).delete()
                            progressView.post { if (themeTag == tag) progressView.setState(0) }
                        }
                    }
                } else {
                    progressView.setState(0)
                }
            }
        }

        override fun onClick(v: View) {
            // Repeated taps flagged by isFastClick are dropped.
            if (AndroidUtil2.isFastClick()) return

            val slideshowEntity = entity!!

            // Entries without themeEnum open the activity class returned by getThemeActivity
            // instead of selecting a theme.
            if (slideshowEntity.themeEnum == null) {
                activity.startActivity(
                    Intent(
                        activity,
                        VideoThemeConfig.getThemeActivity()
                    )
                )
                return
            }

            // None themes skip the download check and go straight to selection.
            if (!SlideshowEntityFactory.isNoneTheme(slideshowEntity.themeEnum)) {
                val status =
                    DownloadManager.getDownloadStatus(themeTag, localPaths, urls)
                // Statuses 1 and 2 match the progress states this row sets while a download starts
                // and runs, so the tap is ignored.
                if (status == 1 || status == 2) {
                    return
                } else if (status == 0) {
                    if (!NetworkUtils.isNetworkAvailable(activity.applicationContext)) {
                        ToastUtils.show(activity, R.string.network_request_exception, 500)
                        return
                    }
                    // State 1 shows right after the tap; onDownloadStarted moves the row to state
                    // 2.
                    progressView.setState(1)
                    downloadIcon.visibility = View.GONE
                    val imageThumb: String? = if (SlideshowEntityFactory.isNoneTheme(slideshowEntity.themeEnum)) {
                        "file:///android_asset/cover/cover_" + slideshowEntity.themeEnum!!.enumName + ".webp"
                    } else {
                        slideshowEntity.resRequestPath
                    }
                    // The shared dialog gets this row's tag and thumbnail before it is shown.
                    downloadDialog.downloadUrl = themeTag
                    downloadDialog.setImage(imageThumb, VideoThemeConfig.resolve(true, true, true))
                    downloadDialog.show()
                    // The anonymous listener forwards each event first to the shared dialog, then
                    // to this holder's own handlers.
                    DownloadManager.startDownload(
                        themeTag, urls, localPaths, totalSize,
                        object : DownloadListener {
                            override fun onDownloadProgress(tag: String, saved: Long, total: Long) {
                                downloadDialog.onDownloadProgress(tag, saved, total)
                                this@ThemeHolder.onDownloadProgress(tag, saved, total)
                            }

                            override fun onDownloadStarted(tag: String) {
                                downloadDialog.onDownloadStarted(tag)
                                this@ThemeHolder.onDownloadStarted(tag)
                            }

                            override fun onDownloadResult(tag: String, downStatus: Int) {
                                downloadDialog.onDownloadResult(tag, downStatus)
                                // A row rebound to another theme skips this tag, so the archive is
                                // extracted here for the clicked theme.
                                if (themeTag != tag && downStatus == 0) {
                                    CoroutineUtils.launchInScope(GlobalScope, Dispatchers.IO) {
                                        try {
                                            ZipUtils.unzip(DownloadManager.getLocalPath(slideshowEntity.zipPath), slideshowEntity.path)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            File(DownloadManager.getLocalPath(slideshowEntity.zipPath)).delete()
                                        }
                                    }
                                }
                                // The holder unzips only when themeTag equals tag, and the block
                                // above only when it differs, so this listener starts one
                                // extraction per successful result.
                                this@ThemeHolder.onDownloadResult(tag, downStatus)
                            }
                        }
                    )
                    return
                }
            }
            // Downloaded and none themes reach here; the repository's callback decides, through
            // handleSelection, whether the clip picker opens.
            MediaDataRepository.getInstance().setCurrentSlideEntity(
                slideshowEntity
            ) { allow -> this@ThemeHolder.handleSelection(this@MainThemeAdapter, allow) }
        }

        fun bind(entity: SlideshowEntity) {
            this.entity = entity
            // Entries without themeEnum only show a drawable resource and skip the tag and
            // download setup.
            if (entity.themeEnum == null) {
                themeIcon.setImageResource(entity.themeRes)
                return
            }
            themeIcon.setTag(R.id.iv_theme_icon, entity.index)
            val noneTheme = SlideshowEntityFactory.isNoneTheme(entity.themeEnum)

            // None themes use a cover bundled in assets and named after enumName; other themes use
            // resRequestPath and rebuild the download lists.
            val imageThumb: String = if (noneTheme) {
                "file:///android_asset/cover/cover_" + entity.themeEnum!!.enumName + ".webp"
            } else {
                // A null resRequestPath becomes an empty string, so the block yields a non-null
                // String.
                var path: String? = entity.resRequestPath
                if (path == null) path = ""
                urls.clear()
                // The zip and the music always fill slots 0 and 1 of both lists.
                urls.add(entity.zipPath)
                urls.add(entity.musicDownPath)

                localPaths.clear()
                localPaths.add(DownloadManager.getLocalPath(entity.zipPath))
                localPaths.add(entity.musicLocalPath)

                totalSize = entity.size

                // Each transition with a requestPath whose local copy is unavailable adds one url,
                // one path and its downSize. Example: entity.size 1000 plus two missing
                // transitions of 200 and 300 gives totalSize 1500 and four urls.
                if (entity.themeEnum!!.transitionTypes != null) {
                    for (item in entity.themeEnum!!.transitionTypes!!) {
                        val url = item.requestPath ?: continue
                        if (!FileUtil.isAvailable(DownloadManager.getLocalPath(url))) {
                            urls.add(url)
                            localPaths.add(DownloadManager.getLocalPath(url))
                            totalSize += item.downSize.toLong()
                        }
                    }
                }

                val test = entity.themeEnum!!.particleType
                // The particle file is queued only when it is online and nothing is yet available
                // at its savePath.
                if (test != null && !FileUtil.isAvailable(test.savePath) && test.isOnline) {
                    urls.add(test.downPath)
                    localPaths.add(test.savePath!!)
                    totalSize += test.size.toLong()
                }

                themeTag = entity.zipPath + entity.index
                path
            }
            ImageLoader.display(
                activity,
                imageThumb,
                themeIcon, VideoThemeConfig.resolve(!activity.isLightStatusBar(), false), noneTheme
            )
            updateState()
        }

        fun updateState() {
            // Both indicators start hidden, so a recycled row shows nothing stale; none themes and
            // entries without themeEnum stay that way.
            progressView.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            val slideshowEntity = entity!!
            if (slideshowEntity.themeEnum == null || SlideshowEntityFactory.isNoneTheme(slideshowEntity.themeEnum)) return

            val status = DownloadManager.getDownloadStatus(themeTag, localPaths, urls)
            // The status number goes straight to setState, so download statuses and progress
            // states share values: 0 shows the download icon, 1 and 2 show the progress view, and
            // any other value leaves both hidden.
            progressView.setState(status)
            DownloadListenerRegistry.registerListener(themeTag!!, this)
            if (status == 0) downloadIcon.visibility = View.VISIBLE
            if (status == 1 || status == 2) progressView.visibility =
                View.VISIBLE
        }
    }
}
