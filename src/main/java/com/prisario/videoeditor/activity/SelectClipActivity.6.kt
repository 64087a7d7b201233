package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.TabSelectedEvent
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.MediaFragment
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.fragment.SelectMediaFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.BottomSheetHelper
import com.prisario.videoeditor.utils.MediaTaskCallback
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R

class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(), MediaSelectionCallback, View.OnClickListener {

    private var pickLauncher: ActivityResultLauncher<Intent>? = null
    private var fromDraft = false
    private var groupName: String? = null
    private var actionName: String? = null
    private var showOriginItem = false
    private var mode: String? = null
    private var maxCount = 0
    private var editPhotoMode = 0

    private var adapter: BottomContentRecyclerAdapter? = null
    private var clipFragment: MediaFragment? = null
    private var topController: tm.p_2? = null
    private var vibrator: Vibrator? = null
    private var layoutMode = 1

    private var lastClipCount = 0
    private var firstClipCount = 0
    private var replacing = false
    private var highlightSpan: ForegroundColorSpan? = null
    private var prefix: String? = null
    private var clipsText: String? = null
    private var countText: String? = null
    private var captureFile: File? = null

    fun refreshFragmentItem(position: Int, mediaType: MediaType) {
        when (val frag = clipFragment) {
            is SelectMediaFragment -> {
                // Photo and video lists are notified by type, while the folder list is refreshed
                // for both.
                if (mediaType == MediaType.PHOTO) {
                    frag.photoFragment?.notifyHolderAt(position)
                } else if (mediaType == MediaType.VIDEO) {
                    frag.videoFragment?.notifyPositionChanged(position)
                }
                frag.dirFragment?.refreshHolderSelection(position, mediaType)
            }

            is PhotoFragment -> {
                if (mediaType == MediaType.PHOTO) {
                    frag.notifyHolderAt(position)
                }
            }
        }
    }

    override fun restoreDraftState(savedInstanceState: Bundle?) {
        // Restores the capture file path so a capture that was in progress survives recreation.
        savedInstanceState?.getString("filePath")?.let { captureFile = File(it) }
    }

    override fun handleNewIntent(intent: Intent?) {
        intent?.let {
            mode = it.getStringExtra("mode")
            // A missing mode defaults to make_video, and make_video leaves maxCount and
            // editPhotoMode unchanged.
            if (mode == null) {
                mode = "make_video"
            } else if ("make_video" != mode) {
                editPhotoMode = intent.getIntExtra("edit_photo", -1)
                // Only edit_photo values 1 to 4 set a limit; any other value keeps the previous
                // maxCount.
                when (editPhotoMode) {
                    1 -> {
                        maxCount = 18
                    }

                    3 -> {
                        maxCount = 16
                    }

                    2, 4 -> {
                        maxCount = 9
                    }
                }
                binding.textNum.text = "0/$maxCount"
            }
            fromDraft = it.getBooleanExtra("add_clip", false)
            groupName = it.getStringExtra("group")
            actionName = intent.getStringExtra("fontEntity")
            showOriginItem = intent.getBooleanExtra("show_origin_item", false)
        }
    }

    override fun createBinding(): ActivitySelectClipBinding {
        return ActivitySelectClipBinding.inflate(layoutInflater)
    }

    private var captureMode = 0
    private var menuItem: MenuItem? = null
    private var bottomSheetHelper: BottomSheetHelper? = null
    private var previewClickCoordinate: IntArray? = null

    fun getBottomSheetHelper(): BottomSheetHelper? {
        return bottomSheetHelper
    }

