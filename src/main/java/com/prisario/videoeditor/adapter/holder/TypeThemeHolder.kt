/*
 * Shows one category of slideshow themes as a grid inside a page holder, with a download state
 * drawn on each item. The outer holder collects a combined flow and, on each emission, fetches the
 * entities for its themeType and hands them to the inner adapter. Each item holder builds its
 * theme's URL and save-path lists at bind time, then looks up the download state on IO and shows
 * either the download icon or the progress view. Download callbacks are matched by a tag, and a
 * tap either starts a download with a dialog or opens the theme. Event bus messages refresh item
 * states in place through a "state" payload, or rebuild the layout manager.
 */
package com.prisario.videoeditor.adapter.holder

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.PlaybackEvent
import com.prisario.videoeditor.Event.ThemeState
import com.prisario.videoeditor.activity.RecycledPoolProvider
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.theme.manager.ThemeTypeMapper
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.DebugInternalNameView
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.ThemeRecyclerItemDecoration
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import app.util2.AdLogger
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R
import app.dimen.VideoThemeConfig
import sm.DownloadManager
import w4.DownloadListener
import w4.DownloadListenerManager
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtils
import common.ScreenUtils
import toast.ToastUtils
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

/**
 * Outer holder for one page of themes. The value of themeType decides which entities the factory
 * returns, and ALL makes the page react to state changes for every type.
 */
open class TypeThemeHolder : RecyclerView.ViewHolder {
    /**
     * Set this before calling observeThemes. It is read again on every flow emission and on every
     * bind, so a change takes effect at the next emission.
     */
    var themeType: Int = 0
    val recyclerView: RecyclerView
    val emptyView: View
    val activity: BaseActivity
    /**
     * Holds the running flow collection so that a repeated observeThemes call cancels the old one
     * first, leaving at most one collector per holder.
     */
    var collectJob: Job? = null
        private set
    val adapter: ThemeAdapter

