/*
 * Shows a bottom-sheet sticker picker: a TabLayout sits over a ViewPager2 whose pages
 * StickerTypeAdapter builds from the view-type array in each emission of the view model's
 * special-sticker flow. Each page holder type loads its own content in a coroutine kept in its
 * job, and that job is cancelled on rebind and on recycling. A chosen sticker is stored through
 * ProjectRepository on Dispatchers.IO and announced as a StickerSelectedEvent on AppBus. A
 * sticker-store result sends a "state" payload to every page, so GIF and photo-lib pages recheck
 * their downloads without a full rebind. Download callbacks compare currentUrl or currentName
 * first, so late callbacks for a page that has since been rebound to other content change nothing.
 */
package com.prisario.videoeditor.fragment

import app.util2.AdLogger
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.photoeditor.dialog.DialogResourceDownload
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.StickerStoreActivity
import com.prisario.videoeditor.adapter.ConfigHolder
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.adapter.StickerDownloadAdapter
import com.prisario.videoeditor.adapter.StickerGalleryAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.FragmentGalleryStickerLayoutBinding
import com.prisario.videoeditor.databinding.FragmentHistoryStickerLayoutBinding
import com.prisario.videoeditor.databinding.FragmentStickerGifLayoutBinding
import com.prisario.videoeditor.databinding.LayoutStickerDownloadPagerBinding
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.utils.ProjectRepository
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import app.dimen.StickerRepository
import com.bumptech.glide.Glide
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.ZipUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.viewmodel.StickerViewModel
import common.NetworkUtils
import toast.ToastUtils
import download.DownloadListener
import downloader.DownloadManager
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import resource.ResourceDownloader
import resource.shop.data.model.loader.ResourceLoader

/**
 * Bottom sheet with no dimming behind it, a fixed height and no status-bar padding;
 * createContentView builds the views and onViewCreated registers the result launchers the views
 * later use.
 */
open class MyStickerDialogFragment : LibraryBottomSheetDialogFragment() {

    /**
     * Resolved lazily through obtainViewModel, so the instance is shared with the nearest
     * EditStickerFragment ancestor, or with the activity when there is none.
     */
    val viewModel: StickerViewModel by lazy { obtainViewModel(this) }

    /**
     * Stays null until onViewCreated registers it; the gallery page calls it with ?., so a tap
     * before then does nothing.
     */
    var photoLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /**
     * Created in initViews and set as the ViewPager2 adapter; the category collector replaces its
     * itemTypes on every emission.
     */
    var stickerTypeAdapter: StickerTypeAdapter? = null
        private set

    /**
     * With replay = 1 the latest emission is handed to each new collector, so a refresh emitted
     * while the fragment was not RESUMED is still handled when repeatOnLifecycle restarts the
     * collection.
     */
    val refreshFlow = MutableSharedFlow<Unit?>(replay = 1)

    /**
     * While true, neither a tab selection nor a refresh emission scrolls the tab strip; this class
     * only reads it.
     */
    var selecting = false
        private set

    var tabLayout: TabLayout? = null
        private set

    /**
     * Taken from the host BaseActivity in createContentView; reading it before that throws
     * UninitializedPropertyAccessException. Both download holders report progress and results to
     * it.
     */
    internal lateinit var adDialog: DownloadADDialog

    /**
     * Group name returned by the sticker store; on the next category emission the pager jumps to
     * the page whose group has this name.
     */
    var selectedState: String? = null

    /**
     * Rebuilt on every category emission; the previous one is detached first so that two mediators
     * never drive the same TabLayout.
     */
    var tabMediator: TabLayoutMediator? = null

    /**
     * Registered in onViewCreated; its result refreshes download states on all pages and may set
     * selectedState.
     */
    private var storeLauncher: ActivityResultLauncher<Unit>? = null

    /**
     * Returns a color int read from R.color.viewpager_color, which getBackgroundDrawable turns
     * into the sheet background; it casts the activity to BaseActivity, so any other host throws
     * ClassCastException.
     */
    override fun getStyleFlags(): Int {
        return ResourcesCompat.getColor(
            (activity as BaseActivity).resources,
            R.color.viewpager_color,
            null
        )
    }