    private var showType: MediaShowType? = null
    private var sortType: MediaSortType? = null
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(
                "previewClickCoordinate"
            )
        ) {
            previewClickCoordinate = savedInstanceState.getIntArray("previewClickCoordinate")
        }
        // In edit_photo mode, layout mode and media type are both 1; every other mode uses 0.
        val bl = mode == "edit_photo"
        val editPhoto: Int = if (bl) {
            layoutMode = 1
            1
        } else {
            layoutMode = 0
            0
        }
        (viewModel as LoadMediaViewModel).setMediaType(editPhoto)
        (viewModel as LoadMediaViewModel).setPageSize(10)
        sortType = (viewModel as LoadMediaViewModel).getSortType()
        showType =
            MediaShowType.valueOf((SharedPreferencesUtil.groupTypeStateFlow.value))
        (viewModel as LoadMediaViewModel).setSortAndShowType(sortType!!, showType!!)
        (viewModel as LoadMediaViewModel).loadMedia(editPhoto)
        prefix = getString(R.string.selected)
        clipsText = getString(R.string.clips)
        highlightSpan = ForegroundColorSpan(resources.getColor(R.color.text_num, null))

        // This listener is never removed, so the highlight is applied again on every layout pass.
        binding.textNum.viewTreeObserver.addOnGlobalLayoutListener {
            applyPathHighlight(this)
        }
        binding.ivClear.setOnClickListener(this)
        binding.imageDirect.setOnClickListener(this)
        binding.buttonNext.setOnClickListener(this)
        binding.llFolder.setOnClickListener(this)

        bottomSheetHelper = BottomSheetHelper(
            binding.recycler, binding.dragView,
            resources.getDimension(R.dimen.dp_102).toInt(),
            0.7f, object : MediaTaskCallback {
                override fun onExpanded() {
                    // The drag tip is visible only when at least one item is selected, whatever
                    // the sheet state.
                    if (adapter!!.getItems().isEmpty()) {
                        binding.dragTip.visibility = View.INVISIBLE
                    } else {
                        binding.dragTip.visibility = View.VISIBLE
                    }
                }

                override fun onDragStart() {
                    if (popupWindow != null && popupWindow!!.isShowing) {
                        popupWindow?.dismiss()
                    }
                }

                override fun onCollapsed() {
                    if (adapter!!.getItems().isEmpty()) {
                        binding.dragTip.visibility = View.INVISIBLE
                    } else {
                        binding.dragTip.visibility = View.VISIBLE
                    }
                }

                override fun onHalfExpanded() {
                    if (adapter!!.getItems().isEmpty()) {
                        binding.dragTip.visibility = View.INVISIBLE
                    } else {
                        binding.dragTip.visibility = View.VISIBLE
                    }
                }

                override fun onHidden() {
                    if (adapter!!.getItems().isEmpty()) {
                        binding.dragTip.visibility = View.INVISIBLE
                    } else {
                        binding.dragTip.visibility = View.VISIBLE
                    }
                }
            })


        bottomSheetHelper?.setLayoutMode(2)

        binding.recycler.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener stays attached and retries on every layout until
                // updateDragViewHeight reports success.
                if (getBottomSheetHelper()!!.updateDragViewHeight()) {
                    binding.recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        replaceFragment()
        setupToolbar()
        setupList()

        // Project clips are loaded off the main thread, and only in the make_video and edit_photo
        // modes.
        if ("make_video" == mode || mode == "edit_photo") {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    loadProjectClips(
                        this@SelectClipActivity,
                        savedInstanceState
                    )
                }

                this@SelectClipActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                }
            }
        }

        AppBus.attach(this)
        // The permission card is shown only for a non-SelectMediaFragment that still lacks a media
        // permission.
        binding.cvPermission.visibility =
            if (clipFragment is SelectMediaFragment || !getUserVisualMediaPermission().hasMissingMediaPermissions()) View.GONE else View.VISIBLE

        getUserVisualMediaPermission()?.setGrantCallback {
            onMediaPermissionChanged(this, it)
        }
        binding.cvPermission.setOnClickListener(getUserVisualMediaPermission()?.getClickListener())
        binding.ivPermission.setOnClickListener { hideHintView(this, it) }

        // The permission prompt runs at most once, because permissionHandled is set before any
        // pusher or hint is shown, and later resumes return early on the first() check.
        lifecycleScope.launch(Dispatchers.Main) {
            this@SelectClipActivity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // With the multi-tab fragment, the hint and the pusher must both be hidden to skip
                // the prompt. Other fragments need a hidden hint plus isContinueGo.
                if (clipFragment is SelectMediaFragment) {
                    if (hasHintHidden && hasPusherHidden) {
                        masterViewModel.setPermissionHandled(true)
                        return@repeatOnLifecycle
                    }
                } else if (hasHintHidden && getUserVisualMediaPermission().isContinueGo.get()) {
                    masterViewModel.setPermissionHandled(true)
                    return@repeatOnLifecycle
                }

                if (masterViewModel.permissionHandledStateFlow.first()) {
                    return@repeatOnLifecycle
                }

                masterViewModel.setPermissionHandled(true)
                if (clipFragment !is SelectMediaFragment) {
                    if (getUserVisualMediaPermission().canSetupVideoPusher(this@SelectClipActivity)) {
                        pusherHelper?.show()
                    }
                } else if (getUserVisualMediaPermission().canSetupAndHandlePermission) {
                    // Without read access, the storage hint is shown instead of the pusher.
                    if (!userVisualMediaPermission.haveReadMediaPermission() && userVisualMediaPermission.canSetupVideoPusher(
                            this@SelectClipActivity
                        )
                    ) {
                        showHintPusher("storage_photo", null)
                    } else if (getUserVisualMediaPermission().canSetupVideoPusher(this@SelectClipActivity)) {
                        pusherHelper?.show()
                    }
                }
            }
        }
    }

    fun getLastClipCount(): Int {
        return lastClipCount
    }

    fun getMaxClipCount(): Int {
        return maxCount
    }

    fun findAdapterPosition(mediaType: MediaType, id: Int): Int? {
        // Video ids get the sign bit set so they never share a key with photo ids in the position
        // map. For example, photo id 5 stays 5, while video id 5 becomes 5 or Int.MIN_VALUE, which
        // is -2147483643.
        val i = if (mediaType == MediaType.VIDEO) id or Int.MIN_VALUE else id
        return adapter!!.getPositionMap()[i]
    }

    fun getFirstClipCount(): Int {
        return firstClipCount
    }

    fun getEditPhotoMode(): Int {
        return editPhotoMode
    }

    override fun onPathSelected(path: String) {
        clipFragment!!.onSelect(path)
    }

    /**
     * Only the draft flow restarts on invalid data; otherwise the loading dialog is just closed.
     */
    override fun restartWithInvalidData() {
        if (fromDraft) {
            super.restartWithInvalidData()
        } else {
            dismissLoading()
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun SelectFragmentEvent(selectFragmentEvent: TabSelectedEvent) {
        layoutMode = selectFragmentEvent.position
        // An open popup belongs to the previous tab, so it is closed and cleared before the media
        // type changes.
        if (popupWindow != null) {
            popupWindow?.dismiss()
            popupWindow = null
        }
        // Tab 1 maps to media type 1 and tab 2 to type 2; any other position loads type 0.
        when (selectFragmentEvent.position) {
            1 -> {
                (viewModel as LoadMediaViewModel).setMediaType(1)
            }

            2 -> {
                (viewModel as LoadMediaViewModel).setMediaType(2)
            }

            else -> {
                (viewModel as LoadMediaViewModel).setMediaType(0)
            }
        }
    }

    override fun usesEventBus(): Boolean {
        return false
    }

    override fun onSelectionRefresh() {
        // Refreshes are dropped while the selected list is being dragged, so the list is not
        // rebound in the middle of a drag.
        if (adapter != null && adapter!!.isDragging()) {
            return
        }
        super.onSelectionRefresh()
    }

    fun isAddClipMode(): Boolean {
        return fromDraft
    }

    fun containsMediaId(id: Int): Boolean {
        // Outside add-clip mode no id counts as already in the project.
        if (!fromDraft) {
            return false
        } else {
            val value = (draftViewModel.getClips()).value

            // A null or empty clip list means nothing is contained.
            if (value.isNullOrEmpty()) {
                return false
            }

            // Only the first firstClipCount clips and the last lastClipCount clips are searched;
            // clips in between are skipped. With 10 clips, first 3 and last 2, indexes 0..2 and
            // 8..9 are checked.
            val firstClipSize = firstClipCount.coerceAtMost(value.size)

            for (c in 0 until firstClipSize) {
                val clip = value[c]
                val clipId = clip.id
                if (clipId != null && clipId == id) {
                    return true
                }
            }

            // The start of the tail is raised to firstClipSize so no clip is checked twice when
            // the counts overlap. With 4 clips, first 3 and last 3, the tail starts at 3 instead
            // of 1.
            val lastClipSize = value.size - this.lastClipCount
            val lastClipCount = lastClipSize.coerceAtLeast(firstClipSize)

            for (c in lastClipCount until value.size) {
                val clip = value.get(c)
                val clipId = clip.id
                if (clipId != null && clipId == id) {
                    return true
                }
            }

            return false
        }
    }

    override fun getSelectionIndex(mediaItem: MediaEntity): Int? {
        val position = findAdapterPosition(
            if (mediaItem.type == 2) MediaType.VIDEO else MediaType.PHOTO,
            mediaItem.id
        )
        // If the id is not in the position map in add-clip mode, the match falls back to the path
        // and returns the index in the adapter items.
        if (position == null && fromDraft) {
            var c = 0
            for (item in adapter!!.getItems() as List<MediaItem>) {
                if (item.path == mediaItem.path) {
                    return c
                }
                ++c
            }
        }
        // A position of -1 is reported as null, the same as an id missing from the map.
        return if (position == -1) null else position
    }

    companion object {
        var activityRef: WeakReference<SelectClipActivity>? = null
    }
}
