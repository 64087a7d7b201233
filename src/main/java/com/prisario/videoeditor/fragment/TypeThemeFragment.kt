/*
 * Shows a grid of slideshow themes for one category, lets the user download a theme's missing
 * assets, and opens a theme once its files are present. onViewReady sets up the views, the adapter
 * and the grid, then loadThemes collects a combined flow. Each emission makes ThemeListCollector
 * reload the entities for themeType into the adapter. Each ThemeHolder builds matching lists of
 * remote and local paths plus a tag on bind, reads the download state off the main thread and
 * listens for that tag. Bus events about download changes trigger a "state" rebind, deferred
 * through pendingRefresh while the page is hidden.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.Event.PlaybackEvent
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.theme.manager.ThemeRepository
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickGuard
import com.prisario.videoeditor.utils.DebugInternalNameView
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.ThemeRecyclerItemDecoration
import app.util2.AdLogger
import app.dimen.VideoThemeConfig
import app.dimen.getPlaceholderRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import java.util.concurrent.CancellationException
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R
import download.DownloadManager
import downloader.DownloadListener
import downloader.DownloadTaskManager
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtils
import common.ScreenUtils
import toast.ToastUtils

open class TypeThemeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Category shown by this page: read from the "themeType" argument, -1 when arguments exist
     * without that key, and 0 when there are no arguments. The value 9 makes onDownloadStateChange
     * accept events from every category.
     */
    var themeType: Int = 0

    private var refreshLayout: SwipeRefreshLayout? = null
    lateinit var recyclerView: RecyclerView
    var emptyView: View? = null
        private set
    var adapter: ThemeAdapter? = null
        private set
    /**
     * Set when a download event arrives while the page is hidden; setUserVisibleHint consumes it
     * once the page becomes visible.
     */
    private var pendingRefresh = false
    private var downloadDialog: DownloadADDialog? = null
    /**
     * Starts true, so events refresh at once until setUserVisibleHint reports the page as hidden.
     */
    private var visible = true
    private val layoutRes = R.layout.layout_recyclerview
    @JvmField val itemLayoutRes = R.layout.item_all_theme
    override fun getLayoutId(): Int {
        return layoutRes
    }

    override fun loadData() {

    }

    override fun onDataLoaded(data: Any?) {

    }

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        AdLogger.log()

        val arguments = arguments
        if (arguments != null) {
            themeType = arguments.getInt("themeType", -1)
        }
        refreshLayout = view!!.findViewById(R.id.swipeRefreshLayout)
        refreshLayout?.setColorSchemeResources(R.color.activity_theme)
        refreshLayout?.setOnRefreshListener(this)
        // Pull-to-refresh stays off; onRefresh does nothing.
        refreshLayout?.isEnabled = false
        recyclerView = view.findViewById(R.id.recyclerview)
        emptyView = view.findViewById(R.id.empty_view)
        // Configures the empty view and hides it; ThemeListCollector later hands it to the list
        // when the list is a NestScrollVerticalRecyclerView.
        showEmptyView()
        recyclerView.setHasFixedSize(false)
        recyclerView.addItemDecoration(
            ThemeRecyclerItemDecoration(
                DensityUtils.dpToPx(baseActivity, 10f),
                DensityUtils.dpToPx(baseActivity, 5f),
                DensityUtils.dpToPx(baseActivity, 8f)
            )
        )
        // The adapter must exist before loadThemes runs, because ThemeListCollector dereferences
        // it with !!.
        adapter = createAdapter()
        adapter!!.setHasStableIds(false)
        recyclerView.setAdapter(adapter)
        recyclerView.setItemViewCacheSize(8)
        // Needs recyclerView assigned first, since setupLayoutManager uses the lateinit field.
        setupLayoutManager()
        runWhenReady()
        // onItemClick uses this dialog with !!, so downloads rely on onViewReady having run.
        downloadDialog = DownloadADDialog(requireActivity() as AppCompatActivity, null)
        loadThemes()
    }

    @Subscribe
    open fun onConfigChange(event: PlaybackEvent?) {
        // Rebuilds the grid so the span count follows the current isPad result.
        setupLayoutManager()
    }

    @Subscribe
    open fun onDownloadStateChange(state: OwnerTag) {
        // Events this page posted itself are skipped, because the posting holder has already
        // updated its own views in onComplete.
        if (state.getOwner() === this) return
        val repository = ThemeRepository2
        // Maps the event tag to a category key and then to a category id, so it can be compared
        // with this page's themeType.
        val themeType = repository.getCategoryId(
            repository.getCategoryKey(state.getTag())
        )
        val currentType = this.themeType
        if (themeType == currentType || currentType == 9) {
            // Refresh now while visible, otherwise defer until the page is shown
            if (visible) {
                adapter!!.refreshState()
            } else {
                pendingRefresh = true
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visible = isVisibleToUser
        // Applies at most one deferred refresh however many events arrived while hidden, then
        // clears the flag.
        if (visible && pendingRefresh) {
            adapter!!.refreshState()
            pendingRefresh = false
        }
    }

    open fun showEmptyView() {
        val messageView = emptyView!!.findViewById<TextView>(R.id.empty_message)
        val tipView = emptyView!!.findViewById<TextView>(R.id.empty_message_info)
        val drawable = ContextCompat.getDrawable(
            baseActivity,
            R.mipmap.image_empty
        )!!
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        messageView.setCompoundDrawables(null, drawable, null, null)
        tipView.setText(R.string.network_exception_tip1)
        emptyView!!.setVisibility(View.GONE)
    }

    open fun loadThemes() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed. Every
        // emission reloads the full list whatever value it carries.
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeDownloadManager.getCombinedFlow().collect(
                ThemeListCollector(this@TypeThemeFragment)
            )
        }
    }

    open fun createAdapter(): ThemeAdapter {
        return ThemeAdapter(baseActivity)
    }

    protected open fun setupLayoutManager() {
        // Three columns on tablets, two otherwise; recomputed on each config event.
        val spanCount = if (ScreenUtils.isPad(baseActivity)) 3 else 2
        val manager = GridLayoutManager(baseActivity, spanCount)
        manager.isItemPrefetchEnabled = true
        manager.initialPrefetchItemCount = 4
        recyclerView.setLayoutManager(manager)
    }

    override fun onRefresh() {

    }

    open inner class ThemeAdapter(activity: BaseActivity) :
        RecyclerView.Adapter<ThemeHolder>() {

        /**
         * Nullable; getItemCount reports 0 for null instead of failing.
         */
        var themes: List<SlideshowEntity?>? = ArrayList()
            private set
        private val inflater: LayoutInflater

        init {
            inflater = activity.getLayoutInflater()
        }

        fun refreshState() {
            // The "state" payload makes the payload overload call only checkDownloadState, leaving
            // cover and name untouched.
            notifyItemRangeChanged(0, itemCount, "state")
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(themes!!.get(position))
        }

        override fun onBindViewHolder(
            holder: ThemeHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // Empty payloads mean a full rebind; super forwards to the two-argument
            // onBindViewHolder, which calls bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.checkDownloadState()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(
                inflater.inflate(getItemLayoutRes(), parent, false)
            )
        }

        fun setThemes(themes: List<SlideshowEntity?>?) {
            // Replaces the list reference and notifies a full change; stable ids are off, so every
            // visible row rebinds.
            this.themes = themes
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return if (themes == null) 0 else themes!!.size
        }
    }

    open fun getItemLayoutRes(): Int {
        return itemLayoutRes
    }

    /**
     * Acts both as the row view and as a download listener for the tag built in bind. The row and
     * the download icon share one click handler.
     */
    open inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener, DownloadListener {

        private val vipLabel: ImageView?
        @JvmField val progressView: DownloadProgressView2
        @JvmField val downloadIcon: ImageView?
        @JvmField val themeIcon: ImageView
        private val nameView: TextView
        private val debugView: TextView
        @JvmField var entity: SlideshowEntity? = null
        /**
         * Parallel lists: index i of zipPaths is downloaded to index i of localPaths. The order is
         * theme zip, music, transitions, online particle, then opening and ending credits.
         */
        private val zipPaths: MutableList<String?>
        private val localPaths: MutableList<String?>
        /**
         * Built in bind from the zip path plus the entity index, and used to filter download
         * callbacks and to register this holder.
         */
        private var zipTag: String? = null
        /**
         * Sum of the entity size, each transition's download size and the credits size; the
         * particle file adds nothing.
         */
        private var totalSize: Int = 0
        private var loadJob: Job? = null

        init {
            this.zipPaths = ArrayList<String?>()
            this.localPaths = ArrayList<String?>()
            vipLabel = itemView.findViewById<ImageView?>(R.id.vip_label)
            progressView = itemView.findViewById<DownloadProgressView2>(R.id.progress)
            downloadIcon = itemView.findViewById<ImageView?>(R.id.download_icon)
            themeIcon = itemView.findViewById<ImageView>(R.id.iv_theme_icon)
            nameView = itemView.findViewById<TextView>(R.id.tv_theme_name)
            debugView = itemView.findViewById<TextView>(R.id.tv_debug)
            itemView.setOnClickListener(this)
            downloadIcon?.setOnClickListener(this)
        }

        override fun onProgress(tag: String, progress: Long, total: Long) {
            AdLogger.log()
            // The tag check drops events for a theme this recycled holder no longer shows.
            if (zipTag == tag) {
                progressView.setState(2)
                // Animates from the current fraction to progress/total; for example 512 of 1024
                // animates to 0.5.
                ObjectAnimator.ofFloat(
                    progressView, "progress",
                    progressView.getProgress(), progress.toFloat() / total
                )
                    .start()
            }
        }

        override fun onStart(tag: String) {
            if (zipTag == tag) {
                progressView.setState(2)
                progressView.setProgress(0.0f)
                downloadIcon?.setVisibility(View.INVISIBLE)
            }
        }

        override fun onComplete(tag: String, returnCode: Int) {
            if (zipTag == tag) {
                // A return code of 0 counts as success here; any other code resets the row to
                // state 0 with the download icon shown.
                if (returnCode == 0) {
                    // State 3 is shown at once; the unzip runs on IO afterwards. A failed unzip
                    // deletes the zip and puts the item back to state 0, as a failed download does.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            ZipUtils.unzip(
                                DownloadManager.getLocalPath(getEntity()!!.getZipPath()),
                                getEntity()!!.getPath()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            java.io.File(DownloadManager.getLocalPath(getEntity()!!.getZipPath())).delete()
                            itemView.post {
                                if (zipTag == tag) {
                                    progressView.setState(0)
                                    downloadIcon?.setVisibility(View.VISIBLE)
                                }
                            }
                        }
                    }
                    progressView.setState(3)
                    downloadIcon?.setVisibility(View.INVISIBLE)
                } else {
                    progressView.setState(0)
                    downloadIcon?.setVisibility(View.VISIBLE)
                }
                // Sent on both success and failure with this fragment as owner. Other pages whose
                // category matches the theme refresh, and this page ignores it.
                AppBus.getInstance().handler(
                    OwnerTag.create(
                        this@TypeThemeFragment, ThemeRepository2.getThemeEnumType(
                            entity!!.getThemeEnum()
                        )
                    )
                )
            }
        }

        override fun onClick(v: View) {
            onItemClick()
        }

        open fun bind(entity: SlideshowEntity?) {
            this.entity = entity
            // Tags the icon view with the entity index.
            themeIcon.setTag(R.id.iv_theme_icon, entity!!.getIndex())
            if (vipLabel != null) {
                vipLabel.setVisibility(if (entity.isVip) View.VISIBLE else View.GONE)
            }

            var requestPath: String? = null
            val isNoneTheme = SlideshowEntityFactory.isNoneTheme(entity.themeEnum)
            // Themes with no download use a bundled asset cover and skip every path list; zipTag
            // keeps whatever value it had before.
            if (isNoneTheme) {
                requestPath =
                    "file:///android_asset/cover/cover_" + entity.themeEnum.enumName + ".webp"
            } else {
                requestPath = entity.resRequestPath
                // Cleared first because a recycled holder would otherwise keep the previous
                // theme's paths.
                zipPaths.clear()
                zipPaths.add(entity.zipPath)
                zipPaths.add(entity.getMusicDownPath())
                localPaths.clear()
                localPaths.add(DownloadManager.getLocalPath(entity.zipPath))
                localPaths.add(entity.getMusicLocalPath())
                // For example, size 2000, two transitions of 300 with request paths and credits of
                // 500 give totalSize 3100.
                totalSize = entity.getSize().toInt()
                if (entity.themeEnum.getTransitionTypes() != null) {
                    for (type in entity.themeEnum.getTransitionTypes()!!) {
                        val typeRequestPath = type!!.getRequestPath()
                        if (typeRequestPath != null) {
                            zipPaths.add(typeRequestPath)
                            localPaths.add(DownloadManager.getLocalPath(typeRequestPath))
                            totalSize += type.getDownSize()
                        }
                    }
                }
                if (entity.themeEnum.getParticleType() != null) {
                    // Only online particle types are downloaded; others add no paths.
                    if (entity.themeEnum.getParticleType() != null && entity.themeEnum.getParticleType()!!.isOnline
                    ) {
                        zipPaths.add(entity.themeEnum.getParticleType()!!.getDownPath())
                        localPaths.add(entity.themeEnum.getParticleType()!!.getSavePath()!!)
                    }
                }
                val openCreditsType = entity.getThemeEnum()?.mOpenCreditsType
                if (openCreditsType != null) {
                    // Opening and ending paths are added in the same order to both lists, which
                    // keeps the index pairing.
                    zipPaths.add(openCreditsType.openRequestPath!!)
                    zipPaths.add(openCreditsType.endRequestPath!!)
                    localPaths.add(openCreditsType.openSavePath!!)
                    localPaths.add(openCreditsType.endSavePath!!)
                    totalSize += openCreditsType.totalSize.toInt()
                }
                // For example, a zip path "themes/a.zip" and index 7 give the tag "themes/a.zip7".
                zipTag = entity.zipPath + entity.index
            }
            loadCover(requestPath ?: "", isNoneTheme)
            nameView.setText(entity.resName)
            DebugInternalNameView.bindText(
                debugView,
                entity.name,
                entity.getThemeEnum()?.index ?: 0
            )
            // Runs last so the state query sees the lists rebuilt above.
            checkDownloadState()
        }

        protected fun getProgressView(): DownloadProgressView2 {
            return progressView
        }

        fun getDownloadIcon(): ImageView? {
            return downloadIcon
        }

        fun getThemeIcon(): ImageView {
            return themeIcon
        }

        fun getEntity(): SlideshowEntity? {
            return entity
        }

        open fun loadCover(path: String, isNoneTheme: Boolean) {
            ImageLoader.load(
                baseActivity,
                path,
                themeIcon,
                VideoThemeConfig.getPlaceholderRes(
                    !baseActivity.isLightStatusBar(),
                    false
                ),
                isNoneTheme
            )
        }

        /**
         * Hides both indicators, then shows the download icon for state 0 or the progress view for
         * states 1 and 2. The previous query is cancelled so a stale result from an earlier bind
         * cannot overwrite the views. runInterruptible lets that cancel interrupt the blocking
         * state lookup, and the catch returns without touching any view.
         */
        open fun checkDownloadState() {
            progressView.setVisibility(View.GONE)
            downloadIcon?.setVisibility(View.GONE)
            if (!SlideshowEntityFactory.isNoneTheme(entity!!.themeEnum)) {
                loadJob?.cancel()
                loadJob = lifecycleScope.launch {
                    val downloadState: Int
                    try {
                        downloadState = runInterruptible(Dispatchers.IO) {
                            DownloadManager.getDownloadState(zipTag,
                                localPaths, zipPaths)
                        }
                    } catch (e: CancellationException) {
                        AdLogger.log()
                        return@launch
                    }
                    progressView.setState(downloadState)
                    // Registers this holder for the current tag each time the state is read, so
                    // later callbacks for that tag reach onStart, onProgress and onComplete.
                    DownloadTaskManager.addListener(zipTag!!, this@ThemeHolder)
                    if (downloadState == 0) {
                        getDownloadIcon()?.setVisibility(View.VISIBLE)
                    }
                    if (downloadState == 1 || downloadState == 2) {
                        progressView.setVisibility(View.VISIBLE)
                    }
                    onBindComplete()
                }
            }
        }

        /**
         * Hook for subclasses, called only after a downloadable theme's state has been applied to
         * the views.
         */
        open fun onBindComplete() {

        }

        /**
         * Checks run in order: click guard, VIP with ads enabled leads to the remove-ads screen,
         * themes needing no download open at once, then the state is read synchronously. States 1
         * and 2 ignore the click, state 0 starts a download, and any other state opens the theme.
         */
        fun onItemClick() {
            if (ClickGuard.shouldSkipClick(this@TypeThemeFragment)) return
            if (entity!!.isVip && BillingHelper.adsEnabled) {
                RemoveAdsActivity.launch(baseActivity)
                return
            }
            if (SlideshowEntityFactory.isNoneTheme(entity!!.themeEnum)) {
                VideoThemeConfig.onThemeClick(baseActivity, entity)
                return
            }
            val downloadState =
                DownloadManager.getDownloadState(zipTag, localPaths, zipPaths)
            if (downloadState == 1 || downloadState == 2) return
            if (downloadState == 0) {
                // Without a connection, only a toast is shown and the row state is left unchanged.
                if (!NetworkUtils.isConnected(baseActivity.applicationContext)) {
                    ToastUtils.showToast(baseActivity, R.string.network_request_exception, 500)
                    return
                }
                // State 1 is set before the request starts, so a second tap returns early.
                progressView.setState(1)
                downloadIcon?.setVisibility(View.GONE)
                var requestPath: String?
                if (SlideshowEntityFactory.isNoneTheme(entity!!.themeEnum)) {
                    requestPath =
                        "file:///android_asset/cover/cover_" + entity!!.themeEnum.enumName + ".webp"
                } else {
                    requestPath = entity!!.resRequestPath
                }
                // The dialog is keyed by the same tag the holder filters on.
                downloadDialog!!.downloadUrl = zipTag
                downloadDialog!!.setImage(
                    requestPath,
                    VideoThemeConfig.resolve(true, true, true)
                )
                downloadDialog!!.show()
                // Captured because the holder may be rebound to another theme before the download
                // finishes.
                val clickedEntity = entity!!
                DownloadManager.startDownload(
                    zipTag,
                    zipPaths,
                    localPaths,
                    totalSize,
                    object : DownloadListener {
                        // Each callback reaches the dialog first and then the holder, which
                        // applies its own tag filter.
                        override fun onStart(s: String) {
                            downloadDialog!!.onStart(s)
                            this@ThemeHolder.onStart(s)
                        }

                        override fun onProgress(s: String, progress: Long, total: Long) {
                            downloadDialog!!.onProgress(s, progress, total)
                            this@ThemeHolder.onProgress(s, progress, total)
                        }

                        override fun onComplete(s: String, returnCode: Int) {
                            val dialog: DownloadADDialog = downloadDialog!!
                            dialog.onComplete(s, returnCode)
                            SlideshowEntityFactory.instance.release(getEntity())
                            // A holder rebound to another theme skips this tag, so the
                            // downloaded zip is unzipped here for the clicked entity.
                            if (zipTag != s && returnCode == 0) {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    try {
                                        ZipUtils.unzip(
                                            DownloadManager.getLocalPath(clickedEntity.getZipPath()),
                                            clickedEntity.getPath()
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        java.io.File(DownloadManager.getLocalPath(clickedEntity.getZipPath())).delete()
                                    }
                                }
                            }
                            // When the tag still matches, the holder's onComplete runs the unzip
                            // itself, so exactly one of the two unzip paths runs for a successful
                            // download.
                            this@ThemeHolder.onComplete(s, returnCode)
                        }
                    }
                )
                return
            }
            VideoThemeConfig.onThemeClick(baseActivity, entity)
        }
    }

    /**
     * Ignores the emitted Int; each emission rereads entities for the fragment's current
     * themeType, treating null as an empty list. It sets the empty view on the nested list on
     * every emission.
     */
    private class ThemeListCollector(private val fragment: TypeThemeFragment) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            val themes = SlideshowEntityFactory.instance.getEntitiesByType(fragment.themeType)
                ?: emptyList()
            AdLogger.log()
            fragment.adapter!!.setThemes(themes)
            if (fragment.recyclerView is NestScrollVerticalRecyclerView) {
                (fragment.recyclerView as NestScrollVerticalRecyclerView)
                    .setEmptyView(fragment.emptyView!!)
            }
        }
    }

    companion object {
        /**
         * Stores the type under "themeType", the key onViewReady reads back.
         */
        fun newInstance(themeType: Int): TypeThemeFragment {
            val fragment = TypeThemeFragment()
            val bundle = Bundle()
            bundle.putInt("themeType", themeType)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
