/*
 * Lists the device's videos through a LoadMediaViewModel that loads on IO, with a VideoFragment
 * page above a horizontal strip of draft clips that updateMediaList refreshes. Picks arrive from
 * the event bus (onMediaSelected), from onMediaEntityPicked, from the system picker launcher or
 * from the camera launcher. System-picker results are parked in the static pendingData and taken
 * up by consumePendingData, both right after the result and on resume. The trimMode read from the
 * intent sets the title, whether the system picker allows several files, whether a new pick
 * replaces the strip's clip, and what "next" does.
 */
package com.prisario.videoeditor.activity.videotrim

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dimen.MusicListManager
import app.permission2.MediaPermissionHelper
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.IPermissionDeal
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.databinding.ActivityVideoTrimLayoutBinding
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.VideoFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.StoragePaths
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R
import toast.ToastUtils
import ui.folder.MediaFolderPopup
import widget.DragImageView
import java.io.File
import java.lang.ref.WeakReference

/**
 * The video picker of Home's trim and crop tools: the device's videos by folder above, the picked
 * clips in a strip below. Each pick flies into the strip and joins the draft; "next" saves the
 * draft and opens [VideoTrimDetailsActivity] (trim) or [CropVideoActivity] (crop mode).
 * Picked files can also come from the system picker (one or several) or the camera.
 */
