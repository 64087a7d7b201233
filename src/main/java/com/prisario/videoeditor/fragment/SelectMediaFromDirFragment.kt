/*
 * Shows the device's media for one directory in a RecyclerView and swaps between two adapters that
 * share one MediaAdapterProxy: a sectioned MediaRecyclerAdapter paired with gridLayoutManager, and
 * a GridMediaAdapter paired with listLayoutManager. Data comes from an activity-scoped
 * LoadMediaViewModel in several ways: a snapshot when the view is created, LiveData updates after
 * that, further pages when the list is scrolled to the bottom, and a fresh query in onPageHidden.
 * When an item is tapped, video files are checked for existence on the IO dispatcher, and then an
 * event with the tapped view's window position is posted on AppBus. Selection callbacks rebind
 * visible rows with payloads, and rebinds are skipped or deferred while the list is scrolling or
 * computing layout. After the first layout inside SelectClipActivity, a one-time guide highlights
 * the first media cell.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prisario.mediasdk.module.entity.MediaType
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
import com.prisario.videoeditor.databinding.SelectMediaFromDirLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.BottomSheetAlphaDecoration
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.view.CustomPopWindow
import com.prisario.videoeditor.view.GridLayoutManagerNoAnimate
import com.prisario.videoeditor.view.guide.model.GuideHighlightManager
import com.prisario.videoeditor.view.guide.model.GuideStep
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.selection.HeaderViewHolder
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup
import app.dimen.DimensionUtil
import app.dimen.VideoThemeConfig
import guide.Builders
import guidecore.GuideController
import guidemodel.GuideView
import app.util2.AdLogger
import app.util2.FileUtils
import app.util2.StringUtils
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.take
import photo.music.video.maker.slideshow.R

/**
 * 选择素材：文件夹
 */
class SelectMediaFromDirFragment : ViewBindingFragment<SelectMediaFromDirLayoutBinding>(), PlaybackControlListener {
    /**
     * Carries the SectionedSpanSizeLookup and is attached together with sectionAdapter.
     * listLayoutManager below is attached together with gridAdapter, and both managers get the
     * same span count.
     */
    private var gridLayoutManager: GridLayoutManagerNoAnimate? = null
    private var listLayoutManager: GridLayoutManagerNoAnimate? = null
    /**
     * currentLayoutManager and currentAdapter record the pair that is attached now. Most notify
     * helpers call currentAdapter with !!, so they assume onViewReady has already run.
     */
    private var currentLayoutManager: GridLayoutManagerNoAnimate? = null
    private var gridAdapter: GridMediaAdapter? = null
    private var sectionAdapter: MediaRecyclerAdapter? = null
    private var currentAdapter: RecyclerView.Adapter<*>? = null
    /**
     * The single data and selection source behind both adapters. Its selectedCountByDate map is
     * changed in onUpdate and cleared in resetSelections.
     */
    private var adapterProxy: MediaAdapterProxy? = null
    /**
     * When true, onItemSerialClick imports the item the same way a plain click does instead of
     * posting a MediaSelectEvent.
     */
    private var selectMode = false
    /**
     * Set to true in onDestroyView and onDetach, and reset to false in onViewReady. showGuide
     * checks it so no guide is built for a torn-down view.
     */
    private var destroyed = false

    lateinit var viewModel: LoadMediaViewModel

