/*
 * Shows slideshow themes as rows that can be downloaded, checked and applied in the editor. Each
 * ThemeHolder tells the inherited download code what to fetch. onUrlListCleared and
 * onFileListCleared fill matching remote and local path lists, onStateReset sets the key, and
 * startDownload opens the shared dialog and passes the lists to DownloadPathHelper.
 * ThemeDownloadListener then forwards progress and the final result to both that dialog and the
 * holder. A click on a ready theme reports it to selectListener and applies it through
 * EditorActivity, and the check mark compares each row with selectedTheme or
 * ThemeConstants.CURRENT_THEME.
 */
package com.prisario.videoeditor.theme.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ThemeEventFactory
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.bottomselect.DownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadPathHelper
import com.prisario.videoeditor.theme.activity.AllThemeActivity
import app.util2.FileUtils
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.lb.library.executor.AppExecutors
import core.common.download.DownloadListener
import core.common.engine.render.theme.ThemeConstants
import lib.common.media.theme.util.ThemeUtils
import app.dimen.VideoThemeConfig
import kotlinx.coroutines.CoroutineScope
import photo.music.video.maker.slideshow.R

open class ThemeAdapter(mActivity: BaseActivity, hasHeader: Boolean, stateScope: CoroutineScope) : DownloadableAdapter<SlideshowEntity, ThemeAdapter.ThemeHolder>(mActivity, hasHeader, stateScope) {

    private val currentIndex: Int
    var selectListener: OnThemeSelectListener? = null
    /**
     * Created once in init and shared by every holder; startDownload shows it, and each
     * ThemeDownloadListener sends progress and results to it.
     */
    val downloadDialog: DownloadADDialog

    init {
        downloadDialog = DownloadADDialog(mActivity, "")
        // Read once at construction and not updated afterwards; it is -1 when the draft's
        // slideshow is not in items.
        currentIndex = items.indexOf(DraftRepository.getCurrentSlideshow())
    }

    override fun getLayoutResId(): Int {
        return currentIndex
    }

    /** Theme the editor's appearance state names as chosen; until set, rows check against the draft's. */
    private var selectedTheme: ThemeEnum? = null

    fun setSelectedTheme(theme: ThemeEnum?) {
        selectedTheme = theme
    }

    /** Adapter position of the draft's current theme (after the header, if any); -1 when it is not listed. */
    fun selectedPosition(): Int {
        val index = items.indexOf(DraftRepository.getCurrentSlideshow())
        return if (index < 0) -1 else if (hasHeader) index + 1 else index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        return ThemeHolder(inflater.inflate(R.layout.item_theme, parent, false))
    }

    interface OnThemeSelectListener {
        fun onThemeSelected(entity: SlideshowEntity?)
    }

