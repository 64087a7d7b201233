/*
 * Shows the device's photos (media type 1 of the activity-scoped view model) and turns taps on
 * them into bus events. The photos go into one MediaAdapterProxy, which both adapters draw from:
 * the day-sectioned MediaRecyclerAdapter pairs with gridManager, and the plain GridMediaAdapter
 * pairs with altGridManager, swapped by onIndexChanged. Per-date selection counts live in the
 * proxy's selectedCountByDate and change through onUpdate, onPlay and resetState. The setters for
 * single, GIF and section mode should run before initViews, which reads their fields once; the
 * public methods return early until initViews has set currentAdapter.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dimen.VideoThemeConfig
import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaEvent
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.activity.IPermissionDeal
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.GridMediaAdapter
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMediaLayoutBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.BottomSheetAlphaDecoration
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.selection.HeaderViewHolder
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup
import common.isFileValid
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

/**
 * The photo page of the pickers (media type 1 of [LoadMediaViewModel]): the photos of the device
 * in a day-sectioned list or a plain grid, tapping one posts the clip events the picker handles.
 * The video page is [VideoFragment].
 */
class PhotoFragment : ViewBindingFragment<FragmentMediaLayoutBinding>(), MediaPickerPage {
    /**
     * gridManager carries the sectioned span lookup and serves recyclerAdapter; altGridManager
     * serves gridAdapter. activeLayoutManager is whichever of the two is attached.
     */
    private var gridManager: GridLayoutManager? = null
    private var altGridManager: GridLayoutManager? = null
    private var activeLayoutManager: GridLayoutManager? = null
    private var gridAdapter: GridMediaAdapter? = null
    private var recyclerAdapter: MediaRecyclerAdapter? = null
    /**
     * Stays null until initViews, so the refresh and swap methods treat null as "view not built
     * yet" and return.
     */
    private var currentAdapter: RecyclerView.Adapter<*>? = null
    private var mediaAdapterProxy: MediaAdapterProxy? = null
    lateinit var viewModel: LoadMediaViewModel

    /** Many photos can be picked (numbered cells); false picks one. */
    private var selectMode = true
    /**
     * Set by onDone and also handed to recyclerAdapter in initViews, so a call that comes before
     * the view exists still takes effect.
     */
    private var selectAllFlag = false
    private var supportGif = false
    private var sectionMode = false

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMediaLayoutBinding.inflate(inflater)

    fun setSingleSelect(single: Boolean) {
        // Stored inverted; before initViews the proxy is null and initViews applies the stored
        // value instead.
        selectMode = !single
        mediaAdapterProxy?.setSingleMode(single)
    }

    /** Hidden selection shows plain cells without the numbered selection mark. */
    fun setSelectionHidden(hidden: Boolean) {
        setSingleSelect(hidden)
    }

    /** Starts on the day-sectioned list whatever the saved show type is. */
    fun setSectionMode(section: Boolean) {
        sectionMode = section
    }

    /** GIF files can be picked only when the caller asks for them. */
    fun setSupportGif(support: Boolean) {
        supportGif = support
    }

    override fun setMakeVideoMode() {
        setSingleSelect(false)
    }

    /** Show type 1 is the plain grid; any other value the day-sectioned list. */
    fun changeShowType(type: Int) {
        onIndexChanged(type)
    }

    override fun onDone() {
        selectAllFlag = true
        recyclerAdapter?.setSelectionMode(true)
    }

    override fun onFinish() {
        activeLayoutManager?.scrollToPosition(0)
    }

    /**
     * Index 1 means the plain grid; any other index means the sectioned list. A swap happens only
     * when the index disagrees with the attached adapter: with recyclerAdapter attached, 1
     * switches to gridAdapter and altGridManager, while 0 or 2 changes nothing.
     */
    override fun onIndexChanged(i: Int) {
        if (currentAdapter == null) return
        if (currentAdapter === gridAdapter) {
            if (i == 1) return
            currentAdapter = recyclerAdapter
            activeLayoutManager = gridManager
        } else {
            if (i != 1) return
            currentAdapter = gridAdapter
            activeLayoutManager = altGridManager
        }
        binding.mediaRecycler.adapter = currentAdapter
        binding.mediaRecycler.layoutManager = activeLayoutManager
    }

    override fun onCancel() {
        currentAdapter?.notifyDataSetChanged()
    }

    /**
     * Each date keeps its key but its count goes back to 0.
     */
    override fun onPlay() {
        mediaAdapterProxy?.selectedCountByDate?.let { map ->
            for (key in map.keys) map[key] = 0
        }
    }

    override fun onUpdate(path: String, position: Int, drop: Boolean) {
        // Position carries the media type here, so video (2) never touches the photo counts.
        if (position == 2) return
        val proxy = mediaAdapterProxy ?: return
        val currentCount = proxy.selectedCountByDate[path] ?: 0
        // A missing date counts as 0, so a first selection gives 1, and a count of 3 with drop
        // false gives 2.
        proxy.selectedCountByDate[path] = if (drop) currentCount + 1 else currentCount - 1
    }