    private var guide: GuideController? = null
    /**
     * There are two paths. If the header is hidden, a long-press popup is shown under binding.line
     * for as long as the "long_press_guide" preference is still true (its default), and the method
     * returns. Otherwise the guide labelled "guide1" is shown only if its controller reports
     * canShow and the target child has been laid out.
     */
    private fun showGuide() {
        if (destroyed) {
            return
        }
        if (VideoThemeConfig.isHeaderHidden()) {
            if (SharedPreferencesUtil.getBoolean(
                    "long_press_guide",
                    true
                )
            ) {
                val popUpWindow = CustomPopWindow.Builder(context)
                    .setContentLayout(R.layout.guide_long_press_layout)
                    .setOnDismissListener {
                        dismissLongPressGuide()
                    }
                    .setSize(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DimensionUtil.dpToPx(42f)
                    )
                    .build()
                popUpWindow.showDropDown(binding!!.line, 0, 0)
            }
            return
        }
        // This controller is created lazily only to query canShow. When the guide is actually
        // shown, it is replaced by the controller that builder.show() returns, which
        // onHighlightClick later removes.
        if (guide == null) {
            guide = Builders.forFragment(this)
                .setLabel("guide1")
                .build()
        }
        if (!guide!!.canShow()) {
            AdLogger.log()
            return
        }
        val builder = Builders.forFragment(this)
        val stepBuilder = GuideStep.Builder()
        stepBuilder.setOnClickListener { view -> onHighlightClick(view) }
        stepBuilder.setGuideView(GuideView(R.layout.guide_view_layout, Gravity.BOTTOM, -50))
        // Picks the child to highlight: 0 for gridAdapter and 1 for the sectioned adapter, plus 1
        // when media permissions are missing. For example, the sectioned adapter with missing
        // permissions targets child 2.
        var index = if (currentAdapter != gridAdapter) 1 else 0
        if (baseActivity is SelectClipActivity) {
            with(baseActivity as SelectClipActivity) {
                if(this.getLayoutCache().hasMissingMediaPermissions()) index+=1
            }
        }
        // Returns when fewer children than index+1 are attached, so the highlight never targets a
        // null view.
        if (binding!!.mediaRecycler.getChildAt(index) == null) return
        builder.setLabel("guide1")
            .addGuidePage(
                GuideHighlightManager.newInstance()
                    .addHighLight(
                        binding!!.mediaRecycler.getChildAt(index)?.findViewById(R.id.media_img),
                        HighLight.Shape.RECTANGLE,
                        stepBuilder.build()
                    )
                    .setBackgroundColor(resources.getColor(R.color.bg_black_80))
                    .setCancelable(true)
            )
        if (!destroyed) {
            guide = builder.show()
        }
    }

    /**
     * Writes false to the same key that showGuide reads with a default of true, so the popup is
     * not shown again once it has been dismissed.
     */
    private fun dismissLongPressGuide() {
        SharedPreferencesUtil.putBoolean("long_press_guide", false)
    }

    /**
     * A tap on the highlighted view removes the guide that is currently shown.
     */
    private fun onHighlightClick(view: View?) {
        Logger.logDebug("highltBuilder", "onClick")
        guide?.let {
            guide!!.remove()
        }
    }

    /**
     * Changing adapter data while the list scrolls or computes layout can clash with RecyclerView.
     * In that case scrolling is stopped and the update is posted to run after the current frame;
     * otherwise it is applied at once.
     */
    private fun handleDataUpdate(pers: Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>) {
        if (binding!!.mediaRecycler.scrollState != SCROLL_STATE_IDLE || binding!!.mediaRecycler.isComputingLayout) {
            binding!!.mediaRecycler.stopScroll()
            binding!!.mediaRecycler.post {
                applyDataUpdate(
                    pers
                )
            }
        } else {
            applyDataUpdate(pers)
        }
    }

    private fun applyDataUpdate(pers: Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>) {
        updateData(pers)
    }

    /**
     * Runs as the layout manager's layoutCallback. It takes child 0, or child 1 when child 0 has
     * no media_img view. The guide is shown only when that child is attached and bound by a
     * MyViewHolder. Clearing the callback then makes this run once; if the check fails, the
     * callback stays set for the next layout.
     */
    private fun onLayoutReady() {
        val adapter = binding!!.mediaRecycler.adapter!!
        if (adapter.itemCount <= 0) return
        var child: View? = binding!!.mediaRecycler.getChildAt(0)
        if (child!!.findViewById<View?>(R.id.media_img) == null) {
            child = binding!!.mediaRecycler.getChildAt(1)
        }
        if (child != null && child.parent != null && binding!!.mediaRecycler.getChildViewHolder(child) is MediaAdapterProxy.MyViewHolder) {
            showGuide()
            // 清除回调，避免重复触发
            if (currentLayoutManager != null) currentLayoutManager!!.layoutCallback = null
        }
    }