    open inner class ThemeHolder(itemView: View) : DownloadHolder(itemView), View.OnClickListener, DownloadListener {

        /**
         * The bound row data cast to SlideshowEntity; the many !! uses below need a bound row
         * before they run.
         */
        val entity: SlideshowEntity?
            get() = data as SlideshowEntity?

        override val downloadSize: Long
            get() = entity!!.size

        /**
         * True for themes that ThemeUtils reports as built in. These take their cover from the
         * app's assets rather than from a remote path.
         */
        override val isPremium: Boolean
            get() = ThemeUtils.isBuiltIn(entity?.themeEnum)

        override val iconUrl: String
            get() = if (isPremium) {
                "file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp"
            } else {
                // A non-built-in entity without a resRequestPath falls back to an empty URL.
                entity?.resRequestPath ?: ""
            }

        /**
         * execute only queues the unzip, so this suspend function returns before the files are on
         * disk.
         */
        override suspend fun fetchDetails() {
            // Unzipping runs off the calling thread; a failure is printed and not reported to any
            // listener, but its zip is deleted so the next tap downloads the theme again.
            AppExecutors.getExecutor().execute {
                try {
                    ZipUtils.unzip(DownloadPathHelper.getDownloadPath(entity!!.zipPath), entity!!.path)
                } catch (e: Exception) {
                    e.printStackTrace()
                    java.io.File(DownloadPathHelper.getDownloadPath(entity!!.zipPath)).delete()
                }
            }
        }

        override fun getPrimaryImageId(): Int =
            R.id.iv_theme_icon

        override fun getSecondaryImageId(): Int =
            R.id.iv_theme_select

        // Theme type in the high bits, theme index in the low 8 bits
        override val iconResId: Int
            get() = entity!!.themeEnum.type shl 8 or entity!!.themeEnum.index

        /**
         * Uses identity, so only the same ThemeEnum instance counts. While selectedTheme is null,
         * the shared CURRENT_THEME decides.
         */
        override val isChecked: Boolean
            get() = entity!!.themeEnum === (selectedTheme ?: ThemeConstants.CURRENT_THEME)

        override fun onDownloadClicked() {
            // Tapping the theme already in use does nothing. Otherwise the listener is told first,
            // and then the host, which must be an EditorActivity or the cast throws, applies it.
            if (entity!!.themeEnum !== ThemeConstants.CURRENT_THEME) {
                selectListener?.onThemeSelected(entity)
                (activity as EditorActivity).applyTheme(entity, false, false)
            }
        }

        override fun onHeaderClick() {
            // Opens the full theme list and asks for a result under request code 13.
            activity.startActivityForResult(Intent(activity, AllThemeActivity::class.java), 13)
        }

        override fun onStateReset() {
            // Adding the entity index to the zip path gives entries that share a zip their own
            // download keys.
            downloadKey = entity!!.zipPath + entity!!.index
        }

        override fun onPostStateChange() {
            // Posts a theme event on the app bus after the row's download state changes.
            AppBus.getInstance().post(ThemeEventFactory.create(activity, entity!!.themeConstanType))
        }

        override fun loadImage(imageView: ImageView) {
            // Clears any background left over from a recycled row, then tags the view with this
            // row's packed iconResId under the icon's id.
            imageView.setBackgroundDrawable(null)
            imageView.setTag(R.id.iv_theme_icon, iconResId)
            // The error image depends on whether the status bar is light. isPremium tells the
            // loader whether the cover comes from local assets.
            ImageLoader.loadImage(activity, iconUrl, imageView, VideoThemeConfig.getErrorImage(!activity.isLightStatusBar(), true, false), isPremium)
        }

        /**
         * Fills local targets in the same order that onUrlListCleared fills remote sources: zip,
         * music, each transition not yet on disk, then the particle file when it is online and not
         * saved. The two lists pair up by index, so a change to one method must be matched in the
         * other.
         */
        override fun onFileListCleared() {
            fileList.add(DownloadPathHelper.getDownloadPath(entity!!.zipPath))
            fileList.add(entity!!.musicLocalPath)
            val themeEnum = entity?.themeEnum
            val transitionSeries = themeEnum?.transitionTypes
            if (transitionSeries != null) {
                for (transitionType in transitionSeries) {
                    if (transitionType != null) {
                        val requestPath = transitionType.requestPath
                        if (requestPath != null && !FileUtils.exists(DownloadPathHelper.getDownloadPath(requestPath))) {
                            fileList.add(DownloadPathHelper.getDownloadPath(requestPath))
                        }
                    }
                }
            }
            if (entity!!.themeEnum.getParticleType() != null && !FileUtils.exists(entity!!.themeEnum.getParticleType()?.savePath)
                    && entity!!.themeEnum.getParticleType()?.isOnline == true) {
                fileList.add(entity!!.themeEnum.getParticleType()!!.savePath!!)
            }
        }

        override fun onUrlListCleared() {
            // Zip and music are always requested, even when present. Only transitions and the
            // particle are filtered by what is already on disk.
            urlList.add(entity!!.zipPath)
            urlList.add(entity!!.musicDownPath)
            val themeEnum = entity?.themeEnum
            val transitionSeries = themeEnum?.transitionTypes
            if (transitionSeries != null) {
                for (transitionType in transitionSeries) {
                    if (transitionType != null) {
                        val requestPath = transitionType.requestPath
                        if (requestPath != null && !FileUtils.exists(DownloadPathHelper.getDownloadPath(requestPath))) {
                            urlList.add(requestPath)
                        }
                    }
                }
            }
            if (entity!!.themeEnum.getParticleType() != null && !FileUtils.exists(entity!!.themeEnum.getParticleType()?.savePath)
                    && entity!!.themeEnum.getParticleType()?.isOnline == true) {
                urlList.add(entity!!.themeEnum.getParticleType()!!.getDownPath()!!)
            }
        }

        override fun startDownload(key: String?, remotePaths: MutableList<String>?, localPaths: MutableList<String>?, size: Long, downloadListener: downloader.DownloadListener?) {
            // Uses the same cover choice as iconUrl: an asset cover for built-in themes, otherwise
            // resRequestPath when it is non-null.
            var coverUrl = ""
            if (ThemeUtils.isBuiltIn(entity!!.themeEnum)) {
                coverUrl = "file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp"
            } else {
                val resRequestPath = entity?.resRequestPath
                if (resRequestPath != null) {
                    coverUrl = resRequestPath
                }
            }
            downloadDialog.show()
            downloadDialog.downloadUrl = key
            downloadDialog.setImage(coverUrl, VideoThemeConfig.getErrorImage(!activity.isLightStatusBar(), true, false))
            // In this call local paths come before remote ones, the reverse of this method's own
            // parameters, and the size comes from the entity.
            DownloadPathHelper.download(key, localPaths, remotePaths, entity!!.size, ThemeDownloadListener(this@ThemeAdapter, this))
        }

        /**
         * Sends each download event first to the shared dialog and then to the holder that started
         * the download.
         */
        inner class ThemeDownloadListener(private val adapter: ThemeAdapter, private val holder: ThemeHolder) : DownloadListener {

            override fun onDownloadProgress(key: String, progress: Long, size: Long) {
                adapter.downloadDialog.onDownloadProgress(key, progress, size)
                holder.onDownloadProgress(key, progress, size)
            }

            override fun onDownloadComplete(key: String) {
                // A result code of 0 is passed on completion to both the dialog and the holder.
                adapter.downloadDialog.onDownloadFinished(key, 0)
                holder.onDownloadEnd(key, 0)
            }

            override fun onDownloadFailed(key: String, err: Int) {
                adapter.downloadDialog.onDownloadFinished(key, err)
                // Theme files are cleared before the holder is told of the error, so the holder
                // reacts after the files are removed.
                ThemeUtils.clearThemeFiles(holder.entity)
                holder.onDownloadEnd(key, err)
            }
        }
    }
}
