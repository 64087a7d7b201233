/*
 * Shows the slideshow themes of one type in a grid, and handles their download and selection. The
 * type comes from the "themeType" argument. loadData fetches the matching entities from
 * SlideshowEntityFactory, and onDataLoaded hands them to ThemeAdapter2, whose ThemeHolder rows
 * bind each theme, build its download file lists and show its DownloadManager state. Tapping a row
 * in state 0 starts a download, and ThemeDownloadListener reports its progress to both the ad
 * dialog and the row; built-in themes and rows in other states past 1 and 2 become the current
 * slide entity and open SelectClipActivity. When a download ends the row posts an OwnerTag on
 * AppBus, so other instances showing that category refresh their rows, and a hidden page waits
 * until it is shown again.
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
import org.greenrobot.eventbus.Subscribe
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.Event.PlaybackEvent
import com.prisario.videoeditor.Event.ThemeDataRefreshEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.CoroutineUtils
import com.prisario.videoeditor.utils.FileUtil
import com.prisario.videoeditor.utils.ImageLoader
import com.prisario.videoeditor.utils.ZipUtils as UnzipUtils
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import app.dimen.VideoThemeConfig
import coroutine.AppScope
import download.DownloadListener
import com.prisario.videoeditor.utils.ZipUtils
import app.util2.AdLogger
import app.permission2.StoragePermissionRequester
import permission.runWithPermission
import photo.music.video.maker.slideshow.R
import resource.DownloadManager
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtils
import common.ScreenUtils
import toast.ToastUtils
import java.util.ArrayList
import lib.common.media.theme.util.ThemeUtils

class MaterialThemeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds back the theme-applying step in onClick until storage permission is granted, running
     * it in lifecycleScope.
     */
    val taskRunner = StoragePermissionRequester.create(this)
    /**
     * Created in onViewReady and shared by every row: onClick sets it up and shows it, and
     * ThemeDownloadListener forwards each download event to it, both through !!, so neither may
     * run before onViewReady.
     */
    private var adDialog: DownloadADDialog? = null

    /**
     * Category id of the themes shown, read from the arguments, or 0 when no bundle was given;
     * onDownloadStateChange compares it with the category of a finished download.
     */
    private var themeType: Int = 0
    private var recyclerView: NestScrollVerticalRecyclerView? = null
    private var adapter: ThemeAdapter2? = null
    /**
     * Follows setUserVisibleHint and starts true, so a page that never receives the hint refreshes
     * its rows at once.
     */
    private var userVisible = true
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Set when a download in this category ends while the page is hidden; setUserVisibleHint
     * clears it after the delayed refresh.
     */
    private var refreshPending = false

    /**
     * Uses 3 columns on a wide screen and 2 otherwise, and installs a new GridLayoutManager on
     * each call, so onConfigChange can run it again to count the columns anew. recyclerView must
     * already be set.
     */
    private fun setupLayoutManager() {
        val spanCount = if (ScreenUtils.isWideScreen(baseActivity)) 3 else 2
        val manager = GridLayoutManager(baseActivity, spanCount).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 4
        }
        recyclerView!!.layoutManager = manager
    }

    override fun getLayoutId(): Int =
        R.layout.viewpager_inside_recycler

    /**
     * Returns the entities of themeType, or an empty list when the factory returns null, so
     * onDataLoaded gets a list from here.
     */
    override fun loadData(): Any {
        val list = SlideshowEntityFactory.instance.getEntitiesByType(themeType)
        return list ?: emptyList<SlideshowEntity>()
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        AdLogger.Instance.log()
        val arguments = arguments
        if (arguments != null) {
            themeType = arguments.getInt("themeType")
        }

        /*-------------init views--------------*/
        refreshLayout = view as SwipeRefreshLayout
        // The root view was cast to SwipeRefreshLayout just above, so the layout root must be one.
        // Pull-to-refresh is then switched off, and onRefresh is empty as well.
        refreshLayout!!.setColorSchemeResources(R.color.activity_theme)
        refreshLayout!!.setOnRefreshListener(this)
        refreshLayout!!.isEnabled = false
        recyclerView = view.findViewById(R.id.recycler)


        val drawable = ContextCompat.getDrawable(baseActivity, R.mipmap.image_empty)
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        recyclerView!!.setHasFixedSize(false)
        // Spacing between grid cells, given as 5 dp and 10 dp and converted to pixels.
        recyclerView!!.addItemDecoration(
            SpacesItemDecoration(
                DensityUtils.dpToPx(
                    baseActivity,
                    5.0f
                ), DensityUtils.dpToPx(baseActivity, 10.0f)
            )
        )
        adapter = ThemeAdapter2(
            baseActivity
        ).apply {
            setHasStableIds(false)
        }
        recyclerView!!.adapter = adapter
        setupLayoutManager()
        // Starts the fragment's data loading; a ThemeDataRefreshEvent of type 1 makes the same
        // call again.
        runWhenReady()

        adDialog = DownloadADDialog(requireActivity() as AppCompatActivity, null)
    }

    /**
     * Unchecked cast: data is expected to be the list that loadData returned.
     */
    override fun onDataLoaded(data: Any?) {
        AdLogger.Instance.log()
        adapter!!.setThemes(data as List<SlideshowEntity>?)
    }

    /**
     * On a PlaybackEvent the grid gets a fresh layout manager, so the column count matches the
     * current screen width.
     */
    @Subscribe
    fun onConfigChange(event: PlaybackEvent?) {
        setupLayoutManager()
    }

    /**
     * Ignores events this fragment posted itself. Otherwise the event tag is mapped to a category
     * key and then to a category id. If that id equals this page's type, or this page's type is 9,
     * the row states are refreshed at once when the page is visible, or later through
     * refreshPending.
     */
    @Subscribe
    fun onDownloadStateChange(state: OwnerTag) {
        if (state.getOwner() == this) {
            return
        }
        val repository = ThemeRepository2
        val categoryId = repository.getCategoryId(repository.getCategoryKey(state.getTag()))
        if (categoryId == themeType || themeType == 9) {
            if (userVisible) {
                adapter!!.notifyItems()
            } else {
                refreshPending = true
            }
        }
    }

    @Subscribe
    fun onThemeDataRefresh(state: ThemeDataRefreshEvent) {
        // Only type 1 reloads the list; events of any other type are ignored.
        if (state.getType() == 1) {
            runWhenReady()
        }
    }

    /**
     * Applies a refresh put off by onDownloadStateChange as soon as the page becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser && refreshPending) {
            adapter!!.notifyItems()
            refreshPending = false
        }
    }

    override fun onRefresh() {}


    /**
     * One grid cell. It also acts as a DownloadListener registered under its tag, and because
     * RecyclerView reuses holders, each callback first checks that the event's tag is still this
     * holder's tag.
     */
    inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        DownloadListener {
        private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.progress)
        private val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
        private val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)
        private val themeName: TextView = itemView.findViewById(R.id.tv_theme_name)

        /**
         * Set by bind; ThemeDownloadListener reads it to release the entity in
         * SlideshowEntityFactory.
         */
        var entity: SlideshowEntity? = null
            private set
        private var totalSize: Int = 0
        private var tag: String? = null
        /**
         * downloadUrls and localPaths are parallel lists filled by bind: the file at index i of
         * one is saved to index i of the other.
         */
        private val downloadUrls: MutableList<String> = ArrayList()
        private val localPaths: MutableList<String> = ArrayList()

        init {
            itemView.setOnClickListener(this)
            themeIcon.setOnClickListener(this)
        }

        /**
         * When this row's download starts, the progress view moves to state 2 at zero.
         */
        override fun onStart(tag: String) {
            if (this.tag == tag) {
                progressView.setState(2)
                progressView.setProgress(0f)
            }
        }

        /**
         * Code 0 counts as success; any other code puts the row back to state 0 with the download
         * icon. In both cases an OwnerTag for the theme's constant type is posted so other pages
         * can refresh their rows.
         */
        override fun onFinish(tag: String, code: Int) {
            if (this.tag == tag) {
                if (code == 0) {
                    // 解压下载的主题包
                    CoroutineUtils.instance.launch(
                        AppScope,
                        CoroutineUtils.DispatcherHolder.instance.getDispatcher()
                    ) {
                        // The unzip runs in AppScope and is not awaited, so state 3 below is set
                        // before the files are extracted. An exception deletes the package and
                        // resets the row.
                        val localZip = DownloadManager.getLocalPath(entity!!.getZipPath())
                        try {
                            UnzipUtils.unzip(localZip, entity!!.getPath())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A failed unzip removes the package and puts the row back to state 0.
                            java.io.File(localZip).delete()
                            itemView.post {
                                if (this@ThemeHolder.tag == tag) {
                                    progressView.setState(0)
                                    downloadIcon.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    progressView.setState(3)
                    downloadIcon.visibility = View.INVISIBLE
                } else {
                    progressView.setState(0)
                    downloadIcon.visibility = View.VISIBLE
                }
                AppBus.getInstance().post(OwnerTag.create(this@MaterialThemeFragment, entity!!.getThemeConstanType()))
            }
        }

        override fun onProgress(tag: String, current: Long, total: Long) {
            AdLogger.Instance.log()
            if (this.tag == tag) {
                progressView.setState(2)
                // Animates from the current progress to the downloaded fraction. For example, 512
                // of 2048 bytes gives 0.25. A total of 0 yields NaN or Infinity rather than an
                // exception.
                ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.getProgress(),
                    current.toFloat() / total
                )
                    .start()
            }
        }

        /**
         * Built-in themes go straight to being applied. For other themes the DownloadManager state
         * decides: 1 or 2 ignores the tap, 0 starts a download, and any other value falls through
         * to applying the theme.
         */
        override fun onClick(view: View) {
            if (AndroidUtil2.shouldSkipClick(this@MaterialThemeFragment)) {
                return
            }

            if (!ThemeUtils.isBuiltIn(entity!!.getThemeEnum())) {
                when (DownloadManager.getState(
                    tag,
                    localPaths,
                    downloadUrls
                )) {
                    1 -> return

                    2 -> return

                    0 ->                         // 未下载
                    {
                        // Without a connection only a toast appears, and the row keeps its state.
                        if (!NetworkUtils.isConnected(
                                baseActivity.applicationContext
                            )
                        ) {
                            ToastUtils.show(
                                baseActivity, R.string.network_request_exception, 500
                            )
                            return
                        }
                        // The row shows state 1 and hides the icon until onStart reports state 2.
                        progressView.setState(1)
                        progressView.visibility = View.VISIBLE
                        downloadIcon.visibility = View.GONE
                        val resPath: String? = if (ThemeUtils.isBuiltIn(entity!!.getThemeEnum())) {
                            "file:///android_asset/cover/cover_" + entity!!.getThemeEnum().enumName + ".webp"
                        } else {
                            entity?.getResRequestPath()
                        }
                        // The dialog's downloadUrl is the row's tag, the same key passed to
                        // DownloadManager.download and echoed back in every callback.
                        adDialog!!.downloadUrl = tag
                        adDialog!!.setImage(
                            resPath,
                            VideoThemeConfig.resolve(true, true, true)
                        )
                        adDialog!!.show()
                        // All files of the row download under one tag; totalSize is the byte count
                        // that bind summed for them.
                        DownloadManager.download(
                            tag,
                            downloadUrls,
                            localPaths,
                            totalSize.toLong(),
                            ThemeDownloadListener(this@MaterialThemeFragment, this)
                        )
                        return
                    }
                }
            }

//      应用主题
            taskRunner.runWithPermission(
                coroutineScope = lifecycleScope,
                onGranted = {
                    MediaDataRepository.getInstance().setCurrentSlideEntity(entity!!) { success ->
                        if (success) {
                            // On success the clip picker opens; on failure every row's state is
                            // refreshed through notifyItems instead.
                            baseActivity.launchActivity(SelectClipActivity::class.java)
                        } else {
                            adapter!!.notifyItems()
                        }
                    }
                }
            )
        }

        fun bind(item: SlideshowEntity?) {
            entity = item
            // bind
            themeIcon.setTag(R.id.iv_theme_icon, item!!.index)
            // Built-in themes load their cover from the app's assets and others from the entity's
            // request path; the same test sets needFitXY for ImageLoader.
            val resPath: String? = if (ThemeUtils.isBuiltIn(entity!!.getThemeEnum())) {
                "file:///android_asset/cover/cover_" + entity!!.getThemeEnum().enumName + ".webp"
            } else {
                entity?.getResRequestPath()
            }
            val needFitXY: Boolean = ThemeUtils.isBuiltIn(entity!!.getThemeEnum())
            // Only non-built-in themes get download lists. The theme zip and its music are always
            // added, then each transition whose local file is missing, then the particle package
            // when it is online and not yet saved. totalSize adds up their sizes: for example, a
            // 1000-byte theme with one missing 200-byte transition and a missing 50-byte particle
            // gives 1250.
            if (!needFitXY) {
                downloadUrls.clear()
                downloadUrls.add(entity!!.getZipPath())
                downloadUrls.add(entity!!.getMusicDownPath())
                localPaths.clear()
                localPaths.add(DownloadManager.getLocalPath(entity!!.getZipPath()))
                localPaths.add(entity!!.getMusicLocalPath())
                totalSize = entity!!.getSize().toInt()
                if (entity!!.getThemeEnum().getTransitionTypes() != null) {
                    for (transitionType in entity!!.getThemeEnum().getTransitionTypes()!!) {
                        val path = transitionType!!.getRequestPath()
                        if (path != null && !FileUtil.exists(DownloadManager.getLocalPath(path))) {
                            downloadUrls.add(path)
                            localPaths.add(DownloadManager.getLocalPath(path))
                            totalSize += transitionType.getDownSize()
                        }
                    }
                }
                val particleType: GlobalParticles? = entity!!.getThemeEnum().getParticleType()
                if (particleType != null && particleType.getSavePath() != null && !FileUtil.exists(
                        particleType.getSavePath()
                    )
                    && particleType.isOnline
                ) {
                    downloadUrls.add(particleType.getDownPath())
                    localPaths.add(particleType.getSavePath())
                    totalSize += particleType.getSize()
                }
                // The tag joins the zip path and the entity index, so entities that share a zip
                // path still get different tags.
                tag = entity!!.getZipPath() + entity!!.getIndex()
            }
            ImageLoader.load(
                baseActivity,
                resPath,
                themeIcon,
                needFitXY
            )

            themeName.text = entity!!.getResName()
            updateState()
        }

        /**
         * Both indicators are hidden first, so a reused cell does not keep the previous theme's
         * look. Non-built-in rows then take DownloadManager's state and register this holder as
         * the listener for their tag; state 0 shows the download icon, and 1 or 2 shows the
         * progress view.
         */
        fun updateState() {
            progressView.visibility = View.GONE
            downloadIcon.visibility = View.GONE

            if (!ThemeUtils.isBuiltIn(entity!!.getThemeEnum())) {
                val state = DownloadManager.getState(
                    tag,
                    localPaths,
                    downloadUrls
                )
                progressView.setState(state)
                download.DownloadManager.addListener(
                    tag!!,
                    this
                )
                if (state == 0) {
                    downloadIcon.visibility = View.VISIBLE
                }
                if (state == 1 || state == 2) {
                    progressView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Holds the list set by onDataLoaded. notifyItems sends the "state" payload, so rows only run
     * updateState again instead of a full bind that reloads the image.
     */
    private inner class ThemeAdapter2(activity: BaseActivity) :
        RecyclerView.Adapter<ThemeHolder>() {
        private var items: List<SlideshowEntity>? = ArrayList()
        private val inflater: LayoutInflater = activity.layoutInflater
        fun setThemes(items: List<SlideshowEntity>?) {
            this.items = items
            notifyDataSetChanged()
        }

        fun notifyItems() {
            notifyItemRangeChanged(0, itemCount, "state")
        }


        override fun getItemCount(): Int {
            // A null list, which setThemes accepts, counts as empty.
            return if (items == null) 0 else items!!.size
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(items!![position])
        }

        /**
         * A non-empty payload means a state-only update from notifyItems. An empty one goes
         * through super, which performs the full bind in the two-argument overload.
         */
        override fun onBindViewHolder(
            holder: ThemeHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.updateState()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            return ThemeHolder(inflater.inflate(R.layout.item_all_theme, parent, false))
        }
    }

    /**
     * Passes each download event to both the fragment's dialog and the holder that started it. On
     * finish the entity is first released in SlideshowEntityFactory, and then the holder updates
     * itself.
     */
    private class ThemeDownloadListener(val fragment: MaterialThemeFragment, val holder: ThemeHolder) : DownloadListener {

        override fun onProgress(key: String, current: Long, total: Long) {
            fragment.adDialog!!.onProgress(key, current, total)
            holder.onProgress(key, current, total)
        }

        override fun onStart(key: String) {
            fragment.adDialog!!.onStart(key)
            holder.onStart(key)
        }

        override fun onFinish(key: String, code: Int) {
            fragment.adDialog!!.onFinish(key, code)
            SlideshowEntityFactory.instance.release(holder.entity)
            holder.onFinish(key, code)
        }
    }

    companion object
}