    /**
     * Set by onDone and passed to sectionAdapter.setSelectionMode only in onViewReady, so it takes
     * effect the next time the view is created.
     */
    private var sectionsVisible = false

    /**
     * Empties the per-date selection counts and rebinds every sectioned row with the "sections"
     * payload, so headers redraw without a full rebind.
     */
    private fun resetSelections() {
        if (adapterProxy != null) {
            adapterProxy!!.selectedCountByDate.clear()
            AdLogger.log()
            if(sectionAdapter != null) sectionAdapter!!.notifyItemRangeChanged(0, sectionAdapter!!.itemCount, "sections")
        }
    }

    /**
     * Runs on Main. For a non-image, it first checks on IO that the file exists; if the file is
     * missing it shows a toast and stops. Images skip the check. Otherwise the tapped view's
     * window coordinates are sent with the entity in an AddClipEvent.
     */
    private fun importMedia(view: View, entity: MediaEntity) {
        (lifecycleScope.launch(Dispatchers.Main) {
            if (!entity.isImage()) {
                val unavailable = withContext(Dispatchers.IO) {
                    // 这里调用的是后台线程，可以做耗时操作
                    !FileUtils.exists(entity.getPath())
                }
                if (unavailable) {
                    ToastUtils.show(baseActivity, getString(R.string.can_not_import))
                    return@launch
                }
            }

            val viewLocation = IntArray(2)
            view.getLocationInWindow(viewLocation)
            AppBus.getInstance().handler(AddClipEvent(entity, viewLocation))
        })
    }

    /**
     * Rebinds one position with the "select" payload instead of a full rebind.
     */
    private fun notifySelectChanged(target: Int) {
        currentAdapter!!.notifyItemChanged(target, "select")
    }

    /**
     * Replaces the proxy's three collections and fully rebinds, since the number of rows may
     * change. The no-data tip depends only on whether the first list is empty.
     */
    private fun updateData(data: Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>>) {
        adapterProxy!!.updateData(data.first, data.second, data.third)
        currentAdapter!!.notifyDataSetChanged()
        if (!StringUtils.isEmpty(data.first)) {
            binding!!.noDataTip.visibility = View.GONE
        } else {
            binding!!.noDataTip.visibility = View.VISIBLE
        }
    }

    private fun notifySelectAll() {
        currentAdapter!!.notifyItemRangeChanged(0, currentAdapter!!.itemCount, "select")
    }

    /**
     * While the list is scrolling or computing layout, this returns without notifying. Unlike
     * handleDataUpdate, it does not post a retry.
     */
    private fun notifyItemAt(service: Int) {
        if (binding!!.mediaRecycler.scrollState != SCROLL_STATE_IDLE || binding!!.mediaRecycler.isComputingLayout) return
        currentAdapter!!.notifyItemChanged(service)
    }

    override fun onCancel() {
        currentAdapter?.notifyDataSetChanged()
    }

    override fun onDone() {
        sectionsVisible = true
    }

    override fun onPlay() {
        adapterProxy!!.let {
            for(s in it.selectedCountByDate.keys) {
                AdLogger.log()
            }
        }
    }

    /**
     * When gridAdapter is attached, any position other than 1 switches to sectionAdapter with
     * gridLayoutManager. Otherwise any position other than 0 switches to gridAdapter with
     * listLayoutManager. Example: gridAdapter attached and position 0, so the sectioned pair is
     * installed.
     */
    override fun onIndexChanged(position: Int) {
        if (currentAdapter === gridAdapter) {
            if (position == 1) return
            currentAdapter = sectionAdapter
            currentLayoutManager = gridLayoutManager
        } else {
            if (position == 0) return
            currentAdapter = gridAdapter
            currentLayoutManager = listLayoutManager
        }
        binding!!.mediaRecycler.setAdapter(currentAdapter)
        binding!!.mediaRecycler.setLayoutManager(currentLayoutManager)
    }

