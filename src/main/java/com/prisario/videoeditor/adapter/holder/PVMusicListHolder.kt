/*
 * Shows one music list in an inner RecyclerView, fed by collecting a Flow of MusicEntity lists in
 * the activity's lifecycleScope. bindMusicFlow cancels the previous collection and starts a new
 * one. Each emitted list goes through collectList, which for the "local" type puts fixed rows in
 * front, submits the result to SingleGroupMusicAdapter, refreshes the empty view and shows or
 * hides an A–Z sidebar. The adapter gets a factory for MusicListBindParams whose lambdas send
 * selection, trimming and scrolling to the activity-scoped MusicDataViewModel. The sidebar is
 * inflated from a ViewStub on first need and hidden by a main-looper Handler 3000 ms after the
 * last touch.
 */
package com.prisario.videoeditor.adapter.holder

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.adapter.LocalPermissionRowUiMode
import com.prisario.videoeditor.adapter.MusicListBindParams
import com.prisario.videoeditor.adapter.MusicListInitData
import com.prisario.videoeditor.adapter.PermissionMusicEntities
import com.prisario.videoeditor.adapter.SingleGroupMusicAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.fragment.MusicDataViewModel
import com.prisario.videoeditor.fragment.MusicPreviewCallbacks
import com.prisario.videoeditor.utils.MusicCutHelper
import com.prisario.videoeditor.view.seekbar.AZSideBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import app.dimen.MusicRepository
import app.permission2.AudioPermissionRequester
import photo.music.video.maker.slideshow.R
import java.util.concurrent.CancellationException

/**
 * When recycledViewPool is given it is shared into the inner RecyclerView. permissionState is only
 * read for the "local" type, and a null value counts as "not tracked" rather than "denied". The
 * row UI mode provider goes to the adapter unchanged.
 */