    override fun notifyDateSelected(date: String, mediaType: Int, selected: Boolean) {
        onUpdate(date, mediaType, selected)
    }

    /**
     * An invalid file is refused first. A ".gif" or ".GIF" path passes only when supportGif is
     * set.
     */
    private fun isPickable(mediaItem: MediaEntity): Boolean {
        if (!isFileValid(mediaItem.path)) return false
        return supportGif || !mediaItem.path.orEmpty().endsWith(".gif", ignoreCase = true)
    }

    private fun onMediaClicked(view: View, mediaItem: MediaEntity) {
        val location = IntArray(2)
        // The cell's window position goes with the event.
        view.getLocationInWindow(location)
        AppBus.getInstance().handler(AddClipEvent(mediaItem, location))
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        initViews()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initViews() {
        // Scoped to the activity, so every fragment of that activity asking for this class shares
        // the same loaded media.
        viewModel = ViewModelProvider(mActivity)[LoadMediaViewModel::class.java]
        val spanCount = VideoThemeConfig.getSavedIndex()
        gridManager = GridLayoutManagerNoAnimate(context, spanCount)
        // Prefetches two rows of spanCount cells.
        gridManager!!.initialPrefetchItemCount = spanCount * 2
        altGridManager = GridLayoutManagerNoAnimate(context, spanCount)
        altGridManager!!.initialPrefetchItemCount = spanCount * 2
        activeLayoutManager = gridManager
        mediaAdapterProxy = MediaAdapterProxy(context)
        // Needs viewModel set; it fills the proxy before the adapters that wrap it are built.
        bindPhotos()
        if (activity is SelectClipActivity) {
            // The duration flag is set only inside SelectClipActivity; elsewhere the proxy keeps
            // its own default.
            mediaAdapterProxy!!.updateDuration = (activity as SelectClipActivity).isAddClipMode()
        }
        mediaAdapterProxy!!.setSingleMode(!selectMode)
        gridAdapter = GridMediaAdapter(mediaAdapterProxy!!)
        recyclerAdapter = MediaRecyclerAdapter(mediaAdapterProxy)
        currentAdapter = recyclerAdapter
        // sectionMode forces the sectioned list; otherwise a saved threeFlow value of 1 starts on
        // the plain grid.
        if (!sectionMode && SharedPreferencesUtil.threeFlow.value == 1) {
            currentAdapter = gridAdapter
            activeLayoutManager = altGridManager
        }
        // Only gridManager gets the lookup, since it is built on recyclerAdapter, the adapter that
        // gridManager serves.
        gridManager?.setSpanSizeLookup(SectionedSpanSizeLookup(recyclerAdapter, gridManager))
        binding.mediaRecycler.setLayoutManager(activeLayoutManager)
        binding.mediaRecycler.setEmptyView(binding.noDataTip)
        // Caches four rows of cells.
        binding.mediaRecycler.setItemViewCacheSize(spanCount * 4)
        // The "alpha" argument adds a bottom decoration of dp_184 height.
        if (arguments?.getBoolean("alpha") == true) {
            val bottom = resources.getDimension(R.dimen.dp_184).toInt()
            binding.mediaRecycler.addItemDecoration(BottomSheetAlphaDecoration(bottom))
        }
        mediaAdapterProxy!!.setItemClickListener(object : MediaAdapterProxy.ItemClickListener {
            override fun onItemClick(view: View, mediaItem: MediaEntity) {
                // Quick repeat taps are dropped only on the single-pick path; serial clicks have
                // no such check.
                if (AndroidUtil2.isQuickTap()) return
                if (!isPickable(mediaItem)) {
                    ToastUtils.show(mActivity, getString(R.string.can_not_import))
                } else {
                    onMediaClicked(view, mediaItem)
                }
            }

            override fun onItemSerialClick(view: View, mediaItem: MediaEntity, position: Int) {
                if (!isPickable(mediaItem)) {
                    ToastUtils.show(mActivity, getString(R.string.can_not_import))
                    return
                }
                val location = IntArray(2)
                view.getLocationInWindow(location)
                // Unlike the single pick, the event carries the adapter's position for numbered
                // selection.
                AppBus.getInstance().handler(MediaSelectEvent(mediaItem, location, position))
            }

            override fun onDateSelected(selectDate: String, isSelect: Boolean) {
                AppBus.getInstance().handler(MediaEvent(selectDate, isSelect))
            }

            override fun onAddClick() {
                val activity = mActivity
                // Media permission is requested only when the host activity implements
                // IPermissionDeal.
                if (activity is IPermissionDeal) {
                    activity.requireLayoutCache()?.requestMediaPermissions()
                }
            }
        })
        (binding.mediaRecycler.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // Attached only after the click listener is in place.
        binding.mediaRecycler.adapter = currentAdapter
        recyclerAdapter!!.setSelectionMode(selectAllFlag)
        // Each new media load rebinds the proxy through refreshList.
        viewModel.mediaData.observe(viewLifecycleOwner) { refreshList() }
        viewLifecycleOwner.lifecycleScope.launch {
            // drop(1) skips the value the flow holds when collection starts, so only later changes
            // redraw the cells.
            SharedPreferencesUtil.oneFlow.drop(1).collect {
                // Any value other than the CENTER_CROP ordinal becomes CENTER_INSIDE.
                val type = if (it == ImageView.ScaleType.CENTER_CROP.ordinal) {
                    ImageView.ScaleType.CENTER_CROP.ordinal
                } else {
                    ImageView.ScaleType.CENTER_INSIDE.ordinal
                }
                mediaAdapterProxy?.setScaleType(type)
                // The "scale_type" payload lets cells update in place instead of rebinding fully.
                currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount ?: 0, "scale_type")
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            SharedPreferencesUtil.twoFlow.drop(1).collect {
                // Both managers get the new span so a later layout swap keeps it.
                altGridManager?.spanCount = it
                gridManager?.spanCount = it
                currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount ?: 0, "span_count")
            }
        }
    }

    /** Redraws the attached cell of the photo with this id (headers on the way are refreshed). */
    fun notifyHolderAt(id: Int) {
        val manager = activeLayoutManager ?: return
        // Scans only attached children. Headers met before the match are updated, the scan stops
        // at the first cell whose id matches, and later headers stay as they are.
        for (i in 0 until manager.childCount) {
            val holder = binding.mediaRecycler.getChildViewHolder(manager.getChildAt(i)!!)
            if (holder is HeaderViewHolder) {
                recyclerAdapter!!.updateHeaderSelection(holder)
            } else if (holder is MediaAdapterProxy.MyViewHolder && holder.mediaEntity.id == id) {
                val position = holder.bindingAdapterPosition
                // Posted to the UI thread, so a caller on another thread can use it.
                requireActivity().runOnUiThread { currentAdapter!!.notifyItemChanged(position) }
                return
            }
        }
    }

    override fun onSelect(path: String) {
        val manager = activeLayoutManager ?: return
        for (i in 0 until manager.childCount) {
            val holder = binding.mediaRecycler.getChildViewHolder(manager.getChildAt(i)!!)
            if (holder is MediaAdapterProxy.MyViewHolder) {
                // Matches by path instead of id and rebinds the cell with the "select" payload.
                if (holder.mediaEntity.getPath() == path) {
                    val position = holder.bindingAdapterPosition
                    requireActivity().runOnUiThread {
                        currentAdapter!!.notifyItemChanged(position, "select")
                    }
                    return
                }
            } else if (holder is HeaderViewHolder) {
                recyclerAdapter!!.updateHeaderSelection(holder)
            }
        }
    }

    override fun refreshSelection() {
        if (!hasBinding) return
        // A scroll state of 0 means idle. While the list scrolls or computes layout the call
        // re-posts itself, and repeats until both are clear.
        if (binding.mediaRecycler.scrollState == 0 && !binding.mediaRecycler.isComputingLayout) {
            currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount ?: 0, "select")
        } else {
            binding.mediaRecycler.post { refreshSelection() }
        }
    }