class VideoTrimActivity : MediaSelectActivity<ActivityVideoTrimLayoutBinding>(), View.OnClickListener,
    IPermissionDeal {

    /**
     * Created in initData; until then updateMediaList returns without touching the views.
     */
    var adapter: BottomContentRecyclerAdapter? = null
    var dragView: DragImageView? = null
    /**
     * Equals the size of the last list given to updateMediaList; onNext and showEntity decide on
     * it.
     */
    var selectedCount = 0
    var sortType: MediaSortType? = null
    var showType: MediaShowType? = null
    /** The media page; in this screen it is the video page. */
    var fragment: VideoFragment? = null
    val videoFragment: VideoFragment?
        get() = fragment
    var bucketAdapter: MediaFolderPopup? = null
    var dialog: Dialog? = null
    /**
     * Holds the content URI handed to the camera until its result arrives; it is cleared when the
     * capture fails or is cancelled.
     */
    var pendingTakeVideo: Uri? = null

    /**
     * Stays TRIM_MODE_SINGLE when the intent carries no MODE_KEY extra.
     */
    private var trimMode = TRIM_MODE_SINGLE
    /**
     * Stays -1 until selectBucket runs; it is passed to the folder popup as the current folder.
     */
    private var currentBucketId = -1
    /**
     * Set by awaitDragAnimation to the deferred it is waiting on.
     */
    private var dragDone: CompletableDeferred<Unit>? = null
    private var permissionHelper: MediaPermissionHelper? = null
    private var multiPickLauncher: ActivityResultLauncher<Intent>? = null
    private var takeVideoLauncher: ActivityResultLauncher<Uri>? = null

    override fun createBinding(): ActivityVideoTrimLayoutBinding =
        ActivityVideoTrimLayoutBinding.inflate(layoutInflater)

    override fun createViewModel(): LoadMediaViewModel =
        ViewModelProvider(this)[LoadMediaViewModel::class.java]

    override fun getLayoutCache(): MediaPermissionHelper? = permissionHelper

    fun getTrimMode(): Int = trimMode

    fun getCurrentBucketId(): Int = currentBucketId

    @Suppress("UNCHECKED_CAST")
    fun <T> getViewModel(): T = viewModel as T

    override fun bindView(rootView: View, savedInstanceState: Bundle?) {
        super.bindView(rootView, savedInstanceState)
        activityRef = WeakReference(this)
        permissionHelper = MediaPermissionHelper(this)
        // Both launchers are registered here, at bind time, because AndroidX only allows
        // registerForActivityResult before the activity is started.
        multiPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode != Activity.RESULT_OK || data == null) return@registerForActivityResult
            // Several picked files arrive as clipData; a single file may arrive only as data, so
            // it is wrapped as a one-item ClipData and both cases go through the same loader.
            val clip = data.clipData ?: data.data?.let { ClipData.newRawUri("video", it) }
            if (clip != null) {
                // The clip goes through the same static slot that onResume reads, and
                // consumePendingData empties that slot first, so the resume that follows the
                // result loads nothing twice.
                pendingData = clip
                consumePendingData()
            }
        }
        takeVideoLauncher = registerForActivityResult(ActivityResultContracts.CaptureVideo()) { ok ->
            val uri = pendingTakeVideo
            if (ok && uri != null) {
                lifecycleScope.launch { TakeVideoHandler(this, uri) }
            } else {
                pendingTakeVideo = null
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        trimMode = intent.getIntExtra(MODE_KEY, TRIM_MODE_SINGLE)
        sortType = viewModel.currentSortType()
        // The stored value is cast to Int; any other type makes the cast throw a
        // ClassCastException.
        showType = MediaShowType.valueOf(SharedPreferencesUtil.threeFlow.value as Int)
        viewModel.setSortAndShowType(sortType!!, showType!!)
        viewModel.setMediaType(2)

        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.toolbar.setTitle(if (trimMode == CROP_MODE) R.string.screens_crop else R.string.trim)
        binding.buttonNext.setOnClickListener(this)
        // Stays disabled until updateMediaList receives at least one clip.
        binding.buttonNext.isEnabled = false
        binding.ivClear.setOnClickListener(this)
        binding.llFolder.root.setOnClickListener(this)
        binding.imageDirect.setOnClickListener(this)
        binding.cvPemission.setOnClickListener(this)

        adapter = BottomContentRecyclerAdapter(this, null)
        binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recycler.adapter = adapter
        // The lambda is the delete-button callback (view, index); the removal runs on the Default
        // dispatcher.
        adapter!!.setOnItemClickListener { _, position ->
            lifecycleScope.launch(Dispatchers.Default) { removeDraft(position) }
        }

        val page = VideoFragment()
        fragment = page
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        supportFragmentManager.beginTransaction().replace(R.id.rl_container, page).commitAllowingStateLoss()

        lifecycleScope.launch { collectMedia() }
        lifecycleScope.launch { ShowTypeWatcher() }
        // The loading indicator wraps only this first load; the load after a permission grant runs
        // without it.
        lifecycleScope.launch {
            showLoading("")
            withContext(Dispatchers.IO) { viewModel.loadMedia(sortType!!) }
            dismissLoading()
        }
        // The permission card stays visible while media permissions are missing; the callback
        // hides it and reloads only when missing is false.
        if (permissionHelper!!.hasMissingMediaPermissions()) {
            binding.cvPemission.visibility = View.VISIBLE
            permissionHelper!!.setGrantCallback { missing ->
                if (!missing) {
                    binding.cvPemission.visibility = View.GONE
                    lifecycleScope.launch(Dispatchers.IO) { viewModel.loadMedia(sortType!!) }
                }
            }
        } else {
            binding.cvPemission.visibility = View.GONE
        }
    }

    override fun usesEventBus(): Boolean = true

    /** A picker: it builds the draft itself and, like the other pickers, has no saved draft to restore. */
    override fun restoreDraftState(savedInstanceState: Bundle?) {}

    override fun onResume() {
        super.onResume()
        consumePendingData()
    }

    private fun consumePendingData() {
        // The static slot is cleared before the load is launched, so a second call finds null and
        // returns at once.
        val clip = pendingData ?: return
        pendingData = null
        lifecycleScope.launch { ClipThumbnailLoader(clip, this@VideoTrimActivity).load(this) }
    }

    override fun onClick(v: View) {
        // The when compares v with each binding view by equality, so a view not listed here does
        // nothing.
        when (v) {
            binding.buttonNext -> onNext()
            binding.ivClear -> lifecycleScope.launch { DraftRepository.clearClips() }
            binding.llFolder.root -> showFolders(v)
            binding.imageDirect -> openSystemPicker()
            binding.cvPemission -> permissionHelper?.requestMediaPermissions()
        }
    }

    /** Camera shortcut of the folder list: records a video into the camera directory. */
    fun takeVideo() {
        val dir = File(StoragePaths.videoCaptureDir)
        dir.mkdirs()
        val file = File(dir, StoragePaths.newVideoFileName())
        // getUriForFile throws an IllegalArgumentException when no FileProvider with this
        // authority covers the capture directory.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileProvider", file)
        pendingTakeVideo = uri
        takeVideoLauncher?.launch(uri)
    }

    private fun openSystemPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "video/*"
            // Crop mode lets the picker return one file; every other mode lets it return several.
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, trimMode != CROP_MODE)
        }
        multiPickLauncher?.launch(intent)
    }

    private fun showFolders(anchor: View) {
        lifecycleScope.launch {
            val folders = withContext(Dispatchers.IO) {
                // The folder list is rebuilt on IO each time the popup is opened.
                MediaFolderPopup.buildFolderList(MusicListManager.getInstance().getSetList(1), 1, true).toMutableList()
            }
            // The popup is created on the first open and reused afterwards; later opens only
            // refresh its data and the marked folder.
            val popup = bucketAdapter ?: MediaFolderPopup(folders, 1, this@VideoTrimActivity).also { bucketAdapter = it }
            popup.updateData(folders, currentBucketId)
            popup.showAsDropDown(anchor)
        }
    }

    /** A folder was picked in the popup. */
    fun selectBucket(bucketId: Int) {
        currentBucketId = bucketId
        bucketAdapter?.dismiss()
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { viewModel.loadFolder(bucketId, viewModel.sortOrder, false) }
            // Runs only after the folder's media has finished loading on IO.
            fragment?.onPageHidden()
        }
    }

    @Subscribe
    fun onMediaSelected(event: MediaSelectEvent) {
        showEntity(event.entity, event.ids)
    }

    /** Adds [entity] with the fly animation starting at window point [location]. */
    fun showEntity(entity: MediaEntity, location: IntArray) {
        // Crop works on one video: a new pick replaces the strip's clip.
        if ((trimMode == CROP_MODE || trimMode == TRIM_MODE_REPLACE) && selectedCount > 0) {
            // Both steps run in one coroutine, so the old clip is removed before the new one flies
            // in; for example, in crop mode with one clip, a second pick removes index 0 and then
            // animates the new clip.
            lifecycleScope.launch { removeDraft(0); animateThumbnail(entity, location, null) }
            return
        }
        lifecycleScope.launch { animateThumbnail(entity, location, null) }
    }

    /** Suspends until the running fly animation has ended. */
    suspend fun awaitDragAnimation() {
        // The deferred is completed by a post on the container 500 ms later, so the caller resumes
        // after that fixed delay whether or not the animation has finished.
        val done = CompletableDeferred<Unit>()
        dragDone = done
        binding.rlContainer.postDelayed({ done.complete(Unit) }, 500)
        done.await()
    }

    /** Marks media [id] as picked (or not) in the video page. */
    suspend fun selectMedia(id: Int, type: MediaType) {
        // The page is notified on the main thread, since RecyclerView updates must run there.
        withContext(Dispatchers.Main) {
            fragment?.notifyPositionChanged(id)
        }
    }

    /** The draft's clips changed: the strip and the counter follow. */
    fun updateMediaList(clips: List<MediaItem>) {
        val cur = adapter ?: return
        // Counts every clip in the list, including an empty list, which sets it to 0 and so blocks
        // onNext.
        selectedCount = clips.size
        if (clips.isEmpty()) {
            binding.addClipTip.visibility = View.VISIBLE
            binding.recycler.visibility = View.INVISIBLE
            binding.dragTip.visibility = View.INVISIBLE
            // On an empty list the strip is hidden but stays laid out (INVISIBLE), and the hint to
            // add clips shows.
            cur.clear()
        } else {
            cur.setData(clips)
            binding.addClipTip.visibility = View.INVISIBLE
            binding.recycler.visibility = View.VISIBLE
            binding.dragTip.visibility = View.VISIBLE
        }
        // Re-enables the strip's delete buttons, which ignore taps while interactive is false.
        cur.isInteractive = true
        binding.textNum.text = clips.size.toString()
        binding.buttonNext.isEnabled = clips.isNotEmpty()
    }

    /** Adds files picked outside the page (system picker) to the draft, in order. */
    suspend fun processClips(entities: List<MediaEntity?>) {
        // Null entries are skipped; an entity the draft refuses shows a toast on the main thread,
        // and the remaining entities are still added.
        for (entity in entities) {
            if (entity == null) continue
            if (!DraftRepository.addEntity(entity)) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(this@VideoTrimActivity, R.string.video_hw_decode_unsupported)
                }
            }
        }
    }

    private fun onNext() {
        // Guards against a tap that comes before the button state catches up with an empty draft.
        if (selectedCount == 0) return
        if (trimMode == CROP_MODE) {
            lifecycleScope.launch {
                // the crop screen works on a draft of the picked clip (it restores from a ready draft)
                DraftRepository.cloneMediaItems(DraftRepository.getClips())
                // The draft is saved on IO before the crop screen starts, so that screen finds it
                // saved.
                withContext(Dispatchers.IO) { DraftRepository.saveDraft() }
                startActivity(Intent(this@VideoTrimActivity, CropVideoActivity::class.java))
            }
            return
        }
        // Every mode except crop goes through this task, run on IO.
        lifecycleScope.launch(Dispatchers.IO) { DraftCleanupTask(this@VideoTrimActivity).run() }
    }

    override fun onMediaEntityPicked(entity: MediaEntity?) {
        // A null pick is ignored; one entity goes through the same path as a system-picker batch.
        if (entity == null) return
        lifecycleScope.launch { processClips(listOf(entity)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The reference is cleared only if it still points to this instance, so a newer instance
        // registered in bindView keeps its own.
        if (activityRef?.get() === this) activityRef = null
        if (isFinishing) {
            // A scope not tied to this activity is used because lifecycleScope is cancelled when
            // the activity is destroyed; the task runs only when the activity is finishing, not on
            // a configuration change.
            CoroutineScope(Dispatchers.Main.immediate).launch { DraftFileCleanupTask().run() }
        }
    }

    companion object {
        /**
         * Extra key read in initData; values other than the four modes below fall through to the
         * non-crop paths.
         */
        const val MODE_KEY = "video_trim_mode"
        const val TRIM_MODE_SINGLE = 1
        const val TRIM_MODE_REPLACE = 2
        const val TRIM_MODE_EDIT = 3
        const val CROP_MODE = 4

        @JvmField
        var activityRef: WeakReference<VideoTrimActivity>? = null

        /** Files handed over by the system picker, taken up when the screen resumes. */
        @JvmField
        var pendingData: ClipData? = null

        @JvmStatic
        fun getModeKey(): String = MODE_KEY

        @JvmStatic
        fun getCropMode(): Int = CROP_MODE

        @JvmStatic
        fun getTrimModeEdit(): Int = TRIM_MODE_EDIT
    }
}

/** Loads the clip item [index] of [clip] as a media entity, or null when unreadable. */
internal suspend fun loadClipItem(activity: VideoTrimActivity, clip: ClipData, index: Int): MediaEntity? =
    withContext(Dispatchers.IO) { activity.ClipEntityLoader(clip, index) }

/** Adds the loaded entities to the draft, then hides the loading indicator. */
internal suspend fun loadResult(activity: VideoTrimActivity, list: List<Any>) {
    // filterIsInstance keeps only MediaEntity items, so nulls and unreadable clips are dropped
    // before the draft sees them; the loading indicator is hidden after they have all been added.
    activity.ProcessClipsOnIo(list.filterIsInstance<MediaEntity>())
    activity.dismissLoading()
}