    /**
     * Inflates with the fragment's own layoutInflater rather than the inflater parameter.
     */
    override fun createBinding(inflater: LayoutInflater): SelectMediaFromDirLayoutBinding {
        return SelectMediaFromDirLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Defers clearing until the list is idle, and does nothing when there is no binding.
     */
    fun onSelectionCleared() {
        if(hasBinding) ViewHelper.runWhenScrollIdle(binding!!.mediaRecycler) {
            resetSelections()
        }
    }

    fun onSectionsChanged() {
        sectionAdapter?.notifyItemRangeChanged(0, sectionAdapter!!.itemCount, "sections")
    }


    /**
     * Queries page 0 again on IO. The result is applied with setData and a full rebind only if an
     * adapter exists and the list is idle; otherwise it is dropped.
     */
    override fun onPageHidden() {
        lifecycleScope.launch {
            val data =
                withContext(Dispatchers.IO) {
                    viewModel.queryMediaData(0)
                }
            if(currentAdapter == null) return@launch
            if (binding!!.mediaRecycler.scrollState != SCROLL_STATE_IDLE || binding!!.mediaRecycler.isComputingLayout) return@launch
            adapterProxy!!.setData(data)
            currentAdapter!!.notifyDataSetChanged()
            if (!StringUtils.isEmpty(data.first)) {
                binding!!.noDataTip.visibility = View.GONE
            } else {
                binding!!.noDataTip.visibility = View.VISIBLE
            }
        }
    }

    override fun onFinish() {
        //RecyclerView滚动到顶部
        currentLayoutManager?.scrollToPosition(0)
    }

    /**
     * Walks the attached children. Every header met is refreshed with updateHeaderSelection. The
     * first media holder whose id and media type both match is rebound through notifyItemAt, and
     * the walk stops there, so headers after it are not refreshed. Any child that is not a header
     * is cast to MyViewHolder.
     */
    fun refreshHolderSelection(mediaId: Int, mediaType: MediaType) {
        if (currentLayoutManager == null) return
        val childCount = currentLayoutManager!!.childCount
        for (i in 0 until childCount) {
            val child = currentLayoutManager!!.getChildAt(i)
            val viewHolder = binding!!.mediaRecycler.getChildViewHolder(child!!)
            if (viewHolder is HeaderViewHolder) {
                //更新section的选中状态
                sectionAdapter!!.updateHeaderSelection(viewHolder)
            } else {
                val holder = viewHolder as MediaAdapterProxy.MyViewHolder
                if (holder.getMediaId() == mediaId && holder.mediaEntity.mediaType == mediaType) {
                    val position = holder.bindingAdapterPosition
                    requireActivity().runOnUiThread {
                        notifyItemAt(position)
                    }
                    break
                }
            }
        }
    }

    /**
     * Order matters here: the proxy must hold data and both adapters must exist before the lookup,
     * the listeners and the adapter are attached. The LiveData observer and the flows come last.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(baseActivity).get(
            LoadMediaViewModel::class.java
        )
        // The saved index is used as the span count. Prefetch covers two rows; for example, 4
        // columns prefetch 8 items.
        val spanCount = VideoThemeConfig.getSavedIndex()
        gridLayoutManager = GridLayoutManagerNoAnimate(context, spanCount)
        gridLayoutManager?.apply {
            setItemPrefetchEnabled(true)
            setInitialPrefetchItemCount(spanCount * 2)
        }
        currentLayoutManager = gridLayoutManager
        
        listLayoutManager = GridLayoutManagerNoAnimate(context, spanCount)
        listLayoutManager?.apply {
            setItemPrefetchEnabled(true)
            setInitialPrefetchItemCount(spanCount * 2)
        }
        adapterProxy = MediaAdapterProxy(requireContext())

        // Loading the snapshot synchronously gives the first layout content before LiveData emits.
        // updateDuration follows the host's add-clip mode, and the proxy is set to single mode.
        adapterProxy?.apply {
            // 初始化完整数据
            setData(viewModel.getMediaData(0))
            val hostActivity = this@SelectMediaFromDirFragment.activity
            if (hostActivity is SelectClipActivity) {
                updateDuration = hostActivity.isAddClipMode()
            }
            setSingleMode(true)
        }


        gridAdapter = GridMediaAdapter(adapterProxy!!)
        sectionAdapter = MediaRecyclerAdapter(adapterProxy)
        // 优化 RecyclerView
        binding!!.mediaRecycler.setItemViewCacheSize(spanCount * 4)


        // The decoration gets 184dp of space only when the "alpha" argument is true.
        if (arguments?.getBoolean("alpha") == true) {

            val space: Int = resources.getDimension(R.dimen.dp_184).toInt()

            binding!!.mediaRecycler.addItemDecoration(BottomSheetAlphaDecoration(space))
        }

        currentAdapter = sectionAdapter
        // A stored value of 1 starts on gridAdapter with listLayoutManager; any other value keeps
        // the sectioned pair.
        var defaultMode = SharedPreferencesUtil.threeFlow.value.toInt()
        if (defaultMode == 1) {
            currentAdapter = gridAdapter
            currentLayoutManager = listLayoutManager
        }

        // The lookup asks sectionAdapter for each position's span size. It is set only on
        // gridLayoutManager, the manager that is paired with sectionAdapter.
        val lookup: SpanSizeLookup =
            SectionedSpanSizeLookup(
                sectionAdapter,
                gridLayoutManager
            )

        gridLayoutManager!!.setSpanSizeLookup(lookup)

        binding!!.mediaRecycler.setLayoutManager(currentLayoutManager)


        // Click handling is registered here on sectionAdapter only.
        sectionAdapter!!.setOnItemClickListener(object : MediaAdapterProxy.ItemClickListener {
            override fun onItemClick(view: View, mediaItem: MediaEntity) {
                importMedia(view, mediaItem)

            }

            override fun onItemSerialClick(
                view: View,
                mediaItem: MediaEntity,
                isSelect: Int
            ) {
                // Outside selectMode, a non-image must exist on disk. It is then stored as
                // DraftRepository.currentEntity before the MediaSelectEvent is posted with the
                // isSelect value.
                if (selectMode) {
                    importMedia(view, mediaItem)
                } else {

                    (lifecycleScope.launch(Dispatchers.Main) {

                        if (!mediaItem.isImage()) {
                            val unavailable = withContext(Dispatchers.IO) {
                                // 这里调用的是后台线程，可以做耗时操作
                                !FileUtils.exists(mediaItem.getPath())
                            }
                            if (unavailable) {
                                ToastUtils.show(
                                    baseActivity,
                                    getString(R.string.can_not_import)
                                )
                                return@launch
                            }
                        }
                        val viewLocation = IntArray(2)
                        view.getLocationInWindow(viewLocation)

                        if (!mediaItem.isImage()) {
                            DraftRepository.currentEntity = mediaItem
                        }
                        AppBus.getInstance()
                            .handler(MediaSelectEvent(mediaItem, viewLocation, isSelect))
                    })

                }
            }

            // Toggling a date header is forwarded as a MediaEvent with the date key.
            override fun onDateSelected(dateKey: String, isSelected: Boolean) {
                AppBus.getInstance().handler(MediaEvent(dateKey, isSelected))
            }

            // Requests media permissions only when the host implements IPermissionDeal and returns
            // a non-null layout cache.
            override fun onAddClick() {
                if(baseActivity is IPermissionDeal) {
                    val layoutHelper = (baseActivity as IPermissionDeal).getLayoutCache()
                    layoutHelper?.requestMediaPermissions()
                }
            }

        })
        binding!!.mediaRecycler.setLayoutManager(currentLayoutManager)

        // Turning off change animations stops payload rebinds such as "select" from cross-fading.
        // The cast throws if the animator is not a SimpleItemAnimator.
        val itemAnimator = binding!!.mediaRecycler.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false

        binding!!.mediaRecycler.setAdapter(currentAdapter)

        // Reset here because the view has just been recreated after any earlier onDestroyView.
        destroyed = false

        sectionAdapter!!.setSelectionMode(sectionsVisible)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and are not
        // delivered to a stale binding.
        val data = viewModel.getMediaLiveData()
        data.observe(
            viewLifecycleOwner
        ) { pers: Triple<List<String>, Map<String?, List<MediaEntity>?>, List<MediaEntity>> ->
            handleDataUpdate(
                pers
            )
        }


        binding!!.mediaRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // At the bottom when extent plus offset reaches range: with range 3000 and extent
            // 1000, an offset of 2000 qualifies. Loading is skipped while the loading dialog
            // shows, while a load is in progress, or when the scroll was not downward (dy <= 0).
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 判断是否滑动到底部

                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // 滑动到底部，这里可以加载更多数据
                    if (baseActivity.isLoadingShowing()) return

                    if (viewModel.isLoadingMore()) return

                    // 判断向下滚动
                    if (dy <= 0) return
                    viewModel.loadMore(0)
                }
            }
        })
        // Only a SelectClipActivity host gets the layout callback that may show the guide.
        if (context is SelectClipActivity) {
            if (currentLayoutManager != null) {
                currentLayoutManager!!.layoutCallback =  Runnable {
                    onLayoutReady()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // take(1) reads the current value once. The CENTER_CROP ordinal is kept, and any other
            // value becomes the CENTER_INSIDE ordinal. Rows are then rebound with the "scale_type"
            // payload.
            SharedPreferencesUtil.oneFlow.take(1).collect { state ->
                adapterProxy?.setScaleType(state.takeIf {
                    state == ImageView.ScaleType.CENTER_CROP.ordinal
                }?: ImageView.ScaleType.CENTER_INSIDE.ordinal)

                this@SelectMediaFromDirFragment.currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount?:0, "scale_type")
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Applies the stored span count to both managers once, then rebinds with the
            // "span_count" payload.
            SharedPreferencesUtil.twoFlow.take(1).collect { spanCount ->
                listLayoutManager?.spanCount = spanCount
                gridLayoutManager?.spanCount = spanCount
                currentAdapter?.notifyItemRangeChanged(0, currentAdapter?.itemCount?:0, "span_count")
            }
        }
    }

    companion object {
        /**
         * Returns the companion object itself.
         */
        val FACTORY get() = this

        /**
         * Stores param under "param" in the arguments bundle.
         */
        fun newInstance(param: Int): SelectMediaFromDirFragment {
            val fragment = SelectMediaFromDirFragment()

            val args = Bundle()
            args.putInt("param", param)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Rebinds all rows with "select" at once when the list is idle; otherwise it posts the rebind.
     * Does nothing without a binding.
     */
    fun onSelectionChanged() {
        if(!hasBinding) return
        if (binding!!.mediaRecycler.scrollState == SCROLL_STATE_IDLE && !binding!!.mediaRecycler.isComputingLayout) {
            notifySelectAll()
        } else {
            binding!!.mediaRecycler.post {
                notifySelectAll()
            }
        }

    }

    /**
     * Matches attached media holders by path and rebinds only the first match. Header holders met
     * before that match get updateHeaderSelection. Any holder that is not a MyViewHolder is cast
     * to HeaderViewHolder.
     */
    override fun onSelect(path: String) {
        if (currentLayoutManager == null) return
        val childCount = currentLayoutManager!!.childCount
        for (i in 0 until childCount) {
            val child = currentLayoutManager!!.getChildAt(i)
            val viewHolder = binding!!.mediaRecycler.getChildViewHolder(child!!)
            if (viewHolder is MediaAdapterProxy.MyViewHolder) {
                if (viewHolder.mediaEntity.path == path) {
                    val position = viewHolder.bindingAdapterPosition
                    requireActivity().runOnUiThread {
                        notifySelectChanged(position)
                    }
                    break
                }
            } else {
                val holder = viewHolder as HeaderViewHolder
                sectionAdapter!!.updateHeaderSelection(holder)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
    }

    override fun onDetach() {
        super.onDetach()
        destroyed = true
    }

    /**
     * Adjusts the count for dateStr, with a missing date starting at 0. For example, a count of 2
     * becomes 3 on select, while a deselect on an unknown date stores -1.
     */
    override fun onUpdate(dateStr: String, service: Int, isSelected: Boolean) {
        adapterProxy!!.let {
            var date = it.selectedCountByDate.get(dateStr)?: 0
            if(isSelected) {
                it.selectedCountByDate.set(dateStr,date + 1)
            } else {
                it.selectedCountByDate.set(dateStr, date - 1)
            }
            AdLogger.log()
        }

    }


}