    override fun clearSelection() {
        // Marks come from the proxy's own selection state, which both adapters share.
        mediaAdapterProxy?.deselectAll()
    }

    override fun resetState() {
        // The counts are cleared even without a view; only the redraw needs the binding.
        mediaAdapterProxy?.selectedCountByDate?.clear()
        if (!hasBinding) return
        // The "sections" payload goes only to recyclerAdapter.
        recyclerAdapter?.let { it.notifyItemRangeChanged(0, it.itemCount, "sections") }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshList() {
        if (currentAdapter == null) return
        bindPhotos()
        // The sectioned adapter is re-attached together with its layout manager; the plain grid
        // only gets a full data-change notice.
        if (currentAdapter is MediaRecyclerAdapter) {
            binding.mediaRecycler.adapter = currentAdapter
            binding.mediaRecycler.layoutManager = activeLayoutManager
        } else {
            currentAdapter?.notifyDataSetChanged()
        }
    }

    /** Hands the loaded photos, grouped by day, to the adapter proxy. */
    private fun bindPhotos() {
        // Type 1 asks for photos; the three parts of the result go to the proxy as they are.
        val data = viewModel.getMediaData(1)
        mediaAdapterProxy!!.updateData(
            data.first,
            data.second,
            data.third,
        )
    }

    /** Redraws the list from the view model's photos; the hint shows when there are none. */
    override fun refresh() {
        if (currentAdapter == null) return
        refreshList()
        // Checked after refreshList, so the hint follows the freshly bound count.
        binding.noDataTip.visibility =
            if (currentAdapter!!.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onPageHidden() {
        // Hiding the page reloads it from the view model.
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared proxy's selection when the view goes, since the proxy outlives no view
        // of its own.
        mediaAdapterProxy?.deselectAll()
    }
}