    constructor(
        itemView: View,
        activity: BaseActivity,
    ) : super(
        itemView
    ) {
        this.activity = activity

        this.recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerview)
        this.emptyView = itemView.findViewById<View>(R.id.empty_view)
        // createAdapter runs inside this constructor, so an override runs before the subclass's
        // own property initializers have run.
        this.adapter = createAdapter()
        // Sets up the empty view's icon and text but leaves it GONE. Whether it appears later is
        // decided through setEmptyView in observeThemes.
        showEmptyState()
        this.recyclerView.setHasFixedSize(false)
        this.recyclerView.addItemDecoration(
            ThemeRecyclerItemDecoration(
                DensityUtils.dp2px(activity, 10f),
                DensityUtils.dp2px(activity, 5f),
                DensityUtils.dp2px(activity, 8f)
            )
        )
        // Stable ids are off, so notifyDataSetChanged in updateItems rebinds every visible item
        // instead of matching items by id.
        this.adapter.setHasStableIds(false)
        this.recyclerView.setAdapter(this.adapter)
        // Keeps up to 8 off-screen item views in the view cache, where they can come back without
        // a rebind.
        this.recyclerView.setItemViewCacheSize(8)
        // When the activity provides a recycled pool, item views are shared through it with other
        // recyclers in the same activity.
        if (this.activity is RecycledPoolProvider) {
            this.recyclerView.setRecycledViewPool((this.activity as RecycledPoolProvider).recycledViewPool)
        }
        // The column count is chosen only here and in onConfigChange, so an orientation change
        // needs that event to reach this holder.
        this.updateLayoutManager()
    }

    open fun showEmptyState() {
        val emptyMessage = emptyView.findViewById<TextView>(R.id.empty_message)
        val emptyMessageInfo = emptyView.findViewById<TextView>(R.id.empty_message_info)
        // The !! throws if the drawable can't be loaded. setBounds is required because
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing without bounds.
        val emptyView1 = ContextCompat.getDrawable(activity, R.mipmap.image_empty)!!
        emptyView1.setBounds(0, 0, emptyView1.getMinimumWidth(), emptyView1.getMinimumHeight())
        // 在文字的上方显示
        emptyMessage.setCompoundDrawables(null, emptyView1, null, null)
        emptyMessageInfo.setText(R.string.network_exception_tip1)
        emptyView.setVisibility(View.GONE)
    }

    /**
     * Each emission starts a fresh lookup by themeType and ignores the emitted value. The
     * collection runs in the activity's lifecycleScope, so it ends when the activity is destroyed,
     * not when this holder is recycled.
     */
    open fun observeThemes() {
        collectJob?.cancel()
        collectJob = activity.lifecycleScope.launch {
            ThemeDownloadManager.getCombinedFlow()
                .collect {
                    // A null result becomes an empty list, which also makes updateItems stop any
                    // scroll in progress.
                    val theme = SlideshowEntityFactory.instance.getEntitiesByType(themeType) ?: emptyList()
                    AdLogger.log()

                    adapter.updateItems(theme)

                    // Posted to the view's message queue, so it runs after this collect block
                    // returns. Every emission sends the list back to the top.
                    recyclerView.post { scrollToTop(this@TypeThemeHolder) }

                    // 通知NestScrollVerticalRecyclerView列表数据变化，以便更新空视图状态
                    if (recyclerView is NestScrollVerticalRecyclerView) {
                        (recyclerView as NestScrollVerticalRecyclerView).setEmptyView(
                            emptyView
                        )
                    }
                }
        }
    }

    open fun createAdapter(): ThemeAdapter {
        return ThemeAdapter()
    }

    /**
     * Any PlaybackEvent, whatever its contents, rebuilds the grid so the column count follows the
     * current orientation.
     */
    @Subscribe
    fun onConfigChange(event: PlaybackEvent?) {
        this.updateLayoutManager()
    }

    /**
     * ThemeHolder.onComplete posts these, built from its currentType and the theme's mapped type.
     * The page that raised the event returns early. Another page refreshes only if getThemeType
     * matches its themeType or it is the ALL page. Example: current type 2 and theme type 5
     * refresh page 5 and page ALL, but not page 2.
     */
    @Subscribe
    open fun onDownloadStateChange(state: ThemeState) {
        if (state.getCurrentThemeType() == themeType) return

        if (state.getThemeType() == themeType || themeType == ALL) {
            adapter.notifyStateChanged()
        }
    }

    protected open fun updateLayoutManager() {
        // Landscape gets 3 columns and portrait gets 2.
        val columnCount = if (ScreenUtils.isLandscape(activity)) 3 else 2
        // A new GridLayoutManager is built on every call because a RecyclerView's layout manager
        // can't be shared or reconfigured into a new span count here.
        val layoutManager = GridLayoutManager(activity, columnCount)

        // 启用预加载
        layoutManager.isItemPrefetchEnabled = true
        // Lets the grid lay out up to 4 items ahead when it is nested inside another scrolling
        // list.
        layoutManager.initialPrefetchItemCount = 4

        this.recyclerView.setLayoutManager(layoutManager)
    }

    /**
     * Inner so it can read the outer holder's themeType, activity and recyclerView. itemLayoutId
     * is open so a subclass can swap the item layout and still use ThemeHolder.
     */
    open inner class ThemeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater
        var items: List<SlideshowEntity>? = null
        open val itemLayoutId: Int = R.layout.item_all_theme

        init {
            this.inflater = activity.layoutInflater
            this.items = ArrayList<SlideshowEntity>()
        }

        /**
         * Marks every item with the "state" payload. That routes to the payload overload of
         * onBindViewHolder, which refreshes only the download state and leaves thumbnails and
         * names as they are.
         */
        fun notifyStateChanged() {
            notifyItemRangeChanged(0, getItemCount(), "state")
        }

        /**
         * The list is stored by reference and every update redraws the whole list. On null or
         * empty input, any scroll in progress is stopped before the items are replaced.
         */
        open fun updateItems(newItems: List<SlideshowEntity>?) {
            if (newItems.isNullOrEmpty()) {
                recyclerView.stopScroll()
            }
            this.items = newItems
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items.
            return if (this.items != null) this.items!!.size else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // currentType is set before bind so that the ThemeState this holder posts later
            // carries this page's type.
            if (holder is ThemeHolder) {
                holder.currentType = themeType
                holder.bind(this.items!![position])
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(this.itemLayoutId, parent, false)
            return ThemeHolder(
                itemView,
                activity
            )
        }

        /**
         * An empty payload list falls through to the default, which calls the two-argument
         * overload for a full bind. Any non-empty payload, not only "state", just re-reads the
         * download state.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any?>,
        ) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
                return
            }

            if (holder is ThemeHolder) {
                holder.updateDownloadState()
            }
        }
    }

    /**
     * Acts as both the click listener and the DownloadListener. Every callback compares its tag
     * with downloadTag, so a recycled holder ignores events for a theme it no longer shows.
     */
    open class ThemeHolder(
        itemView: View,
        val activity: BaseActivity,
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        private val vipLabel: ImageView?
        private val progressView: DownloadProgressView2
        val downloadIcon: ImageView?
        val thumbnail: ImageView
        private val nameView: TextView
        private val debugView: TextView
        private var downloadJob: Job? = null

        /**
         * Parallel to savePaths: the file at index i of downloadUrls is saved at index i of
         * savePaths. Entries are added in this order: zip, music, transitions that have a request
         * path, online particle, opening credits, ending credits.
         */
        private val downloadUrls: MutableList<String?> = ArrayList<String?>()
        private val savePaths: MutableList<String?> = ArrayList<String?>()


        var entity: SlideshowEntity? = null
            private set
        var currentType: Int = -1

        /**
         * Sum of the entity size, the transition sizes and the credits size. Music and particle
         * files add nothing to it.
         */
        private var totalSize: Int = 0
        /**
         * Built in bind as zipPath followed by index. For example, a zipPath of "a.zip" with index
         * 7 gives "a.zip7".
         */
        private var downloadTag: String? = null
        /**
         * Read from the activity on every access. The !! throws if the activity has no dialog.
         */
        private val downloadDialog: DownloadADDialog?
            get() = activity.downloadAdDialog!!

        init {
            this.vipLabel = itemView.findViewById<ImageView?>(R.id.vip_label)
            this.progressView = itemView.findViewById<DownloadProgressView2>(R.id.progress)
            this.downloadIcon = itemView.findViewById<ImageView?>(R.id.download_icon)
            this.thumbnail = itemView.findViewById<ImageView>(R.id.iv_theme_icon)

            this.nameView = itemView.findViewById<TextView>(R.id.tv_theme_name)
            this.debugView = itemView.findViewById<TextView>(R.id.tv_debug)

            itemView.setOnClickListener(this)
        }

        /**
         * Passes whether the status bar is dark as the first resolve flag. isAssets tells
         * ImageLoader that the url points into the app's assets.
         */
        open fun loadThumbnail(url: String, isAssets: Boolean) {
            val info = VideoThemeConfig.resolve(
                !activity.isLightStatusBar(),
                false
            )
            ImageLoader.load(activity, url, thumbnail, info, isAssets)
        }

        /**
         * Hides both indicators first. Then, for downloadable themes only, it reads the state on
         * IO and shows the matching indicator back on the main thread. Asset themes stay with both
         * hidden.
         */
        fun updateDownloadState() {
            this.progressView.setVisibility(View.GONE)
            if (this.downloadIcon != null) {
                this.downloadIcon.setVisibility(View.GONE)
            }

            if (!SlideshowEntityFactory.isNoneTheme(this.entity!!.getThemeEnum())) {
                // Cancelling the previous lookup keeps a result from an earlier bind off this
                // view. runInterruptible lets that cancel interrupt a blocking lookup on the IO
                // thread.
                if (this.downloadJob != null) this.downloadJob!!.cancel()
                // The lookup reads copies taken here, so a later bind() can refill the lists
                // without touching the ones the IO thread is reading.
                val tag = this.downloadTag
                val paths = ArrayList(this.savePaths)
                val urls = ArrayList(this.downloadUrls)
                this.downloadJob = activity.lifecycleScope.launch {
                    var state: Int
                    try {
                        state = runInterruptible(Dispatchers.IO) {
                            DownloadManager.getDownloadState(
                                tag,
                                paths,
                                urls
                            )
                        }
                    } catch (_: CancellationException) {
                        AdLogger.log()
                        return@launch
                    }

                    this@ThemeHolder.progressView.setState(state)
                    // Registered after every completed lookup, under the tag current at that
                    // moment, so callbacks from a download already running reach this holder.
                    DownloadListenerManager.registerListener(this@ThemeHolder.downloadTag!!, this@ThemeHolder)
                    // State 0 shows the download icon, and state 1 or 2 shows the progress view.
                    // Any other value leaves both hidden.
                    if (state == 0) {
                        if (this@ThemeHolder.downloadIcon != null) {
                            this@ThemeHolder.downloadIcon.setVisibility(View.VISIBLE)
                        }
                    }
                    if (state == 1 || state == 2) {
                        this@ThemeHolder.progressView.setVisibility(View.VISIBLE)
                    }

                    // Hook for subclasses. It is called only after a lookup that was not
                    // cancelled.
                    this@ThemeHolder.onStateRefreshed()
                }
            }
        }

        /**
         * Animates from the view's present progress to current divided by total. For example, 30
         * of 120 bytes animates to 0.25.
         */
        override fun onProgress(tag: String, current: Long, total: Long) {
            AdLogger.log()

            if (this.downloadTag == tag) {
                progressView.setState(2)
                val animator = ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.getProgress(),
                    (current.toFloat()) / total
                )
                animator.start()
            }
        }

        /**
         * A new start on this tag resets the progress to 0 and hides the icon while keeping its
         * space in the layout.
         */
        override fun onStart(tag: String) {
            if (this.downloadTag == tag) {
                progressView.setState(2)
                progressView.setProgress(0f)
                if (this.downloadIcon != null) {
                    this.downloadIcon.setVisibility(View.INVISIBLE)
                }
            }
        }

        override fun onComplete(tag: String, code: Int) {
            if (this.downloadTag == tag) {
                // Code 0 counts as success: the zip is unzipped into the entity path on IO, and
                // state 3 is set at once without waiting for the unzip to finish. A failed unzip
                // deletes the zip and puts the item back to state 0, as a failed download does.
                if (code == 0) {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val destPath = DownloadManager.getSavePath(entity!!.getZipPath())
                            ZipUtils.unzip(destPath, entity!!.path)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            java.io.File(DownloadManager.getSavePath(entity!!.getZipPath())).delete()
                            // The reset is posted to the main thread and applied only if the
                            // holder still shows the same tag as the failed download.
                            itemView.post {
                                if (this@ThemeHolder.downloadTag == tag) {
                                    progressView.setState(0)
                                    this@ThemeHolder.downloadIcon?.setVisibility(View.VISIBLE)
                                }
                            }
                        }
                    }
                    progressView.setState(3)
                    if (this.downloadIcon != null) {
                        this.downloadIcon.setVisibility(View.INVISIBLE)
                    }
                } else {
                    progressView.setState(0)
                    if (this.downloadIcon != null) {
                        this.downloadIcon.setVisibility(View.VISIBLE)
                    }
                }

                // Posted for both outcomes, so other pages refresh through onDownloadStateChange.
                // The page that owns this holder skips the event.
                AppBus.getInstance().post(
                    ThemeState(this.currentType, ThemeTypeMapper.getThemeEnumType(this.entity!!.getThemeEnum()))
                )
            }
        }

        /**
         * The tap is ignored when AndroidUtil2.shouldSkipClick returns true. Otherwise it goes to
         * handleClick, which subclasses can override.
         */
        override fun onClick(view: View) {
            if (AndroidUtil2.shouldSkipClick(activity)) return
            handleClick()
        }

        /**
         * Asset themes only get a bundled cover named after their enum name and skip all download
         * setup. Other themes refill the URL and path lists, totalSize and downloadTag, and every
         * bind ends with a state refresh.
         */
        open fun bind(entity: SlideshowEntity?) {
            this.entity = entity
            // Tags the thumbnail with the entity index under the iv_theme_icon key. A null entity
            // makes the !! throw here.
            thumbnail.setTag(R.id.iv_theme_icon, entity!!.getIndex())

            vipLabel?.setVisibility(if (entity.isVip()) View.VISIBLE else View.GONE)

            val isAssets = SlideshowEntityFactory.isNoneTheme(entity.themeEnum)

            var info: String? = null

            if (isAssets) {
                info = "file:///android_asset/cover/cover_" + entity.themeEnum.enumName + ".webp"
            }

            if (!isAssets) {
                info = entity.resRequestPath
                // The lists are cleared and refilled in place. updateDownloadState works on
                // copies, so a lookup still running on IO doesn't see this refill.
                this.downloadUrls.clear()
                downloadUrls.add(entity.zipPath)

                downloadUrls.add(entity.musicDownPath)

                this.savePaths.clear()
                savePaths.add(DownloadManager.getSavePath(entity.zipPath))

                savePaths.add(entity.musicLocalPath)
                // The Long size is cut to Int by toInt, so values above Int.MAX_VALUE wrap around.
                // Transition and credits sizes are added below.
                this.totalSize = entity.size.toInt()

                val transTypes =
                    entity.themeEnum.transitionTypes
                if (transTypes != null) {
                    // A transition without a request path is left out of both lists and out of the
                    // size, which keeps the lists aligned.
                    for (i in transTypes) {
                        val requestPath = i!!.requestPath
                        if (requestPath != null) {
                            downloadUrls.add(requestPath)

                            savePaths.add(DownloadManager.getSavePath(requestPath))
                            this.totalSize += i.downSize
                        }
                    }
                }
                val particleType = entity.themeEnum.particleType
                // Only an online particle is downloaded, and it adds nothing to totalSize.
                if (particleType != null && particleType.isOnline) {
                    downloadUrls.add(particleType.downPath)
                    savePaths.add(particleType.savePath!!)
                }

                val openCreditsType = entity.themeEnum?.mOpenCreditsType
                if (openCreditsType != null) {
                    downloadUrls.add(openCreditsType.openRequestPath!!)
                    downloadUrls.add(openCreditsType.endRequestPath!!)
                    savePaths.add(openCreditsType.openSavePath!!)
                    savePaths.add(openCreditsType.endSavePath!!)
                    this.totalSize += openCreditsType.totalSize.toInt()
                }
                this.downloadTag = entity.zipPath + entity.index
            }

            loadThumbnail((if (info != null) info else ""), isAssets)

            nameView.setText(entity.resName)
            DebugInternalNameView.bindText(
                debugView,
                entity.name,
                entity.themeEnum?.index ?: 0
            )
            // Refreshing at the end of each bind also cancels any lookup left over from the
            // previous bind.
            updateDownloadState()
        }

        /**
         * A VIP theme opens RemoveAdsActivity while ads are enabled. Otherwise the state is read
         * on IO: 1 or 2 ignores the tap, 0 starts a download, and any other value opens the theme.
         * Asset themes open straight away.
         */
        fun openOrDownload() {
            if (entity!!.isVip() && BillingHelper.adsEnabled) {
                RemoveAdsActivity.launch(activity)
                return
            }

            if (!SlideshowEntityFactory.isNoneTheme(entity!!.getThemeEnum())) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    // withContext runs the lookup on IO and resumes on Main, so the view changes
                    // below happen on the main thread.
                    val state = withContext(Dispatchers.IO) {
                        DownloadManager.getDownloadState(
                            this@ThemeHolder.downloadTag,
                            this@ThemeHolder.savePaths,
                            this@ThemeHolder.downloadUrls
                        )
                    }
                    if (state == 1 || state == 2) {
                        return@launch
                    }
                    if (state == 0) {
                        // With no connection, a short toast is shown and nothing changes.
                        if (!NetworkUtils.isConnected(activity.getApplicationContext())) {
                            ToastUtils.show(
                                activity,
                                R.string.network_request_exception,
                                500
                            )
                            return@launch
                        }
                        this@ThemeHolder.progressView.setState(1)
                        if (this@ThemeHolder.downloadIcon != null) {
                            this@ThemeHolder.downloadIcon.setVisibility(View.GONE)
                        }

                        var url: String? = null
                        if (SlideshowEntityFactory.isNoneTheme(entity!!.getThemeEnum())) {
                            url = "file:///android_asset/cover/cover_" + entity!!.getThemeEnum().enumName + ".webp"
                        } else {
                            url = entity?.resRequestPath
                        }

                        // The dialog gets the tag as its downloadUrl and receives each callback
                        // before this holder does.
                        this@ThemeHolder.downloadDialog!!.downloadUrl = this@ThemeHolder.downloadTag
                        this@ThemeHolder.downloadDialog!!.setImage(
                            url,
                            VideoThemeConfig.resolve(true, true, true)
                        )

                        this@ThemeHolder.downloadDialog!!.show()

                        // Captures the entity this download was started for, because entity
                        // changes if the holder is rebound before the download ends.
                        val target = this@ThemeHolder.entity!!
                        DownloadManager.startDownload(
                            this@ThemeHolder.downloadTag,
                            this@ThemeHolder.downloadUrls,
                            this@ThemeHolder.savePaths,
                            this@ThemeHolder.totalSize,
                            object : DownloadListener {
                                // Each callback goes to the dialog first, then to this holder,
                                // which ignores it unless the tag matches.
                                override fun onProgress(tag: String, current: Long, total: Long) {
                                    downloadDialog!!.onProgress(tag, current, total)
                                    this@ThemeHolder.onProgress(tag, current, total)
                                }

                                override fun onStart(tag: String) {
                                    downloadDialog!!.onStart(tag)
                                    this@ThemeHolder.onStart(tag)
                                }

                                override fun onComplete(tag: String, code: Int) {
                                    downloadDialog!!.onComplete(tag, code)
                                    // release is called for the started entity whatever the result
                                    // code is.
                                    SlideshowEntityFactory.instance.release(target)

                                    // A holder rebound to another theme skips this tag, so the
                                    // downloaded zip is unzipped here for the started entity.
                                    if (this@ThemeHolder.downloadTag != tag && code == 0) {
                                        activity.lifecycleScope.launch(Dispatchers.IO) {
                                            try {
                                                val destPath = DownloadManager.getSavePath(target.getZipPath())
                                                ZipUtils.unzip(destPath, target.path)
                                            } catch (ex: Exception) {
                                                ex.printStackTrace()
                                                java.io.File(DownloadManager.getSavePath(target.getZipPath())).delete()
                                            }
                                        }
                                    }

                                    // Forwarded last. When the holder shows another theme, the tag
                                    // check inside makes this call do nothing.
                                    this@ThemeHolder.onComplete(tag, code)
                                }
                            })
                        return@launch
                    }
                    VideoThemeConfig.onThemeClick(activity, this@ThemeHolder.entity)
                }
            } else {
                VideoThemeConfig.onThemeClick(activity, entity)
            }
        }


        /**
         * Default tap action. Subclasses can override it and still call openOrDownload.
         */
        open fun handleClick() {
            openOrDownload()
        }

        open fun onStateRefreshed() {
            // 子类可重写此方法以响应状态更新
        }
    }

    companion object {
        const val ALL: Int = 9
        private val layoutId = R.layout.layout_recyclerview


        /**
         * Takes the holder as a parameter because the companion has no outer instance.
         * observeThemes posts it after every emission.
         */
        private fun scrollToTop(themeTypeHolder: TypeThemeHolder) {
            themeTypeHolder.recyclerView.scrollToPosition(0)
        }
    }
}