    override fun getBackgroundDrawable(): ColorDrawable = ColorDrawable(styleFlags)
    override fun getDimAmount(): Float = 0f
    /**
     * Runs before onViewCreated, so the launchers are not yet registered here; the !! on
     * downloadAdDialog and on dialog throw if either is null. requestWindowFeature has to run
     * before any content is added to the dialog, which is why it precedes the inflation below.
     */
    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
        adDialog = (activity as BaseActivity).downloadAdDialog!!
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = inflater.inflate(R.layout.pop_add_sticker_layout, parent, false)
        initViews(view)
        return view
    }

    override fun isStatusBarPadded(): Boolean = false

    override fun isLightNavBar(): Boolean = true

    /**
     * Wires the store button, the pager, the category collector, the refresh collector and the tab
     * listener; the bare viewModel read forces the lazy lookup now, during view creation, instead
     * of later inside a coroutine.
     */
    protected fun initViews(view: View) {
        viewModel
        view.findViewById<View>(R.id.btn_store).setOnClickListener {
            // storeLauncher is assigned in onViewCreated, which runs right after createContentView
            // returns and therefore before any click can arrive.
            storeLauncher!!.launch(Unit)
        }
        tabLayout = view.findViewById(R.id.sticker_tab)

        val viewPager = view.findViewById<ViewPager2>(R.id.sticker_view_pager)
        stickerTypeAdapter = StickerTypeAdapter()
        viewPager.adapter = stickerTypeAdapter

        // 监听分类变化
        viewLifecycleOwner.lifecycleScope.launch {
            // The pair's first part holds one tab icon per page and its second part one view type
            // per page; item types are set and the adapter notified before the mediator is
            // rebuilt, so the new mediator sees the new page count. For example, second = [0, 1,
            // 2, 4] gives history, gallery, GIF and photo-lib pages.
            viewModel.getSpecialStickerFlow().collect { spaces ->
                val list = spaces.first

                stickerTypeAdapter?.itemTypes = spaces.second
                stickerTypeAdapter?.notifyDataSetChanged()
                tabMediator?.detach()
                // autoRefresh is false, so tabs are not rebuilt on adapter changes by themselves,
                // which is why a new mediator is attached on each emission; smoothScroll false
                // makes tab taps jump straight to the page.
                tabMediator =
                    TabLayoutMediator(tabLayout!!, viewPager, false, false) { tab, position ->
                        val space = list[position]
                        // A String is an icon path or URL, anything else a drawable resource id.
                        if (space is String) Glide.with(this@MyStickerDialogFragment).load(space)
                            .placeholder(R.drawable.loading_fail).into(TabIconTarget(tab)) else tab.setIcon(space as Int)
                        (tab.view as? ViewGroup)?.setOnHierarchyChangeListener(object :
                            ViewGroup.OnHierarchyChangeListener {
                            override fun onChildViewAdded(parent: View?, child: View?) {
                                // Applies to the label as soon as the TabLayout adds it to the tab
                                // view, so long group names stay on one line.
                                if (child is TextView) child.setSingleLine()
                            }

                            override fun onChildViewRemoved(parent: View?, child: View?) {}
                        })
                    }

                tabMediator!!.attach()
                // Page i maps to StickerRepository.getStickers()[i - 2]; the first two pages map
                // to nothing because getOrNull returns null for negative indexes. With
                // selectedState "Cats" at sticker index 3, page 5 is selected. Without a break the
                // last match wins, and selectedState is kept, so later emissions select that page
                // again.
                if (selectedState != null) {
                    for (i in list.indices) {
                        if (StickerRepository.getStickers().getOrNull(i - 2)?.group_name == selectedState) {
                            viewPager.setCurrentItem(i, false)
                        }
                    }
                }
            }
        }

        // Each refresh emission recenters the currently selected tab, but only while the view
        // lifecycle is RESUMED; collection stops below RESUMED and restarts with the replayed
        // value.
        viewLifecycleOwner.lifecycleScope.launch {
            // 只在 RESUMED 生命周期执行滑动，避免后台状态异常
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                refreshFlow.collect {
                    if (selecting) return@collect
                    val tabs = tabLayout ?: return@collect
                    scrollToTab(tabs.selectedTabPosition)
                }
            }
        }
        // A user or programmatic selection logs and then centers the chosen tab; this launch uses
        // the fragment's lifecycleScope, not the view lifecycle's.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (selecting) return
                val position = tab.position
                AdLogger.Instance.log()
                lifecycleScope.launch {
                    // 让选中的标签滚动到中间
                    scrollToTab(position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // setTabPadding has an empty body, so this call changes nothing.
        setTabPadding(tabLayout, DensityUtils.dp2px(context, 12f))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
    }

    /**
     * Centers a tab by putting its midpoint at the middle of the strip. Example: tab left 500, tab
     * width 100, strip width 400 gives 500 - (400 - 100) / 2 = 350, so the tab is shown at
     * 150..250 of the 400-pixel strip. HorizontalScrollView.scrollTo clamps the value, so negative
     * targets for the first tabs become 0.
     */
    internal fun scrollToTab(position: Int) {
        val tab = tabLayout!!.getTabAt(position) ?: return
        val tabView = tab.view
        val tabLeft = tabView.left
        val tabWidth = tabView.width
        val tabLayoutWidth = tabLayout!!.width

        // 计算目标滚动位置
        val targetScrollX = tabLeft - (tabLayoutWidth - tabWidth) / 2
        tabLayout!!.scrollTo(targetScrollX, 0)
    }

    private fun setTabPadding(tabLayout: TabLayout?, padding: Int) {
    }

    /**
     * The insert runs on Dispatchers.IO while the event is posted at once, so subscribers can
     * receive the event before the row is written.
     */
    private fun addStickerToGallery(gallery: StickerGalleryData) {
        // 在IO线程进行数据库操作
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            ProjectRepository.insertStickerGallery(gallery)
        }
        AppBus.getInstance().post(StickerSelectedEvent(gallery))
    }

    /**
     * Returns the same dp_240 height for every configuration, so rotation does not resize the
     * sheet.
     */
    override fun getSheetHeight(newConfig: Configuration): Int =
        resources.getDimension(R.dimen.dp_240).toInt()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result = super.onCreateDialog(savedInstanceState)
        result.window?.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        return result
    }

    /**
     * Registers both result launchers; they are used only after user clicks, which come after this
     * call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "state" payload makes each bound page recheck its download state through the payload
        // branch of onBindViewHolder, without a full rebind.
        storeLauncher = registerForActivityResult(StickerStoreActivity.StickerStoreContact()) { selectedState ->
            val adapter = stickerTypeAdapter
            if (adapter != null) {
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "state")
            }
            if (selectedState != null) {
                this@MyStickerDialogFragment.selectedState = selectedState
            }
        }

        photoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // The !! throws if a RESULT_OK result comes without an Intent; a missing path
                // extra just ends the callback.
                val data = activityResult.data!!
                val selectedPath = data.getStringExtra("sticker_photo_path")
                if (selectedPath == null) {
                    return@registerForActivityResult
                }
                // The extension test ignores case: "a.GIF" and "a.gif" both count as GIF, while
                // "a.png" does not.
                val isGif = selectedPath.lowercase(Locale.getDefault()).endsWith(".gif")
                // 插入数据库
                val galleryData = StickerGalleryData(
                    selectedPath,
                    isGif,
                    0,
                    true,
                    Date()
                )

                // Same write-then-announce order as addStickerToGallery: the event does not wait
                // for the insert.
                lifecycleScope.launch(Dispatchers.IO) {
                    ProjectRepository.insertStickerGallery(galleryData)
                }
                AppBus.getInstance().post(
                    StickerSelectedEvent(galleryData)
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * One page per itemTypes entry, and each page's view type is that entry. The two pools are
     * shared by the inner grids of the same page kind (primary for photo-lib pages, secondary for
     * GIF pages), so item views are reused across pages.
     */
    inner class StickerTypeAdapter : RecyclerView.Adapter<StickerTypeAdapter.ViewHolder>() {
        /**
         * One ConfigHolder shared as the listener of every GIF page's StickerDownloadAdapter.
         */
        private val helper = ConfigHolder()

        val primaryPool = RecyclerView.RecycledViewPool()
        val secondaryPool = RecyclerView.RecycledViewPool()

        var itemTypes = intArrayOf()

        override fun getItemCount() = itemTypes.size

        override fun getItemViewType(position: Int): Int = itemTypes[position]

        /**
         * Types 0 and 3 inflate the same layout but get different holders; any other value,
         * including negatives, gives a photo-lib page.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_history_sticker_layout, parent, false)
                    HistoryStickerHolder(view)
                }

                1 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_gallery_sticker_layout, parent, false)
                    GalleryStickerHolder(view)
                }

                2 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_sticker_gif_layout, parent, false)
                    PagStickerHolder(view)
                }

                3 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fragment_history_sticker_layout, parent, false)
                    LocalStickerHolder(view)
                }

                else -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_sticker_download_pager, parent, false)
                    PhotoLibStickerHolder(view)
                }
            }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * A "state" payload only refreshes download state and skips bind. An empty payload list
         * falls through to the two-argument overload, which calls bind. Any other non-empty
         * payload does nothing.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            // "state" 表示只刷新下载状态
            if (payloads.contains("state")) {
                if (holder is PagStickerHolder) {
                    holder.downloadGif()
                } else if (holder is PhotoLibStickerHolder) {
                    holder.reloadItems()
                }
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        /**
         * Cancelling the job stops the page's load coroutine from touching a view that is about to
         * show other content; GIF pages also pause and clear their preview.
         */
        override fun onViewRecycled(holder: ViewHolder) {
            super.onViewRecycled(holder)
            holder.job?.cancel()
            if (holder is PagStickerHolder) {
                holder.stopPreview()
            }
        }

        /**
         * job holds the page's current load coroutine; each bind cancels the old one before
         * starting a new one.
         */
        abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var job: Job? = null
            abstract fun bind(position: Int)
        }

        /**
         * Shared by all GIF pages: a tapped frame is saved to the gallery on IO and posted as a
         * StickerSelectedEvent at once.
         */
        val itemCallback =
            StickerDownloadAdapter.StickerItemListener { uri ->
                lifecycleScope.launch(Dispatchers.IO) {
                    ProjectRepository.insertStickerGallery(StickerGalleryData(uri, true, 0, false, Date()))
                }
                AppBus.getInstance().post(
                    StickerSelectedEvent(uri, true, 0, false)
                )
            }

        /**
         * Same layout as LocalStickerHolder, but this one also shows an empty view when the list
         * has no items.
         */
        inner class HistoryStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding = FragmentHistoryStickerLayoutBinding.bind(itemView)
            val adapter: StickerAdapter = StickerAdapter(activity, emptyList())

            init {
                binding.historyStickerRecycler.layoutManager = GridLayoutManager(context, 5)
                binding.historyStickerRecycler.adapter = adapter
                adapter.setItemClickListener { galleryItem: StickerGalleryData? ->
                    if (galleryItem != null) {
                        this@MyStickerDialogFragment.addStickerToGallery(galleryItem)
                    }
                }

                // 设置空视图
                binding.historyStickerRecycler.setEmptyView(binding.emptyView)
            }

            /**
             * Ignores position, so every page of this type shows the same history; Main.immediate
             * starts the observation during bind when already on the main thread.
             */
            override fun bind(position: Int) {
                job?.cancel()
                job = this@MyStickerDialogFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    historyStickerObserve(this@MyStickerDialogFragment)
                }
            }
        }

        inner class LocalStickerHolder(itemView: View) : ViewHolder(itemView) {
            private val binding = FragmentHistoryStickerLayoutBinding.bind(itemView)
            val adapter: StickerAdapter = StickerAdapter(activity, emptyList())

            init {
                binding.historyStickerRecycler.layoutManager = GridLayoutManager(context, 5)
                binding.historyStickerRecycler.adapter = adapter
                adapter.setItemClickListener { galleryItem: StickerGalleryData? ->
                    if (galleryItem != null) {
                        this@MyStickerDialogFragment.addStickerToGallery(galleryItem)
                    }
                }
            }

            /**
             * Clearing the stickers first keeps the previous page's items from showing while the
             * new position loads.
             */
            override fun bind(position: Int) {
                job?.cancel()
                adapter.setStickers(emptyList())
                job = viewLifecycleOwner.lifecycleScope.launch {
                    LocalStickerLoadCoroutine(this@MyStickerDialogFragment, position, this@LocalStickerHolder)()
                }
            }
        }

        inner class GalleryStickerHolder(itemView: View) : ViewHolder(itemView) {

            private val binding = FragmentGalleryStickerLayoutBinding.bind(itemView)
            val adapter: StickerGalleryAdapter = StickerGalleryAdapter(activity)

            /**
             * Tapping the empty view opens the same single-pick photo selector as the first grid
             * item.
             */
            init {
                binding.rcStickerGallery.setEmptyView(binding.llEmpty)
                binding.llEmpty.setOnClickListener {
                    launchPhotoPicker()
                }

                binding.rcStickerGallery.layoutManager = GridLayoutManager(context, 5)
                binding.rcStickerGallery.adapter = adapter
                adapter.setListener { position, data ->
                    onItemClicked(position, data)
                }
                binding.rcStickerGallery.setEmptyView(binding.llEmpty)
            }

            /**
             * "photo_support_gif" and "single" are read by SelectPhotoActivity; its result comes
             * back to the photoLauncher callback registered in onViewCreated.
             */
            private fun launchPhotoPicker() {
                val intent = Intent(activity, SelectPhotoActivity::class.java)
                intent.putExtra("photo_support_gif", true)
                intent.putExtra("single", true)
                photoLauncher?.launch(intent)
            }

            /**
             * Position 0 opens the picker; other items are only posted as events, with no
             * repository insert, unlike addStickerToGallery.
             */
            private fun onItemClicked(position: Int, data: StickerGalleryData) {
                // 第一项用于打开相册选择
                if (position == 0) {
                    val intent = Intent(activity, SelectPhotoActivity::class.java)
                    intent.putExtra("photo_support_gif", true)
                    intent.putExtra("single", true)
                    photoLauncher?.launch(intent)
                    return
                }
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    AppBus.getInstance().post(StickerSelectedEvent(data))
                }
            }

            override fun bind(position: Int) {
                job?.cancel()
                job = this@MyStickerDialogFragment.viewLifecycleOwner.lifecycleScope.launch {
                    galleryStickerObserve(this@MyStickerDialogFragment)
                }
            }
        }

        /**
         * currentUrl names the content this holder shows; each async step checks it again after
         * suspending, and bind resets it first.
         */
        inner class PagStickerHolder(itemView: View) : ViewHolder(itemView) {

            /**
             * Marked volatile because download listener callbacks read it as well as the main
             * thread.
             */
            @Volatile
            internal var currentUrl: String? = null
            internal var stickerEntity: StickerGifEntity? = null
            val binding = FragmentStickerGifLayoutBinding.bind(itemView)
            private val adapter: StickerDownloadAdapter

            init {
                adapter = StickerDownloadAdapter(activity)
                binding.historyStickerRecycler.setRecycledViewPool(secondaryPool)
                binding.historyStickerRecycler.layoutManager = GridLayoutManager(context, 4)
                binding.historyStickerRecycler.adapter = adapter
                binding.historyStickerRecycler.setEmptyView(binding.flDownload)
                // Starts the download only when the bound entity's URL is still the current one,
                // so a tap on a rebound page cannot start the old page's download.
                binding.bpDownload.setOnClickListener {
                    val stickerEntity = stickerEntity
                    if (stickerEntity != null) {
                        val url = stickerEntity.url
                        if (url != null && currentUrl == url) {
                            viewLifecycleOwner.lifecycleScope.launch {
                                DownloadManager.download(url, listener)
                            }
                        }
                    }
                }
                adapter.setListener(helper)
                adapter.setItemListener(itemCallback)
            }

            /**
             * Unzips the downloaded file into DOWNLOAD_DIR/gif only when it exists and is a zip;
             * any exception is printed and swallowed, so callers see a failure only as an empty
             * result from listFrames.
             */
            internal fun cacheGif(gifPath: String?) {
                try {
                    val gifFile = File(DownloadManager.getDownloadPath(gifPath))
                    if (!gifFile.exists() || !ZipUtils.isZipFile(gifFile)) return
                    val destDir = DownloadManager.DOWNLOAD_DIR + File.separator + "gif"
                    ZipUtils.unzip(gifFile.absolutePath, destDir)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            /**
             * Returns full paths of the entries in entity.localPath; File.list returns null for a
             * missing or non-directory path, which gives an empty list. Names come in File.list
             * order and are not sorted.
             */
            private fun listFrames(entity: StickerGifEntity): List<String> {
                val localPath = entity.localPath
                val names = File(localPath).list() ?: return emptyList()
                val frames = ArrayList<String>(names.size)
                for (name in names) {
                    frames.add(localPath + File.separator + name)
                }
                return frames
            }

            fun setStickerEntity(stickerEntity: StickerGifEntity?) {
                this.stickerEntity = stickerEntity
            }

            /**
             * Called for the "state" payload; reloads only when the entity still matches
             * currentUrl.
             */
            fun downloadGif() {
                val stickerEntity = stickerEntity
                if (stickerEntity != null) {
                    val url = stickerEntity.url
                    if (url != null && currentUrl == url) {
                        lifecycleScope.launch(Dispatchers.Main.immediate) {
                            loadGifFrames(url)
                        }
                    }
                }
            }

            /**
             * Flow: read the download state on IO; if it is 3, list frames, unzipping once when
             * none are found; then show frames or reset the button. Otherwise attach the listener
             * for state 2, fetch the preview icon if a path exists, and play it. Example: state 3
             * with an empty folder triggers cacheGif, and if listing is still empty, the button
             * returns to state 0.
             */
            suspend fun loadGifFrames(url: String?) {
                val entity = stickerEntity ?: return
                if (entity.url != url) {
                    return
                }
                val state = withContext(Dispatchers.IO) {
                    DownloadManager.getDownloadState(url)
                }

                var files: List<String> = emptyList()
                // 3 表示已下载完成
                if (state == 3) {
                    files = withContext(Dispatchers.IO) {
                        val frames = listFrames(entity)
                        if (frames.isNotEmpty()) {
                            frames
                        } else {
                            // NonCancellable lets the unzip finish even if collectLatest or
                            // recycling cancels this coroutine meanwhile.
                            withContext(NonCancellable) {
                                cacheGif(url)
                            }
                            listFrames(entity)
                        }
                    }
                }
                // The holder may have been rebound while the IO work ran; a mismatch drops the
                // result.
                if (currentUrl != url) {
                    return
                }
                binding.bpDownload.state = state
                if (state == 3) {
                    if (files.isEmpty()) {
                        binding.bpDownload.state = 0
                    } else {
                        adapter.setStickers(files)
                        stopPreview()
                    }
                    return
                }
                if (state == 2) {
                    // Status 2 attaches this holder's listener to the running download, so its
                    // progress reaches this page.
                    DownloadManager.addListener(url, listener)
                }
                if (entity.path == null) {
                    return
                }
                withContext(Dispatchers.IO) {
                    PreviewIconDownloadCoroutine(entity).download()
                }
                // Checked again because the preview download suspends and the holder may be
                // rebound meanwhile.
                if (currentUrl != url) {
                    return
                }
                playPreview()
            }

            /**
             * One listener per holder, so callbacks for another URL are dropped by comparing with
             * currentUrl.
             */
            val listener: DownloadListener = object : DownloadListener {
                override fun onDownloadProgress(url: String?, current: Long, total: Long) {
                    if (url == null || url != currentUrl) return
                    binding.bpDownload.state = 2
                    // current * 100 is computed as a Long and then divided as a float: 512 of 2048
                    // bytes gives 25.0; with total 0 the float division gives Infinity or NaN
                    // instead of throwing.
                    binding.bpDownload.setProgress((current * 100).toFloat() / total)
                }

                override fun onDownloadStart(url: String?) {
                    if (url == null || url != currentUrl) return
                    binding.bpDownload.state = 2
                    binding.bpDownload.setProgress(0f)
                }

                // Success unzips on IO for any URL, then loadGifFrames, which returns at once
                // unless the URL still matches the bound entity. Other results reset the button
                // and notify adDialog, but only for the current URL.
                override fun onDownloadEnd(url: String?, result: Int) {
                    if (url == null) return
                    if (result == 0) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            cacheGif(url)
                            withContext(Dispatchers.Main) {
                                loadGifFrames(url)
                            }
                        }
                    } else {
                        if (url != currentUrl) return
                        binding.bpDownload.state = 0
                        adDialog.onDownloadEnd(url, result)
                    }
                }
            }

            /**
             * The !! relies on being called from loadGifFrames after the entity was checked; the
             * preview is loaded from the local copy of previewIcon.
             */
            fun playPreview() {
                val entity = stickerEntity!!
                binding.ivPreview.setPath(DownloadManager.getLocalPath(entity.previewIcon))
                binding.ivPreview.setRepeatCount(-1)
                binding.ivPreview.play()
            }

            fun stopPreview() {
                binding.ivPreview.pause()
                binding.ivPreview.setPath(null)
            }

            /**
             * Resetting currentUrl before anything else makes callbacks for the previous entity
             * no-ops. collectLatest cancels an unfinished loadGifFrames when a new entity arrives,
             * and a null or non-StickerGifEntity emission leaves the button at state 0.
             */
            override fun bind(position: Int) {
                currentUrl = null
                job?.cancel()
                AdLogger.Instance.log()
                adapter.setStickers(emptyList<String>())
                stopPreview()
                job = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    viewModel
                        .getStickerDataFlow(position)
                        .collectLatest { stickerGifEntities ->
                            val entity = stickerGifEntities as? StickerGifEntity
                            setStickerEntity(entity)
                            currentUrl = entity?.url
                            if (entity != null) {
                                loadGifFrames(entity.url)
                            } else {
                                binding.bpDownload.state = 0
                            }
                        }
                }
            }
        }

        /**
         * Photo-lib page: currentName plays the role currentUrl plays for GIF pages, and every
         * callback and status load compares it with the name it started for.
         */
        inner class PhotoLibStickerHolder(itemView: View) :
            ViewHolder(itemView) {
            val binding: LayoutStickerDownloadPagerBinding = LayoutStickerDownloadPagerBinding.bind(itemView)
            val adapter: PhotoLibStickerFragment.DownloadStickerAdapter =
                PhotoLibStickerFragment.DownloadStickerAdapter(activity as BaseActivity)
            var items: List<String> = emptyList()
            var selectedItems: List<String> = emptyList()
            @JvmField var group: ResourceBean.GroupBean? = null
            var resourceKey: String? = null
            private var downloadDialog: DialogResourceDownload? = null

            @Volatile
            var currentName: String? = null

            init {
                binding.stickerList.setRecycledViewPool(primaryPool)
                // Acts only when the button is in state 0, and shows a toast instead of
                // downloading when there is no network.
                binding.downloadBtn.setOnClickListener {
                    if (binding.downloadBtn.state == 0) {
                        if (!NetworkUtils.isConnected((activity as BaseActivity).applicationContext)) {
                            ToastUtils.show(activity, R.string.p_network_request_exception, 500)
                        } else {
                            downloadGroup()
                        }
                    }
                }
                binding.stickerList.setHasFixedSize(true)
                binding.stickerList.layoutManager = GridLayoutManager(activity, 4)
                binding.stickerList.adapter = adapter
            }

            fun setGroup(group: ResourceBean.GroupBean?) {
                this.group = group
            }

            /**
             * Returns unless the group still matches currentName. selectedItems is read before the
             * download and shown on success; items is copied into batch so later changes to items
             * do not alter the request. adDialog is shown and keyed by the group name.
             */
            fun downloadGroup() {
                val group = group ?: return
                val name = group.group_name ?: return
                if (currentName != name) return
                val snapshot = selectedItems
                binding.downloadBtn.setProgress(0f)
                val batch = ArrayList(items)
                adDialog.show()
                adDialog.downloadUrl = name
                ResourceDownloader.download(
                    name, batch, resourceKey,
                    object : DownloadListener {
                        override fun onDownloadProgress(url: String, current: Long, total: Long) {
                            if (currentName != name) return
                            // Example: 3 of 4 units gives 0.75 * 100 = 75.
                            val progress = current.toFloat() / total * 100
                            adDialog.onDownloadProgress(url, current, total)
                            binding.downloadBtn.setProgress(progress)
                            if (downloadDialog != null && downloadDialog!!.isVisible) downloadDialog!!.onDownloadProgress(
                                url,
                                current,
                                total
                            )
                        }

                        override fun onDownloadStart(url: String) {
                            if (currentName != name) return
                            adDialog.onDownloadStart(url)
                            if (downloadDialog != null && downloadDialog!!.isVisible) downloadDialog!!.onDownloadStart(
                                url
                            )
                        }

                        // Result 0 hides the button and lists the snapshot as downloaded, 1 shows
                        // a failure toast and 2 reports an unzip failure; the adapter is refreshed
                        // and the dialogs are notified for every result.
                        override fun onDownloadEnd(url: String, downloadState: Int) {
                            if (currentName != name) return
                            adDialog.onDownloadEnd(url, downloadState)
                            adapter.notifyDataSetChanged()
                            when (downloadState) {
                                0 -> {
                                    binding.downloadBtn.visibility = View.GONE
                                    adapter.setItems(snapshot, true)
                                }

                                1 -> {
                                    ToastUtils.show(activity, R.string.p_download_failed, 500)
                                }

                                2 -> {
                                    DownloadManager.onUnzipFailed(activity)
                                }
                            }
                            if (downloadDialog != null && downloadDialog!!.isVisible) downloadDialog!!.onDownloadEnd(
                                url,
                                downloadState
                            )
                        }
                    }
                )
            }

            /**
             * Used by the "state" payload; items is read now, so the status check uses the list as
             * of this call.
             */
            fun reloadItems() {
                val g = group ?: return
                val name = g.group_name ?: return
                if (currentName != name) return
                val currList = items
                lifecycleScope.launch(Dispatchers.Main.immediate) {
                    loadItems(currList, name)
                }
            }

            /**
             * Checks currentName both before and after the IO status query, because the holder may
             * be rebound during it. Status 3 shows the downloaded selectedItems; status 2 calls
             * downloadGroup, which shows adDialog and passes a new listener; statuses 0, 1 and
             * unknown values keep the download button visible.
             */
            suspend fun loadItems(currList: List<String>, name: String?) {
                if (currentName != name) return

                val key = resourceKey
                val localSnap = selectedItems

                val state: Int = withContext(Dispatchers.IO) {
                    ResourceDownloader.getStatus(name, currList, key)
                }
                if (currentName != name) return

                when (state) {
                    0 -> {
                        binding.downloadBtn.visibility = View.VISIBLE
                        adapter.setItems(currList, false)
                        binding.downloadBtn.setState(0)
                    }

                    1 -> {
                        binding.downloadBtn.visibility = View.VISIBLE
                        adapter.setItems(currList, false)
                        binding.downloadBtn.setProgress(0f)
                    }

                    2 -> {
                        binding.downloadBtn.visibility = View.VISIBLE
                        adapter.setItems(currList, false)
                        downloadGroup()
                    }

                    3 -> {
                        binding.downloadBtn.visibility = View.GONE
                        adapter.setItems(localSnap, true)
                    }

                    else -> {
                        binding.downloadBtn.visibility = View.VISIBLE
                        adapter.setItems(currList, false)
                        binding.downloadBtn.setState(0)
                    }
                }

            }

            /**
             * Resets currentName and clears the grid before loading, so the previous group's
             * callbacks are ignored and its items are not shown. The shop lookup runs on IO
             * through flowOn; with no matching group the button is shown in state 0; otherwise the
             * first match is passed to GroupLoadCoroutine.
             */
            override fun bind(position: Int) {
                currentName = null
                job?.cancel()
                adapter.setItems(emptyList(), false)
                job = this@MyStickerDialogFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    viewModel.getStickerDataFlow(position)
                        // The page's online group is the shop group of the same name.
                        .map { entity -> ResourceLoader.loadResourceBean(requireContext()).stickers
                            .filter { it.group_name == (entity as StickerGifEntity).group_name } }
                        .flowOn(Dispatchers.IO)
                        .collectLatest { groups ->
                            if (groups.isEmpty()) {
                                binding.downloadBtn.visibility = View.VISIBLE
                                binding.downloadBtn.setState(0)
                                return@collectLatest
                            }
                            GroupLoadCoroutine(this@PhotoLibStickerHolder).load(groups[0])
                        }
                }
            }
        }
    }

    /**
     * Walks up the parent chain until it finds an EditStickerFragment. Example: inside an
     * EditStickerFragment nested in another fragment, the view model is scoped to that
     * EditStickerFragment; with no such ancestor it is scoped to the activity.
     */
    private fun obtainViewModel(fragment: Fragment): StickerViewModel {
        var host = fragment.parentFragment
        while (host != null && host !is EditStickerFragment) {
            host = host.parentFragment
        }
        return if (host == null) {
            ViewModelProvider(fragment.requireActivity()).get(StickerViewModel::class.java)
        } else {
            ViewModelProvider(host).get(StickerViewModel::class.java)
        }
    }
}