class PVMusicListHolder(
    itemView: View,
    private val mActivity: BaseActivity,
    private val previewCallbacks: MusicPreviewCallbacks,
    private val initData: MusicListInitData,
    private val recycledViewPool: RecyclerView.RecycledViewPool? = null,
    /** May be null for non-local lists. */
    private val permissionState: AudioPermissionRequester? = null,
    private val localPermissionRowUiModeProvider: () -> LocalPermissionRowUiMode =
        { defaultRowUiMode() },
) : RecyclerView.ViewHolder(itemView) {

    // Inflates the pv_music_list layout itself, then delegates to the primary constructor.
    constructor(
        layoutInflater: LayoutInflater,
        mActivity: BaseActivity,
        previewCallbacks: MusicPreviewCallbacks,
        initData: MusicListInitData,
        recycledViewPool: RecyclerView.RecycledViewPool? = null,
        permissionState: AudioPermissionRequester? = null,
        localPermissionRowUiModeProvider: () -> LocalPermissionRowUiMode = { defaultRowUiMode() },
    ) : this(
        inflateItemView(layoutInflater),
        mActivity,
        previewCallbacks,
        initData,
        recycledViewPool,
        permissionState,
        localPermissionRowUiModeProvider,
    )

    // ---- views ----
    val recyclerView: RecyclerView = itemView.findViewById(R.id.music_recyclerview)
    // Inflated at most once, by inflateSideBar; after that the inflated view is held in sideBar,
    // which stays null until then.
    private val sideBarStub: ViewStub = itemView.findViewById(R.id.sidebar_stub)
    private val emptyView: View = itemView.findViewById(R.id.empty_view)
    private val noMusicIcon: AppCompatImageView = itemView.findViewById(R.id.iv_no_music)
    private val dialogText: TextView = itemView.findViewById(R.id.txt_dialog)

    // ---- content defaults ----
    private var sideBar: AZSideBar? = null
    private val noMusicDrawable: Drawable? by lazy {
        ResourcesCompat.getDrawable(mActivity.resources, R.mipmap.no_music, null)
    }
    private val themeColors: List<Int> by lazy {
        listOf(ResourcesCompat.getColor(mActivity.resources, R.color.colorAccent, null))
    }

    // ---- list provider ----
    private var loadJob: Job? = null

    // Scoped to the activity, so every holder built with the same activity shares one selection
    // and cut-music state.
    val musicDataViewModel: MusicDataViewModel by lazy {
        ViewModelProvider(mActivity)[MusicDataViewModel::class.java]
    }

    // ---- state ----
    var musicType: String = "general"
        // Holds "general", "local" or one of the "search_*" keys tested below, and changes only
        // through setMusicTypeAndFlow.
        private set
    private var keyword: String = ""
    private var searchText: String = ""

    /** Last bound flow, used by [rebindMusicFlow] */
    private var musicListFlow: Flow<List<MusicEntity>>? = null

    // ---- adapter ----
    internal val adapter: SingleGroupMusicAdapter by lazy { createAdapter() }

    // ---- helpers ----
    private fun createAdapter() = SingleGroupMusicAdapter(
        mActivity, mActivity.lifecycleScope,
        { createMusicCallbacks() }, initData, { permissionState }, localPermissionRowUiModeProvider,
    )

    // Copies musicType and searchText by value each time it is called, so the values the adapter
    // sees depend on when it calls the factory. Every other entry is a lambda that calls back into
    // this holder.
    private fun createMusicCallbacks(): MusicListBindParams {
        return MusicListBindParams(
            musicType, searchText,
            { entity -> onMusicSelected(entity) },
            { getCurrentMusic() },
            previewCallbacks,
            musicDataViewModel.selectionSummary,
            { mediaItem, startTime, endTime -> cutMedia(mediaItem, startTime, endTime) },
            { entity -> setCurrentMusic(entity) },
            { entity -> isCurrentMusic(entity) },
            { index -> scrollToPositionDeferred(index) },
        )
    }

    init {
        adapter.flag = false
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        if (recycledViewPool != null) recyclerView.setRecycledViewPool(recycledViewPool)
        recyclerView.adapter = adapter
        // For local lists this keeps the sidebar's highlighted letter in step with the first
        // visible row. Before the sidebar is inflated, sideBar is null and nothing happens.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (musicType != "local") return
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val first = lm.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when no row is laid out.
                if (first != -1) {
                    sideBar?.setCurrentLetter(adapter.sectionAt(first))
                }
            }
        })
    }

    // ===== public API =====

    fun bindMusicFlow(flow: Flow<List<MusicEntity>>) {
        // Kept so rebindMusicFlow can restart the same collection later.
        musicListFlow = flow
        // wasCancelled is true only when the old job was cancelled but its completion handler has
        // not reset yet, because that handler sets loadJob to null once it runs. Clearing loadJob
        // before cancel() makes any pending handler fail its identity check, so the reset is done
        // here instead. When a live job is being replaced, nothing is reset and the old rows stay
        // until the new flow emits.
        val previous = loadJob
        val wasCancelled = previous?.isCancelled == true
        loadJob = null
        previous?.cancel()
        if (wasCancelled) resetState()
        val job = mActivity.lifecycleScope.launch {
            flow.collect { list ->
                collectList(list)
            }
        }
        loadJob = job
        // Only cancellation clears the list; normal completion or a failure leaves the last rows.
        // The identity check makes sure a stale job never wipes the list of its replacement. The
        // work is hopped to the UI thread because it touches views.
        job.invokeOnCompletion { error ->
            if (error !is CancellationException) return@invokeOnCompletion
            mActivity.runOnUiThread {
                if (loadJob === job) {
                    loadJob = null
                    resetState()
                }
            }
        }
    }

    fun cancelLoading() {
        // loadJob still points at this job, so its completion handler then runs resetState and the
        // list is emptied.
        loadJob?.cancel()
    }

    fun notifyDownloadStateChanged() {
        // Rebinds every row with the "download_state" payload so the adapter can do a partial
        // update instead of a full rebind.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "download_state")
    }

    fun notifyPermissionChanged() {
        if (musicType != "local") return
        // The permission row is found by identity, and only local lists ever contain it.
        val idx = adapter.items.indexOfFirst { it === PermissionMusicEntities.INSTANCE.permissionEntity }
        if (idx != -1) {
            adapter.notifyItemChanged(idx, "permission_ui")
        }
    }

    fun notifyPlayChanged() {
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "play")
    }

    fun rebindMusicFlow() {
        // Does nothing if no flow has been bound yet.
        musicListFlow?.let { bindMusicFlow(it) }
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun setMusicTypeAndFlow(type: String, flow: Flow<List<MusicEntity>>) {
        // The type must be set before bindMusicFlow, because collectList and the scroll listener
        // read musicType. The touch listener that reveals the sidebar is attached only to local
        // lists.
        musicType = type
        if (type == "local") {
            recyclerView.setOnTouchListener(touchListener)
        } else {
            recyclerView.setOnTouchListener(null)
        }
        bindMusicFlow(flow)
    }

    fun updateEmptyState() {
        val emptyList = adapter.items.isEmpty()
        // Local lists always start with thirdEntity, so size 1 means no real tracks and no
        // permission row. For example, an empty emission with permission granted gives data =
        // [thirdEntity], size 1, and the empty view is shown.
        val localOnlyThird = musicType == "local" && adapter.items.size == 1
        val show = emptyList || localOnlyThird
        emptyView.visibility = if (show) View.VISIBLE else View.GONE
        noMusicIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    // ===== private =====

    private suspend fun collectList(list: List<MusicEntity>) {
                // searchText is refreshed from the view model on every emission.
                updateSearchText()
                val data = ArrayList<MusicEntity>()

                // 前置逻辑：处理本地音乐的第三方区域和权限申请项
                if (musicType == "local") {
                    data.add(PermissionMusicEntities.INSTANCE.thirdEntity)

                    val perm = permissionState
                    // The permission row is added when the emission is empty and permission is
                    // tracked and missing. It is also added whenever the emission is the very same
                    // object as MusicRepository.cache, whatever the permission state.
                    if ((list.isEmpty() && perm != null && !perm.hasPermissions()) || list === MusicRepository.cache) {
                        data.add(PermissionMusicEntities.INSTANCE.permissionEntity)
                    }
                }

                data.addAll(list)
                adapter.submitMusics(data)
                // Reads adapter.items, so it runs after submitMusics.
                updateEmptyState()
                // The result controls the sidebar. When true, the sidebar is shown and hidden
                // again after 3000 ms unless a touch cancels message 0.
                if (shouldShowPermissionRow(list)) {
                    inflateSideBar().visibility = View.VISIBLE
                    hideHandler.sendEmptyMessageDelayed(0, 3000L)
                } else {
                    sideBar?.visibility = View.GONE
                }
    }

    // True only for local lists whose permission is untracked or granted and that contain at least
    // one entity not among allEntities, which uses equality rather than identity. An empty list
    // gives false.
    private fun shouldShowPermissionRow(list: List<MusicEntity>): Boolean {
        if (musicType != "local") return false
        val perm = permissionState
        if (perm != null && !perm.hasPermissions()) return false

        return list.any { item -> item !in PermissionMusicEntities.INSTANCE.allEntities }
    }

    // Also drops any pending auto-hide message and hides the sidebar, so nothing from the
    // cancelled list stays on screen.
    private fun resetState() {
        searchText = ""
        adapter.clear()
        updateEmptyState()
        scrollToTop()
        hideHandler.removeMessages(0)
        sideBar?.visibility = View.GONE
    }

    private fun updateSearchText() {
        // Each search type reads a different view model key.
        searchText = when (musicType) {
            "search_all" -> musicDataViewModel.sortKey
            "search_local" -> musicDataViewModel.categoryKey
            "search_online" -> musicDataViewModel.folderKey
            else -> ""   // 其他类型 → 空字符串，不使用关键词
        }
    }

    // ---- callback implementations ----

    private fun onMusicSelected(entity: MusicEntity) {
        musicDataViewModel.selectMusic(entity)
    }

    private fun getCurrentMusic(): MusicEntity? = musicDataViewModel.selectedEntityFlow.value

    private fun setCurrentMusic(entity: MusicEntity?) {
        musicDataViewModel.setSelectedEntity(entity)
    }

    private fun isCurrentMusic(entity: MusicEntity): Boolean {
        // Compared by identity, so an equal but distinct entity is not treated as current.
        return musicDataViewModel.getSelectedEntity() === entity
    }

    private fun cutMedia(mediaItem: MediaEntity, startTime: Int, endTime: Int) {
        // A null result from the trim is ignored, and the selection is left as it was.
        MusicCutHelper.trimInScope(mActivity, mActivity, mediaItem, startTime, endTime) { cutMusic ->
            if (cutMusic != null) onCutFinished(cutMusic)
        }
    }

    private fun onCutFinished(cutMusic: CutMusicItem) {
        // The preview player is released and the selection cleared before the cut result is
        // stored.
        previewCallbacks.releaseListPreviewPlayerAfterTrim.invoke()
        musicDataViewModel.clearSelection()
        previewCallbacks.notifyPlayUiOnly.invoke()
        mActivity.lifecycleScope.launch {
            musicDataViewModel.setCutMusic(cutMusic)
        }
    }

    private fun scrollToPositionDeferred(index: Int) {
        // -1 means "no target". Posting waits for the pending layout, and scrollItemIntoView gives
        // up if the row still has no holder.
        if (index == -1) return
        val scrollRecyclerView = recyclerView
        val linearLayoutManager = scrollRecyclerView.layoutManager as? LinearLayoutManager ?: return
        scrollRecyclerView.post { scrollItemIntoView(scrollRecyclerView, index, linearLayoutManager) }
    }

    // ---- sidebar ----

    private fun inflateSideBar(): AZSideBar {
        // Reuses the inflated view; inflating a ViewStub a second time would throw.
        sideBar?.let { return it }
        val az = sideBarStub.inflate() as AZSideBar
        az.setTextView(dialogText)
        az.setOnTouchingLetterChangedListener(object : AZSideBar.OnTouchingLetterChangedListener {
            override fun onLetterChanged(letter: Char) {
                // positionOf gives -1 when no row falls under that letter.
                // scrollToPositionWithOffset(pos, 0) pins the row to the top, which
                // scrollToPosition alone does not do.
                val pos = adapter.positionOf(letter)
                if (pos != -1) {
                    recyclerView.scrollToPosition(pos)
                    val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    mLayoutManager.scrollToPositionWithOffset(pos, 0)
                }
            }

            override fun onTouch(view: View, event: MotionEvent) {
                // Sidebar touches feed the same listener, so dragging over letters keeps the
                // auto-hide timer from firing.
                touchListener.onTouch(view, event)
            }
        })
        sideBar = az
        return az
    }

    // Up or cancel schedules the hide after 3000 ms. Any other action removes the pending hide and
    // shows the sidebar, if it has been inflated. Returning false lets the RecyclerView still
    // handle the event.
    val touchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            hideHandler.sendEmptyMessageDelayed(0, 3000)
        } else {
            if (hideHandler.hasMessages(0)) hideHandler.removeMessages(0)
            if (sideBar?.visibility != View.VISIBLE) sideBar?.visibility = View.VISIBLE
        }
        false
    }

    // Message what 0 is the only one sent; every message hides the sidebar.
    private val hideHandler = object : android.os.Handler(android.os.Looper.getMainLooper()) {
        override fun handleMessage(msg: android.os.Message) {
            sideBar?.visibility = View.GONE
        }
    }

    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // The adapter's selected set is emptied on ON_CREATE and ON_DESTROY; other events
                // are ignored.
                Lifecycle.Event.ON_DESTROY -> adapter.selected.clear()
                Lifecycle.Event.ON_CREATE -> adapter.selected.clear()
                else -> {}
            }
        }
    }

    companion object {

        private fun inflateItemView(layoutInflater: LayoutInflater): View {
            // With a null root the XML root's layout params are dropped, so MATCH_PARENT in both
            // directions is set by hand.
            val root = layoutInflater.inflate(R.layout.pv_music_list, null, false)
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            return root
        }

        private fun defaultRowUiMode(): LocalPermissionRowUiMode = LocalPermissionRowUiMode.NORMAL

        /**
         * Scrolls just enough to bring a row fully into view. destLength is dBottom minus the
         * visible height, and lengthAbove is -dTop. For example, with a visible rect from 200 to
         * 1000 and a row from 700 to 900, destLength = 900 + 200 - 1000 = 100, so the list scrolls
         * down 100. A row from -50 to 150 gives lengthAbove 50, so it scrolls up 50.
         */
        private fun scrollItemIntoView(
            scrollRecyclerView: RecyclerView,
            index: Int,
            linearLayoutManager: LinearLayoutManager,
        ) {
            // Null when that position has no laid-out holder, for example when it is off screen.
            val vh =
                scrollRecyclerView.findViewHolderForAdapterPosition(index) ?: return
            val dTop = linearLayoutManager.getDecoratedTop(vh.itemView)
            val dBottom = linearLayoutManager.getDecoratedBottom(vh.itemView)
            val containerBounds: Rect = Rect()
            // getGlobalVisibleRect returns false when no part of the list is visible, and no
            // scroll is attempted.
            if (!scrollRecyclerView.getGlobalVisibleRect(containerBounds)) {
                return
            }
            val containerTop = containerBounds.top
            val containerBottom = containerBounds.bottom
            val destLength = dBottom + containerTop - containerBottom
            val lengthAbove = containerTop - (dTop + containerTop)
            var distance = 0
            if (destLength > 0) {
                distance += destLength
            }
            if (lengthAbove > 0) {
                distance -= lengthAbove
            }
            if (distance != 0) {
                scrollRecyclerView.smoothScrollBy(0, distance)
            }
        }
    }
}
