/*
 * Shows paged media entries in one RecyclerView that can switch between two adapter and
 * layout-manager pairs, both adapters wrapping a single MediaAdapterProxy that holds the data, the
 * per-date selected counts and the click listener. initViews builds both pairs and picks the
 * starting one from a stored preference. It also feeds the view model's media triple into the
 * proxy and asks for more when the list reaches its end. Two preference flows change scale type
 * and span count on the live list. Playback callbacks and the public refresh methods then notify
 * whichever adapter is current, and some of them defer the work with post while the list is
 * scrolling or laying out. Taps become bus events carrying the entity and its position in the
 * window.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaEvent
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.activity.IPermissionDeal
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectSingleItemActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.adapter.GridMediaAdapter
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMediaLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.BottomSheetAlphaDecoration
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.selection.HeaderViewHolder
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup

import app.util2.AdLogger
import common.hasData
import common.hasItems
import common.isFileValid

import app.dimen.DimensionUtil
import app.dimen.VideoThemeConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.drop

import photo.music.video.maker.slideshow.R

import toast.ToastUtils

class VideoFragment : ViewBindingFragment<FragmentMediaLayoutBinding>(), PlaybackControlListener {
    /**
     * gridManager is paired with recyclerAdapter and is the only manager given the sectioned
     * span-size lookup, while altGridManager is paired with gridAdapter.
     */
    private var gridManager: GridLayoutManager? = null
    private var altGridManager: GridLayoutManager? = null
    private var activeLayoutManager: GridLayoutManager? = null
    private var gridAdapter: GridMediaAdapter? = null
    private var recyclerAdapter: MediaRecyclerAdapter? = null
    /**
     * Compared by identity with gridAdapter in onIndexChanged, so it must hold the exact adapter
     * instance, never a copy.
     */
    private var currentAdapter: RecyclerView.Adapter<*>? = null
    private var mediaAdapterProxy: MediaAdapterProxy? = null
    lateinit var viewModel: LoadMediaViewModel
    /**
     * Read once in initViews, where the proxy gets setSingleMode(!selectMode), so it must be set
     * before the view is created.
     */
    private var selectMode = false
    /**
     * Set by onDone and applied in initViews, so a flag set earlier still reaches a
     * recyclerAdapter built for a later view.
     */
    private var selectAllFlag = false
    private var checkable = false
    private val FragmentMediaLayoutBinding.recyclerView get() = mediaRecycler
    private val FragmentMediaLayoutBinding.emptyView get() = noDataTip

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMediaLayoutBinding.inflate(inflater)

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    /**
     * Only recyclerAdapter enters selection mode here; gridAdapter is not told.
     */
    override fun onDone() {
        selectAllFlag = true
        recyclerAdapter?.setSelectionMode(true)
    }

    override fun onFinish() {
        activeLayoutManager?.scrollToPosition(0)
    }

    /**
     * Index 0 keeps or picks recyclerAdapter with gridManager, index 1 keeps or picks gridAdapter
     * with altGridManager, and any other index swaps pairs. Example: index 2 while gridAdapter is
     * current switches to recyclerAdapter.
     */
    override fun onIndexChanged(index: Int) {
        if (currentAdapter === gridAdapter) {
            if (index == 1) return
            currentAdapter = recyclerAdapter
            activeLayoutManager = gridManager
        } else {
            if (index == 0) return
            currentAdapter = gridAdapter
            activeLayoutManager = altGridManager
        }
        // Setting both adapter and manager together re-attaches the list, so the pair never gets
        // out of step.
        binding.recyclerView.adapter = currentAdapter
        binding.recyclerView.layoutManager = activeLayoutManager
    }

    override fun onCancel() {
        currentAdapter?.notifyDataSetChanged()
    }

    override fun onPlay() {
        // Resets each date's count to zero but keeps the keys, unlike onSelectionReset, which
        // empties the map.
        mediaAdapterProxy?.selectedCountByDate?.let { map ->
            for (key in map.keys) map[key] = 0
        }
    }

    fun onMediaClicked(view: View, mediaItem: MediaEntity) {
        // getLocationInWindow fills the array as x then y, so the event carries the tapped view's
        // window position.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        AppBus.getInstance().handler(AddClipEvent(mediaItem, location))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUpdate(date: String, clickType: Int, dateSelected: Boolean) {
        // Clicks of type 1 are ignored. A date missing from the map counts as 0, so selecting it
        // stores 1, and unselecting a date at 2 stores 1.
        if (clickType == 1) return
        // The proxy is created in initViews, so this callback must not arrive before the view is
        // set up.
        val currentCount = mediaAdapterProxy!!.selectedCountByDate[date] ?: 0
        if (dateSelected) {
            AdLogger.log()
            mediaAdapterProxy!!.selectedCountByDate[date] = currentCount + 1
        } else {
            AdLogger.log()
            mediaAdapterProxy!!.selectedCountByDate[date] = currentCount - 1
        }
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        initViews()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initViews() {
        // Scoped to the host activity, so every fragment of that activity using the same class
        // gets the same view model.
        viewModel = ViewModelProvider(baseActivity)[LoadMediaViewModel::class.java]
        val spanCount = VideoThemeConfig.getSavedIndex()
        gridManager = GridLayoutManagerNoAnimate(context, spanCount)
        gridManager!!.isItemPrefetchEnabled = true
        // Prefetches two rows, for example 8 items when the saved span count is 4.
        gridManager!!.initialPrefetchItemCount = spanCount * 2
        activeLayoutManager = gridManager
        altGridManager = GridLayoutManagerNoAnimate(context, spanCount)
        altGridManager!!.isItemPrefetchEnabled = true
        altGridManager!!.initialPrefetchItemCount = spanCount * 2
        mediaAdapterProxy = MediaAdapterProxy(context)
        // The same argument 2 is passed to getPage, requestPage and fetchPage. An empty first page
        // leaves the proxy's data untouched.
        val data = viewModel.getPage(2)
        if (data.hasData()) {
            mediaAdapterProxy!!.setData(data)
        }
        if (activity is SelectClipActivity) {
            mediaAdapterProxy!!.updateDuration = (activity as SelectClipActivity?)!!.isAddClipMode()
        }
        mediaAdapterProxy!!.setSingleMode(!selectMode)
        // Outside trim mode the empty-state view is lifted 184 dp from the bottom.
        if (!mediaAdapterProxy!!.isTrimMode()) {
            val layoutParams =
                binding.emptyView.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = DimensionUtil.dpToPx(184f)
            binding.emptyView.layoutParams = layoutParams
        }
        // Both adapters share one proxy, so switching pairs keeps the same data and selection
        // without reloading.
        gridAdapter = GridMediaAdapter(mediaAdapterProxy!!)
        recyclerAdapter = MediaRecyclerAdapter(mediaAdapterProxy)
        currentAdapter = recyclerAdapter
        // Value 1 starts on gridAdapter with altGridManager; any other value keeps recyclerAdapter
        // with gridManager.
        if (SharedPreferencesUtil.threeFlow.value == 1) {
            currentAdapter = gridAdapter
            activeLayoutManager = altGridManager
        }
        // altGridManager keeps GridLayoutManager's default lookup of one span per item.
        gridManager?.setSpanSizeLookup(SectionedSpanSizeLookup(recyclerAdapter, gridManager))
        binding.recyclerView.setLayoutManager(activeLayoutManager)

        binding.recyclerView.setEmptyView(binding.emptyView)
        // Caches four rows of off-screen views, for example 12 when the span count is 3.
        binding.recyclerView.setItemViewCacheSize(spanCount * 4)
        // Only when the "alpha" argument is true is a bottom decoration of dp_184 added.
        if (arguments?.getBoolean("alpha") == true) {
            val bottomSpace =
                resources.getDimension(R.dimen.dp_184).toInt()
            binding.recyclerView.addItemDecoration(BottomSheetAlphaDecoration(bottomSpace))
        }
        // In this host both click kinds check the file, then post an AddClipEvent. There is no
        // quick-tap guard and no onDateSelected override here.
        if (baseActivity is SelectSingleItemActivity) {

            mediaAdapterProxy!!.setItemClickListener(object : MediaAdapterProxy.ItemClickListener {
                override fun onItemClick(view: View, mediaItem: MediaEntity) {
                    if (!isFileValid(mediaItem.path)) {
                        ToastUtils.show(baseActivity, getString(R.string.can_not_import))
                    } else {
                   onMediaClicked(view, mediaItem)
                    }
                }

                override fun onItemSerialClick(view: View, mediaItem: MediaEntity, position: Int) {
                    if (!isFileValid(mediaItem.path)) {
                        ToastUtils.show(baseActivity, getString (R.string.can_not_import))
                    } else {
                        onMediaClicked(view, mediaItem)
                    }
                }

                override fun onAddClick() {
                    val activity = getBaseActivity(this@VideoFragment)
                    if (activity is IPermissionDeal) {
                        activity.requireLayoutCache()?.requestMediaPermissions()
                    }
                }
            })
        } else {
            mediaAdapterProxy!!.setItemClickListener(object : MediaAdapterProxy.ItemClickListener {
                override fun onItemClick(view: View, mediaItem: MediaEntity) {
                    // A tap that AndroidUtil2.isQuickTap reports as quick is dropped before any
                    // check.
                    if (AndroidUtil2.isQuickTap()) {
                        return
                    }
                    if (!isFileValid(mediaItem.path)) {
                        ToastUtils.show(baseActivity, getString(R.string.can_not_import))
                    } else {
                        onMediaClicked(view, mediaItem)
                    }
                }

                override fun onItemSerialClick(view: View, mediaItem: MediaEntity, position: Int) {
                    // The file check applies only when the host is VideoTrimActivity; in other
                    // hosts every serial click goes on to select the entity.
                    if (baseActivity is VideoTrimActivity && !isFileValid(mediaItem.path)) {
                        ToastUtils.show(baseActivity, getString(R.string.can_not_import))
                    } else {
                        val location = IntArray(2)
                        view.getLocationInWindow(location)
                        // The entity becomes the current one first, and getCurrentClip must then
                        // be non-null. Its rotation is loaded on this thread before
                        // MediaSelectEvent is posted.
                        DraftRepository.setCurrentEntity(mediaItem)
                        val entity = DraftRepository.getCurrentClip()
                        entity!!.loadRotationCurrentThread()
                        AppBus.getInstance().handler(
                            MediaSelectEvent(
                                mediaItem,
                                location,
                                position
                            )
                        )
                    }
                }

                // Relays a date header's select or unselect to the bus as a MediaEvent.
                override fun onDateSelected(selectDate: String, isSelect: Boolean) {
                    AppBus.getInstance().handler(MediaEvent(selectDate, isSelect))
                }
                override fun onAddClick() {
                    val activity = getBaseActivity(this@VideoFragment)
                    if (activity is IPermissionDeal) {
                        activity.requireLayoutCache()?.requestMediaPermissions()
                    }
                }
            })
        }
        // With change animations off, notifyItemChanged calls such as those carrying the "select"
        // payload redraw items without the cross-fade; the cast assumes the list has an animator.
        val defaultItemAnimator =
            binding.recyclerView.itemAnimator as SimpleItemAnimator?
        defaultItemAnimator!!.supportsChangeAnimations = false
        binding.recyclerView.adapter = currentAdapter
        // Applies a selectAllFlag that onDone may have set before this view existed.
        recyclerAdapter!!.setSelectionMode(selectAllFlag)
        // Triple holds a string list, whose emptiness drives updateEmptyState, a map from key to
        // entities, and a flat entity list, all handed to the proxy.
        viewModel.mediaData.observe(
            viewLifecycleOwner
        ) { data2: Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>> ->
            if (binding.recyclerView.scrollState == 0 || !binding.recyclerView.isComputingLayout) try {
                mediaAdapterProxy!!.updateData(
                    data2.first,
                    data2.second,
                    data2.third
                )
                // For recyclerAdapter the adapter and manager are set again to force a full
                // rebind; any other adapter only gets notifyDataSetChanged.
                if (currentAdapter is MediaRecyclerAdapter) {
                    binding.recyclerView.adapter = currentAdapter
                    binding.recyclerView.layoutManager = activeLayoutManager
                } else currentAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Extent plus offset reaching range means the last pixel is shown, for example
                // 1000 + 4000 >= 5000. More is requested only on a downward scroll, while no
                // loading dialog shows and the view model is not already loading.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                    && !baseActivity.isLoadingShowing()
                ) {
                    if (viewModel.isLoading) return
                    if (dy > 0) {
                        viewModel.requestPage(2)
                    }
                }
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            // drop(1) skips the first value the flow emits on collection, so only later changes
            // act.
            SharedPreferencesUtil.oneFlow
                .drop(1)
                .collect {
                    // Any value other than CENTER_CROP's ordinal is treated as CENTER_INSIDE.
                    val type = if (it == ImageView.ScaleType.CENTER_CROP.ordinal) {
                        ImageView.ScaleType.CENTER_CROP.ordinal
                    } else {
                        ImageView.ScaleType.CENTER_INSIDE.ordinal
                    }
                    mediaAdapterProxy?.setScaleType(type)
                    // The "scale_type" payload lets the adapter rebind items partially over the
                    // whole range.
                    currentAdapter?.notifyItemRangeChanged(
                        0,
                        currentAdapter?.itemCount ?: 0, "scale_type"
                    )
                }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            SharedPreferencesUtil.twoFlow
                .drop(1)
                .collect {
                    val spanCount = it
                    // Both managers take the new count, so a later pair switch shows the same
                    // number of columns.
                    altGridManager?.spanCount = spanCount
                    gridManager?.spanCount = spanCount
                    currentAdapter?.notifyItemRangeChanged(
                        0,
                        currentAdapter?.itemCount ?: 0, "span_count"
                    )
                }
        }
    }

    /**
     * Walks only the attached children of the active manager. Headers met before the match are
     * refreshed, and the first holder with the id is notified before the loop stops. Any child
     * that is not a header must be a MyViewHolder, or the cast throws.
     */
    fun notifyPositionChanged(id: Int) {
        if (activeLayoutManager == null) return
        for (i in 0 until activeLayoutManager!!.childCount) {
            val child = activeLayoutManager!!.getChildAt(i)
            val childViewHolder = binding.recyclerView.getChildViewHolder(child!!)
            if (childViewHolder is HeaderViewHolder) {
                recyclerAdapter!!.updateHeaderSelection(childViewHolder)
            } else {
                val holder = childViewHolder as MediaAdapterProxy.MyViewHolder
                if (holder.getMediaId() == id) {
                    val bindingAdapterPosition = holder.bindingAdapterPosition
                    // runOnUiThread runs at once on the main thread and otherwise posts; the
                    // position is taken before, so the lambda does not read the holder again.
                    requireActivity().runOnUiThread {
                        currentAdapter!!.notifyItemChanged(
                            bindingAdapterPosition
                        )
                    }
                    return
                }
            }
        }
    }

    /**
     * Same walk as notifyPositionChanged but matched by path and notified with the "select"
     * payload. Every non-MyViewHolder child must be a HeaderViewHolder.
     */
    override fun onSelect(path: String) {
        if (activeLayoutManager == null) return
        for (i in 0 until activeLayoutManager!!.childCount) {
            val child = activeLayoutManager!!.getChildAt(i)
            val childViewHolder = binding.recyclerView.getChildViewHolder(child!!)
            if (childViewHolder is MediaAdapterProxy.MyViewHolder) {
                val holder =  childViewHolder
                if (holder.mediaEntity.getPath() == path) {
                    val bindingAdapterPosition = holder.bindingAdapterPosition
                    requireActivity().runOnUiThread {
                        currentAdapter!!.notifyItemChanged(
                            bindingAdapterPosition,
                            "select"
                        )
                    }
                    return
                }
            } else {
                val holder =  childViewHolder as HeaderViewHolder
                recyclerAdapter!!.updateHeaderSelection(holder)
            }
        }
    }

    /**
     * Notifies at once only when the list is idle and not laying out; otherwise post runs it after
     * the current frame's work.
     */
    fun refreshSelection() {
        if (binding.recyclerView.scrollState == 0 && !binding.recyclerView.isComputingLayout) {
            refreshSelectionState()
        } else {
            binding.recyclerView.post { refreshSelectionDelayed() }
        }
    }

    fun refreshSections() {
        // Guards calls that arrive after the view is destroyed. The "sections" payload goes to
        // recyclerAdapter even when gridAdapter is current.
        if (!this.hasBinding()) return
        if (recyclerAdapter != null) {
            recyclerAdapter!!.notifyItemRangeChanged(
                0,
                recyclerAdapter!!.itemCount, "sections"
            )
        }
    }

    fun onSelectionReset() {
        // Counts are cleared even when there is no view, so they reset regardless of lifecycle
        // state.
        mediaAdapterProxy?.selectedCountByDate?.clear()
        if (!this.hasBinding()) return
        if (binding.recyclerView.scrollState == 0 && !binding.recyclerView.isComputingLayout) {
            refreshSections()
        } else {
            binding.recyclerView.post { refreshDelayed() }
        }
    }

    fun observeMedia(reset: Boolean) {
        lifecycleScope.launch {
            // The page loads on the IO dispatcher, and lifecycleScope resumes on the main thread.
            // A null currentAdapter means initViews has not run, so nothing is applied.
            val pageData = withContext(Dispatchers.IO){viewModel.fetchPage(2)}
            if (currentAdapter == null) return@launch
            // The data is applied unless the list is both scrolling and computing layout.
            if (binding.recyclerView.scrollState == 0 || !binding.recyclerView.isComputingLayout) {
                mediaAdapterProxy!!.setData(pageData)
                baseActivity?.runOnUiThread {
                    updateEmptyState(pageData)
                }
            }
        }

    }

    override fun onPageHidden() {
        // Hiding the page reloads the data through observeMedia.
        observeMedia(true)
    }


    // ─── Main-thread post helpers ────────────────────────────────────────────────

    private fun refreshDelayed() = refreshSections()

    private fun refreshSelectionDelayed() = refreshSelectionState()

    // ─── Adapter / UI helpers ────────────────────────────────────────────────────

    private fun updateEmptyState(pageData: Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>) {
        // Full rebind, then the empty-state view shows only when the triple's first list has no
        // items.
        currentAdapter!!.notifyDataSetChanged()
        binding.emptyView.visibility = if (pageData.first.hasItems()) View.GONE else View.VISIBLE
    }


    private fun refreshSelectionState() {
        // Rebinds every item of the current adapter with the "select" payload.
        currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount ?: 0, "select")
    }

    // ─── Lifecycle ───────────────────────────────────────────────────────────────

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the proxy's selection once the view is gone.
        mediaAdapterProxy?.deselectAll()
    }

    companion object {
        @JvmStatic
        fun getRecyclerAdapter(fragment: VideoFragment): RecyclerView.Adapter<*>? =
            fragment.currentAdapter

        @JvmStatic
        fun getGridManager(fragment: VideoFragment): GridLayoutManager? = fragment.gridManager

        @JvmStatic
        fun getBaseActivity(fragment: VideoFragment) = fragment.baseActivity

        @JvmStatic
        fun getAltGridManager(fragment: VideoFragment): GridLayoutManager? = fragment.altGridManager

        @JvmStatic
        fun getAdapterProxy(fragment: VideoFragment): MediaAdapterProxy? =
            fragment.mediaAdapterProxy
    }
}
