/*
 * Lets the user pick photos and videos from the device library into a bottom strip of selected
 * clips, and then hands that selection to the video editor or to one of the photo editors. The
 * selection lives in draftViewModel's clip list, and each add or remove goes through
 * DraftDataRepository as well; the strip adapter shows only the part between the fixed head clips
 * and the fixed tail clips. Picker pages, camera capture, intent imports and bus events all end up
 * in addMediaEntity, selectEntity, addSelectedClips or removeClip. The mode extra read in
 * handleNewIntent ("make_video", "edit_photo" or another value) chooses the picker page, the
 * selection limits and what Next does. initData must run replaceFragment before any code that
 * reads clipFragment or fragmentManager.
 */
package com.prisario.videoeditor.activity

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Vibrator
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import bottom.BottomLoader
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.FfmpegBackgroundService
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.draft.SelectClipDraftViewModel
import com.prisario.videoeditor.entity.DraftDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.MediaFragment
import com.prisario.videoeditor.utils.BottomSheetHelper
import com.prisario.videoeditor.utils.DialogFactory
import holder.DataHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import loader.DraftLoader
import photo.music.video.maker.slideshow.R
import app.imagecache.MemoryPolicy
import toast.ToastUtils
import app.util2.AdLogger
import app.util2.HardwareCodecChecker
import app.util2.StringUtils
import java.io.File
import java.lang.ref.WeakReference
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.TabSelectedEvent
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.fragment.SelectMediaFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.MediaTaskCallback
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.first
import android.os.Build
import androidx.core.content.FileProvider
import app.imagecache.BackgroundExecutor
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.photoeditor.entity.Photo
import com.prisario.photoeditor.manager.params.CollageParams
import com.prisario.photoeditor.manager.params.FreestyleParams
import com.prisario.photoeditor.manager.params.MultiFitParams
import com.prisario.photoeditor.manager.params.StitchParams
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.model.PhotoLibGoHomeDelegate
import com.prisario.videoeditor.model.PhotoLibShowAdsDelegate
import com.prisario.videoeditor.utils.DialogUtils
import com.prisario.videoeditor.utils.DialogFactory as DialogUtils2
import com.prisario.videoeditor.utils.FileUtil
import app.util2.Logger
import com.prisario.videoeditor.utils.PhotoConverter
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.TimeFormatter
import com.prisario.videoeditor.utils.getSimpleClassName
import photoeditor.PhotoEditorLauncher
import androidx.lifecycle.withResumed
import util.CollectionUtils
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import com.prisario.videoeditor.databinding.FragmentLayoutDialogBinding
import com.prisario.videoeditor.fragment.PlaybackControlListener
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import org.greenrobot.eventbus.Subscribe as h_2
import android.provider.MediaStore
import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.widget.RelativeLayout
import app.imagecache.MediaLimitChecker
import com.bumptech.glide.Glide
import km.PointFEvaluator
import app.dimen.VideoThemeConfig
import ui.folder.MediaFolderPopup
import java.util.LinkedList
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import com.prisario.videoeditor.Event.PermissionMediaEvent
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.fragment.MediaPickerPage
import com.prisario.videoeditor.utils.ClickUtil
import com.prisario.videoeditor.utils.ViewUtil
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import popup.SortPopupWindow
import toast.ToastUtil
import android.graphics.PorterDuff
import android.os.PersistableBundle
import android.view.Menu
import com.bumptech.glide.Priority
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prisario.videoeditor.Event.ClipNameProvider
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.Event.TouchPreviewEvent
import com.prisario.videoeditor.draft.DraftSessionManager
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.ScreenUtils
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import app.dimen.AdsHelper
import app.dimen.MusicListManager
import org.greenrobot.eventbus.Subscribe
import popup.ListPopup
import popup.PopupItem


/**
 * A picker activity that also receives selection callbacks from its picker page and handles clicks
 * on its own toolbar and strip views through onClick.
 */
class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(),
    MediaSelectionCallback, View.OnClickListener {
    /**
     * A new connection is created for each camera result, after any earlier one is disconnected;
     * onDestroy disconnects the last one.
     */
    private var mediaScanner: MediaScannerConnection? = null
    private var menuItem: MenuItem? = null
    /**
     * The embedded video preview player that touchPreview creates; touchPreview releases it when
     * the preview is closed.
     */
    private var mTopController: DraftLoader? = null
    /**
     * Set in replaceFragment. onBackPressed reads its back stack count, so it is not null once
     * initData has run.
     */
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null

    private var vibrator: Vibrator? = null

    /**
     * A snapshot of clones of the selection, taken when a REQUEST_CODE_SELECT_CLIP result comes
     * back outside draft mode; onBackPressed removes exactly these clips again.
     */
    internal var selectedList: ArrayList<MediaItem>? = null
    private var bottomLoader: BottomLoader? = null
    internal var alertDialog: AlertDialog? = null
    /**
     * startDraftLoad sets it to true and the clear button sets it to false; while it is true,
     * leaving the screen saves the draft without asking.
     */
    private var clearPending = false

    /**
     * When this is 1, openCamera switches to video capture. handleMenuAction sets it to 0 before
     * it opens the photo camera.
     */
    private var captureMode = 0
    private var bottomSheetHelper: BottomSheetHelper? = null
    private var clipSourceName: String? = null
    private var captureUri: Uri? = null
    /**
     * The file handed to the camera app. onSaveInstanceState stores it under "filePath" and
     * restoreDraftState reads it back, so the media scan after a process restart still finds the
     * capture.
     */
    private var captureFile: File? = null
    /**
     * The toolbar text size plus a small margin, in pixels. It is subtracted from the folder
     * button width when the folder title is ellipsized.
     */
    private var ratio = 0f


    /**
     * When set, onResume runs it instead of calling clipFragment.onPause.
     */
    private var pendingAction: Runnable? = null

    /**
     * True while the folder popup is shown in the configuration without audio. The folder button
     * reads it to decide whether to dismiss the popup or open it.
     */
    private var dialogShowing = false

    /** The permission card is not showing (not needed, or closed by the user). */
    private val hasHintHidden: Boolean
        get() = binding.cvPermission.visibility != View.VISIBLE

    /** No media permission is left to push for. */
    private val hasPusherHidden: Boolean
        get() = !userVisualMediaPermission.hasMissingMediaPermissions()

    /** Holds whether the permission prompt of this screen has been handled. */
    private val masterViewModel: LoadMediaViewModel
        get() = viewModel

    /** Pushes the media permission prompt. */
    private val pusherHelper: app.permission2.MediaPermissionHelper?
        get() = userVisualMediaPermission

    /** Shows the permission hint card of the page ([key] names the hint, e.g. "storage_photo"), then runs [onShown]. */
    private fun showHintPusher(key: String, onShown: Runnable?) {
        // The hint card inside the picker page is used only when that page is a
        // SelectMediaFragment whose binding is alive; any other page falls back to the activity's
        // own card.
        val page = clipFragment
        if (page is SelectMediaFragment && page.hasBinding()) {
            page.binding.cardPermission.visibility = View.VISIBLE
        } else {
            binding.cvPermission.visibility = View.VISIBLE
        }
        onShown?.run()
    }

    private val captureLauncher: ActivityResultLauncher<*>? = null
    private val editLauncher: ActivityResultLauncher<*>? = null

    /**
     * Adds one library entity to the selection, with an optional fly-in animation from the screen
     * point in location. In add-clip mode an entity already present with the same id is removed
     * instead. onDone runs only after a successful add or that removal, never after a refusal.
     */
    internal fun addMediaEntity(
        entity: MediaEntity,
        location: IntArray?,
        onDone: Runnable? = null
    ) {
        AdLogger.Instance.log()
        // The memory policy sees the current count and whether the entity is an image; when it
        // refuses, nothing is added and only a toast is shown.
        if (MemoryPolicy.shouldRecycle(entity.isImage, getSelectedMedia().size, 0)) {
            ToastUtils.show(this, getString(R.string.not_add_more_photo))
            return
        }
        // At exactly 60 selected items this only warns; the add still goes ahead.
        if (getSelectedMedia().size == 60) {
            val resources = resources
            ToastUtils.show(this, resources.getString(R.string.out_of_memory))
        }

        // lifecycleScope runs this on the main thread, so toasts and the animation start directly,
        // and only the repository work moves to Dispatchers.Default.
        lifecycleScope.launch {
            if (isAddClipMode()) {
                val existingList = getSelectedMedia()
                // Only items that have an id can match, so items without an id are never treated
                // as already selected.
                val replaceIdx = existingList.indexOfFirst { it.id != null && entity.id == it.id }
                if (replaceIdx >= 0) {
                    location?.let { animateMediaToBottom(entity, it) }
                    withContext(Dispatchers.Default) {
                        removeClip(replaceIdx)
                    }
                    onDone?.run()
                    return@launch
                }
            }

            // The hardware check receives true only for type 2, the value this screen treats as
            // video elsewhere. A video the check rejects is never animated or added.
            val isPreventHw = HardwareCodecChecker
                .shouldLimitResolutionAsync(entity.type == 2, entity.path, entity.width, entity.height)
            if (isPreventHw) {
                ToastUtils.showRes(
                    this@SelectClipActivity,
                    R.string.video_hw_decode_unsupported
                )
                return@launch
            }

            // The animation starts before the repository add finishes; when the flight ends it
            // refreshes the strip from the adapter.
            location?.let { animateMediaToBottom(entity, it) }

            // A false result from the repository shows the same decoder toast as the pre-check and
            // skips onDone.
            val addResult = withContext(Dispatchers.Default) {
                DraftDataRepository.addClipAwait(entity)
            }
            if (!addResult) {
                ToastUtils.showRes(
                    this@SelectClipActivity,
                    R.string.video_hw_decode_unsupported
                )
                return@launch
            }
            onDone?.run()
        }
    }

    /**
     * Can be called from background coroutines; the label itself is always written on the UI
     * thread through runOnUiThread.
     */
    @Synchronized
    private fun updateSelectedCount(count: Int) {
        runOnUiThread { updateCountLabel(count) }
    }

    /**
     * Builds "prefix + count + clips" and colours just the number. With a prefix of length 8,
     * count 3 and maxCount 9, numText is " 3/9 " (5 characters) and the span covers indices 8 to
     * 13. In make_video mode the limit is left out, so the text is " 3 ".
     */
    private fun updateCountLabel(count: Int) {
        val numText: String = if ("make_video" == mode) {
            " $count "
        } else {
            " $count/$maxCount "
        }

        countText = "${prefix}${numText}$clipsText".toString()
        val spanned = SpannableStringBuilder(countText)
        // prefix and highlightSpan are set in initData; calling this earlier would fail on
        // prefix!!.
        spanned.setSpan(
            highlightSpan, prefix!!.length, prefix!!.length + numText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textNum.text = spanned
        // Next is enabled for any count other than zero.
        binding.buttonNext.isEnabled = count != 0
        AdLogger.Instance.log()
    }

    // Suspends until the over-limit dialog is answered.
    private suspend fun showOverLimitDialog(): Boolean {
        // The coroutine resumes through ClickOnceListener. Because the dismiss listener also
        // routes to it, closing the dialog without pressing a button still resumes the caller.
        // addSelectedClips keeps adding only when the result is true.
        return suspendCoroutine { cont: Continuation<Boolean> ->
            val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
            alertDialog = DialogFactory.showViewDialog(this, view)
            val okBtn: TextView = view.findViewById(R.id.ok)
            val cancelBtn: TextView = view.findViewById(R.id.cancel)
            val message: TextView = view.findViewById(androidx.transition.R.id.message)
            message.setText(R.string.dialog_ask_select_over_100)
            val listener = ClickOnceListener(okBtn, cont, this@SelectClipActivity)
            okBtn.setOnClickListener(listener)
            cancelBtn.setOnClickListener(listener)
            alertDialog?.setOnDismissListener(
                DismissClickAdapter(listener)
            )
            // The not-focusable flag is set before show and cleared right after show, with the
            // decor view passed to ignoreView in between; showSaveDraftDialog uses the same order.
            DialogFactory.setNotFocusable(alertDialog!!)
            alertDialog!!.show()
            val window = alertDialog!!.window
            DialogFactory.ignoreView(window!!.decorView)
            DialogFactory.clearNotFocusable(alertDialog!!)
        }
    }

    /**
     * index counts the whole clip list, fixed head clips included. Callers that hold a strip
     * position add firstClipCount first. The repository is updated before the view model.
     */
    internal suspend fun removeClip(index: Int) {
        DraftDataRepository.removeClipAwait(index)
        draftViewModel.removeClip(index)
    }

    /**
     * Created lazily by the activity's view model store, so it outlives configuration changes.
     */
    private val draftViewModelLazy = viewModels<SelectClipDraftViewModel>()
    val draftViewModel: SelectClipDraftViewModel
        get() = draftViewModelLazy.value

    /** The folder popup of the picker, for the capture coroutines. */
    internal val folderPopup: MediaFolderPopup?
        get() = mediaSource

    /** The bucket whose media the picker shows; -1 for all. */
    internal val selectedBucketId: Int
        get() = selectedIndex

    private var actionName: String? = null
    private var layoutFragment: LayoutFragment? = null
    private var layoutChanged = false
    private var previewClickCoordinate: IntArray? = null
    /**
     * "make_video", "edit_photo" or another value from the "mode" extra; a missing extra becomes
     * "make_video" in handleNewIntent.
     */
    internal var mode: String? = null
    private var isInMusicHandler: Boolean = false
    private var outputUri: Uri? = null
    /**
     * Stays -1 unless handleNewIntent reads "edit_photo" outside make_video mode. Values 1 to 4
     * choose both maxCount and the editor that openPhotoEditor launches.
     */
    private var editPhotoMode = -1

    private var dataHolder: DataHolder? = null

    internal var showType: MediaShowType? = null
    internal var sortType: MediaSortType? = null

    /**
     * Set by replaceFragment: a PhotoFragment in edit_photo mode, otherwise a SelectMediaFragment.
     */
    private var clipFragment: MediaPickerPage? = null

    /**
     * The current tab position from TabSelectedEvent; with 2, the camera menu item captures video
     * instead of a photo.
     */
    internal var layoutMode = 1

    private var currentEntity: MediaEntity = MediaEntity()

    internal var adapter: BottomContentRecyclerAdapter? = null
    /**
     * Stays -1 until onSelectionRefresh first sees more items than the fixed head and tail clips.
     * onDestroy passes it to discardSince.
     */
    private var startTime = -1L
    /**
     * 200 by default; handleNewIntent lowers it to 18, 16 or 9 for the photo editor modes.
     */
    private var maxCount = 200
    private var highlightSpan: ForegroundColorSpan? = null
    private var prefix: String? = null
    private var clipsText: String? = null
    private var countText = ""
    /**
     * The number of head items and tail items that sublistByOffset keeps out of the strip.
     */
    internal var baseCount: Int = 0
    internal var tailCount: Int = 0
    internal var draftEditDuration: Long = 0L


    /**
     * Redraws the strip from the given full list. It does nothing while there is no adapter or
     * while the adapter is locked, and an empty slice shows the empty tip and disables Next.
     */
    internal fun refreshList(list: List<MediaItem>) {
        val localAdapter = adapter ?: return
        if (localAdapter.isLocked()) {
            return
        }
        val subList = sublistByOffset(list)
        if (subList.isEmpty()) {
            localAdapter.clear()
            binding.addClipTip.setVisibility(View.VISIBLE)
            binding.recycler.setVisibility(View.INVISIBLE)
            binding.dragTip.setVisibility(View.INVISIBLE)
            updateSelectedCount(0)
            binding.buttonNext.setEnabled(false)
            return
        }
        localAdapter.setData(subList)
        updateSelectedCount(localAdapter.itemCount)
        binding.addClipTip.setVisibility(View.INVISIBLE)
        binding.recycler.setVisibility(View.VISIBLE)
        binding.dragTip.setVisibility(View.VISIBLE)
        binding.buttonNext.setEnabled(true)
    }

    // Skips baseCount items at the head and tailCount items at the tail.
    private fun sublistByOffset(list: List<MediaItem>): List<MediaItem> {
        if (baseCount <= 0 && tailCount <= 0) {
            return list
        }
        // Example: with 10 items, baseCount 3 and tailCount 2, the slice runs from 3 to 8, which
        // is 5 items. With baseCount 12 both ends clamp to 10, so the slice is empty rather than
        // an invalid range.
        val fromIndex = baseCount.coerceIn(0, list.size)
        val toIndex = (list.size - tailCount).coerceIn(fromIndex, list.size)
        return if (fromIndex == 0 && toIndex == list.size) {
            list
        } else {
            list.subList(fromIndex, toIndex)
        }
    }

    /**
     * Cancels background extraction only for videos that have a task id and a final duration above
     * 600000; other items are left alone.
     */
    private fun releaseExtractTasks() {
        val list: List<MediaItem> = getSelectedMedia()
        if (list.isEmpty()) {
            return
        }
        for (mediaItem in list) {
            if (mediaItem is VideoMediaItem && !StringUtils.isEmpty(mediaItem.extractTaskId) && mediaItem.getFinalDuration() > 600000) {
                FfmpegBackgroundService.getInstance().cancelExtract((mediaItem).extractTaskId)
            }
        }
    }

    /**
     * Static helpers that take the activity as a parameter. Several of them are the bodies of
     * listeners and callbacks set up in initData, setupToolbar and handleMenuAction.
     */
    companion object {
        /**
         * This is static so code outside the activity can reach it. It is only assigned in
         * initialize, so it stays null until an instance has started.
         */
        @JvmField
        var activityRef: WeakReference<SelectClipActivity>? = null

        /**
         * openCamera and launchVideoCapture pass the literals 100 and 200, which match
         * REQUEST_CODE and REQUEST_CODE_VIDEO here and are handled in onActivityResult.
         */
        private const val REQUEST_CODE = 100
        private const val REQUEST_CODE_VIDEO = 200
        const val MODE_MAKE_VIDEO = "make_video"
        private const val REQUEST_CODE_INTENT_IMPORT = 23
        private const val REQUEST_CODE_SELECT_CLIP = 16
        private const val REQUEST_CODE_SAVE_CLIP = 17

        private fun isValidIndex(index: Int): Boolean = index >= 0
        
        private fun showMoveTip(activity: SelectClipActivity) {
            ToastUtil.show(activity, activity.resources.getString(R.string.move_media_tip))
        }
        
        /**
         * Runs on every layout of textNum. When the full count text fits the width of selectTip
         * nothing happens. Otherwise selectTip gets the text without its prefix, and the number
         * part (everything before clipsText) is highlighted.
         */
        private fun applyPathHighlight(activity: SelectClipActivity) {
            val text = activity.countText
            val width = activity.binding.selectTip.width
            
            if (width >= activity.binding.selectTip.paint.measureText(text)) return
            
            val textAfterPrefix = text.substring(activity.prefix!!.length)
            val builder = SpannableStringBuilder(textAfterPrefix)
            // The span ends where clipsText begins. With " 3/9 Clips" as the remaining text and
            // "Clips" as clipsText, it covers the first 5 characters.
            builder.setSpan(activity.highlightSpan, 0, textAfterPrefix.length - activity.clipsText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            activity.binding.selectTip.text = builder
        }

        private fun onPermissionResult(activity: SelectClipActivity, granted: Boolean) {
            // The grant callback is routed into the same handler that bus events use, so media
            // reloads the same way in both cases.
            activity.permissionMediaUpdate(PermissionMediaEvent(granted))
        }

        /** The close icon of the permission card hides the card. */
        private fun hideHintView(activity: SelectClipActivity, view: View) {
            activity.binding.cvPermission.visibility = View.GONE
        }

        private fun resetViewsAfterClear(fragment: SelectClipActivity) {
            fragment.binding.tipLayout.visibility = View.GONE
        }

        private fun handleNavigationBack(fragment: SelectClipActivity, view: View) {
            fragment.onBackPressed()
        }
        
        /**
         * The new sort type is applied only inside the coroutine. The loading shown here must be
         * dismissed by whatever handles the reloaded media.
         */
        private fun applySortOrder(fragment: SelectClipActivity, index: Int) {
            fragment.showLoading("")
            fragment.lifecycleScope.launch {
                fragment.sortType = MediaSortType.getSortType(index)
                fragment.viewModel.setSortAndShowType(fragment.sortType!!, fragment.showType!!)
            }
        }

        private fun triggerDraftLoad(activity: SelectClipActivity) {
            activity.startDraftLoad()
        }

        /**
         * The activity that owns the shared LoadMediaViewModel, set with activityRef.
         * SelectPhotoActivity takes its view model from this store while the screen is alive.
         */
        @JvmField
        var loadMediaViewModel: WeakReference<SelectClipActivity>? = null

        /**
         * Drag callback check: positions outside the fixed head clips cannot be moved.
         */
        @JvmStatic
        fun checkIndex(index: Int): Boolean {
            // Example: without a live activity, only index >= 0 is checked. With firstClipCount 2,
            // index 1 gives -1 and cannot move, while index 2 gives 0 and can.
            val activity = activityRef?.get() ?: return isValidIndex(index)
            return isValidIndex(index - activity.firstClipCount)
        }

        /**
         * Lets the companion helpers and other callers reach the private picker page.
         */
        fun getMediaFragment(activity: SelectClipActivity): MediaPickerPage? = activity.clipFragment

        fun getSortType(activity: SelectClipActivity): MediaSortType? = activity.sortType

        /**
         * Adds a clip that was just captured, flying from the given point.
         */
        fun addClip(activity: SelectClipActivity, entity: MediaEntity, location: IntArray?) {
            activity.addMediaEntity(entity, location)
        }

        /** The photo capture target (openCamera). */
        fun setPhotoUri(activity: SelectClipActivity, uri: Uri?) {
            activity.outputUri = uri
        }

        /** The video capture target (launchVideoCapture). */
        fun setVideoUri(activity: SelectClipActivity, uri: Uri?) {
            activity.captureUri = uri
        }

        /**
         * Runs the same selection path as select-all, limits and duplicate checks included.
         */
        suspend fun resolveClips(activity: SelectClipActivity, list: List<MediaEntity>) {
            activity.addSelectedClips(list)
        }
    }

    private var pickLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Read from the "add_clip" extra. It separates adding clips to an existing draft from starting
     * a new selection, and changes matching, back handling and clearing.
     */
    private var fromDraft = false
    private var groupName: String? = null
    private var showOriginItem = false


    /**
     * The fixed tail and head clips of an existing draft. They are never shown in the strip, so
     * strip positions are shifted by firstClipCount when clips are removed.
     */
    internal var lastClipCount = 0
    internal var firstClipCount = 0
    /**
     * When true, the clear button wipes the whole list even in add-clip mode.
     */
    private var replacing = false

    /**
     * Despite the parameter name, callers pass the media id. A SelectMediaFragment updates its
     * photo or video tab plus its folder tab; a PhotoFragment reacts only to photos.
     */
    fun refreshFragmentItem(position: Int, mediaType: MediaType) {
        when (val frag = clipFragment) {
            is SelectMediaFragment -> {
                if (mediaType == MediaType.PHOTO) {
                    frag.getPhotoFragment()?.notifyHolderAt(position)
                } else if (mediaType == MediaType.VIDEO) {
                    frag.getVideoFragment()?.notifyPositionChanged(position)
                }
                frag.getDirFragment()?.refreshHolderSelection(position, mediaType)
            }

            is PhotoFragment -> {
                if (mediaType == MediaType.PHOTO) {
                    frag.notifyHolderAt(position)
                }
            }
        }
    }

    override fun restoreDraftState(savedInstanceState: Bundle?) {
        // Restores only the pending camera file; the click coordinate is restored separately in
        // initData.
        savedInstanceState?.getString("filePath")?.let { captureFile = File(it) }
    }

    /**
     * Reads the screen's settings from the launching intent. Outside make_video mode, edit_photo 1
     * allows 18 items, 3 allows 16 and 2 or 4 allow 9; any other value keeps 200.
     */
    override fun handleNewIntent(intent: Intent?) {
        intent?.let {
            mode = it.getStringExtra("mode")
            if (mode == null) {
                mode = "make_video"
            } else if ("make_video" != mode) {
                editPhotoMode = intent.getIntExtra("edit_photo", -1)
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
                // Resets the counter text to "0/maxCount" so the new limit shows before the first
                // count update.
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


    fun getBottomSheetHelper(): BottomSheetHelper? {
        return bottomSheetHelper
    }

    /**
     * Sets up the media query, the count label, the bottom sheet, the picker page, the strip, the
     * draft clip collection and the permission prompt.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.containsKey(
                "previewClickCoordinate"
            )
        ) {
            previewClickCoordinate = savedInstanceState.getIntArray("previewClickCoordinate")
        }
        val isEditPhoto = mode == "edit_photo"
        // edit_photo loads media type 1 and starts with layoutMode 1; every other mode loads type
        // 0 with layoutMode 0.
        val mediaType: Int = if (isEditPhoto) {
            layoutMode = 1
            1
        } else {
            layoutMode = 0
            0
        }
        viewModel.setMediaType(mediaType)
        viewModel.setPageSize(10)
        sortType = viewModel.getSortType()
        // The show type comes from the stored preference flow, while the sort type comes from the
        // view model; setupList later sets the sort to date.
        showType =
            MediaShowType.valueOf((SharedPreferencesUtil.threeFlow.value))
        viewModel.setSortAndShowType(sortType!!, showType!!)
        viewModel.loadMedia(mediaType)
        prefix = getString(R.string.selected)
        clipsText = getString(R.string.clips)
        highlightSpan = ForegroundColorSpan(resources.getColor(R.color.text_num, null))

        // This listener is never removed, so applyPathHighlight runs on every layout pass of the
        // counter.
        binding.textNum.viewTreeObserver.addOnGlobalLayoutListener {
            applyPathHighlight(this)
        }
        binding.ivClear.setOnClickListener(this)
        binding.imageDirect.setOnClickListener(this)
        binding.buttonNext.setOnClickListener(this)
        binding.llFolder.setOnClickListener(this)

        // The callbacks show the drag tip only when the strip has items; onDragStart also closes
        // the overflow popup so it does not float over the sheet.
        bottomSheetHelper = BottomSheetHelper(
            binding.recycler, binding.dragView,
            resources.getDimension(R.dimen.dp_102).toInt(),
            0.7f, object : MediaTaskCallback {
                override fun onExpanded() {
                    if (adapter!!.getItems().isEmpty()) {
                        binding.dragTip.visibility = View.INVISIBLE
                    } else {
                        binding.dragTip.visibility = View.VISIBLE
                    }
                }

                override fun onDragStart() {
                    if (listPopup != null && listPopup!!.isShowing()) {
                        listPopup?.dismiss()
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

        // Removes itself only once updateDragViewHeight reports true, so it can run over several
        // layout passes.
        binding.recycler.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (getBottomSheetHelper()!!.updateDragViewHeight()) {
                    binding.recycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        replaceFragment()
        setupToolbar()
        setupList()

        // Draft clips are loaded on IO first, and only then is the clip flow collected while
        // STARTED. Every emission is applied by MediaListCollector.
        if ("make_video" == mode || mode == "edit_photo") {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    loadProjectClips(
                        savedInstanceState
                    )
                }

                this@SelectClipActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    draftViewModel.getClips().collect(MediaListCollector(this@SelectClipActivity))
                }
            }
        }

        AppBus.attach(this)
        // The activity's card starts hidden for a SelectMediaFragment page, which has its own
        // card, or when no media permission is missing.
        binding.cvPermission.visibility =
            if (clipFragment is SelectMediaFragment || !userVisualMediaPermission.hasMissingMediaPermissions()) View.GONE else View.VISIBLE

        userVisualMediaPermission.setGrantCallback {
            onPermissionResult(this, it)
        }
        binding.cvPermission.setOnClickListener(userVisualMediaPermission.clickListener)
        binding.ivPermission.setOnClickListener { hideHintView(this, it) }

        // Runs on each resume. The prompt is marked handled without showing it when the card is
        // hidden and nothing is missing (or, for other pages, the user chose to continue), and
        // nothing happens once the flag is already set. Otherwise the flag is set before the
        // pusher or the storage hint is shown, so the prompt is attempted at most once while the
        // flag stays true.
        lifecycleScope.launch(Dispatchers.Main) {
            this@SelectClipActivity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (clipFragment is SelectMediaFragment) {
                    if (hasHintHidden && hasPusherHidden) {
                        masterViewModel.setPermissionHandled(true)
                        return@repeatOnLifecycle
                    }
                } else if (hasHintHidden && userVisualMediaPermission.isContinueGo.get()) {
                    masterViewModel.setPermissionHandled(true)
                    return@repeatOnLifecycle
                }

                if (masterViewModel.permissionHandledStateFlow.first()) {
                    return@repeatOnLifecycle
                }

                masterViewModel.setPermissionHandled(true)
                if (clipFragment !is SelectMediaFragment) {
                    if (userVisualMediaPermission.canSetupVideoPusher(this@SelectClipActivity)) {
                        pusherHelper?.show()
                    }
                } else if (userVisualMediaPermission.canSetupAndHandlePermission) {
                    // For a SelectMediaFragment page without read permission, the in-page hint
                    // card is shown instead of the pusher.
                    if (!userVisualMediaPermission.haveReadMediaPermission() && userVisualMediaPermission.canSetupVideoPusher(
                            this@SelectClipActivity
                        )
                    ) {
                        showHintPusher("storage_photo", null)
                    } else if (userVisualMediaPermission.canSetupVideoPusher(this@SelectClipActivity)) {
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
        // Video ids get the sign bit set so that they cannot collide with photo ids in the
        // adapter's map. Example: video id 5 becomes 5 or Int.MIN_VALUE = -2147483643, while photo
        // id 5 stays 5.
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
     * Outside draft mode, invalid data only dismisses the loading and the screen stays open.
     */
    override fun restartWithInvalidData() {
        if (fromDraft) {
            super.restartWithInvalidData()
        } else {
            dismissLoading()
        }
    }

    @h_2
    fun SelectFragmentEvent(selectFragmentEvent: TabSelectedEvent) {
        layoutMode = selectFragmentEvent.position
        if (listPopup != null) {
            listPopup?.dismiss()
            listPopup = null
        }
        when (selectFragmentEvent.position) {
            1 -> {
                viewModel.setMediaType(1)
            }

            2 -> {
                viewModel.setMediaType(2)
            }

            else -> {
                viewModel.setMediaType(0)
            }
        }
    }

    override fun usesEventBus(): Boolean {
        return false
    }

    /**
     * Ignored while the user drags in the strip, so reordering is not interrupted by a refresh.
     */
    override fun onSelectionRefresh() {
        if (adapter != null && adapter!!.isDragging()) {
            return
        }
        super.onSelectionRefresh()
        // startTime is recorded only once, when the selection first grows beyond the head and tail
        // clips.
        if (startTime == -1L && lastClipCount + firstClipCount < getSelectedMedia().size) {
            startTime = System.currentTimeMillis()
        }
    }

    fun isAddClipMode(): Boolean {
        return fromDraft
    }

    /**
     * Only the fixed head and tail clips of a draft are checked. Example: with 10 clips, 3 head
     * and 2 tail, indices 0 to 2 and 8 to 9 are searched. Outside draft mode, or with no clips,
     * the answer is false.
     */
    fun containsMediaId(id: Int): Boolean {
        if (!fromDraft) {
            return false
        } else {
            val value = (draftViewModel.getClips()).value

            if (value.isNullOrEmpty()) {
                return false
            }

            val firstClipSize = firstClipCount.coerceAtMost(value.size)

            for (c in 0 until firstClipSize) {
                val clip = value[c]
                val clipId = clip.id
                if (clipId != null && clipId == id) {
                    return true
                }
            }

            val lastClipSize = value.size - this.lastClipCount
            // The tail scan never starts before the end of the head range, so clips are not
            // checked twice when the counts overlap.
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

    /**
     * Looks the entity up in the adapter's map using the same type key as findAdapterPosition. In
     * draft mode a miss falls back to a path match over the strip items, and -1 is reported as
     * null.
     */
    override fun getSelectionIndex(mediaItem: MediaEntity): Int? {
        val position = findAdapterPosition(
            if (mediaItem.type == 2) MediaType.VIDEO else MediaType.PHOTO,
            mediaItem.id
        )
        if (position == null && fromDraft) {
            var index = 0
            for (item in adapter!!.getItems() as List<MediaItem>) {
                if (item.path == mediaItem.path) {
                    return index
                }
                ++index
            }
        }
        return if (position == -1) null else position
    }



    private var pendingTag: String? = null

    /** The selection action still stands: the screen was not left while the worker was awaited. */
    private fun isProcessing(): Boolean = !isFinishing && !isDestroyed

    /**
     * Next: waits up to 60 for the background executor to go idle and then prepares the selection.
     * In make_video mode it waits for preloads in add-clip mode, refreshes render order, mirrors
     * to native storage outside add-clip mode, waits for draft loads and syncs transitions before
     * proceedToEditor runs on the main thread.
     */
    fun startSelectionAction() {
        if ("make_video" == mode) {
            lifecycleScope.launch(Dispatchers.IO) {
                BackgroundExecutor.getInstance().acquire()
                if (BackgroundExecutor.getInstance().awaitIdle(60L)) {
                    BackgroundExecutor.getInstance().release()
                    Logger.logInfo(getSimpleClassName(), "release")
                    dismissLoading()
                }
                // Stops without opening anything when the activity finished or was destroyed
                // during the wait.
                if (isProcessing()) {
                    BackgroundExecutor.getInstance().release()
                    if (isAddClipMode()) {
                        DraftDataRepository.awaitPendingPreloads()
                    }
                    draftViewModel.refreshRenderOrder()
                    if (!isAddClipMode()) {
                        val mirroredOk = DraftDataRepository.ensureNativeMirroredFromDraft(true)
                        // A failed mirror shows an app error and does not open the editor.
                        if (!mirroredOk) {
                            withContext(Dispatchers.Main) { showAppError() }
                            return@launch
                        }
                    }
                    DraftRepository.awaitPendingLoads()
                    DraftDataRepository.syncTransitionSeriesFromDraft()
                    withContext(Dispatchers.Main) { proceedToEditor() }
                }
            }
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                BackgroundExecutor.getInstance().acquire()
                if (BackgroundExecutor.getInstance().awaitIdle(60L)) {
                    BackgroundExecutor.getInstance().release()
                    Logger.logInfo(getSimpleClassName(), "release")
                    dismissLoading()
                }
                // Only photo items are converted; any other item is dropped from the list passed
                // to the photo editor.
                val photos = getSelectedMedia().mapNotNull { mediaItem ->
                    (mediaItem as? PhotoMediaItem)?.let { PhotoConverter.toPhoto(it) }
                }.toCollection(ArrayList<Photo>())
                runOnUiThread { openPhotoEditor(this@SelectClipActivity, photos) }
            }
        }
    }

    /**
     * Each editor gets the same ad and go-home delegates. An editPhotoMode outside 1 to 4 opens
     * nothing, but the loading is still dismissed.
     */
    private fun openPhotoEditor(activity: SelectClipActivity, photos: ArrayList<Photo>) {
        activity.dismissLoading()
        when (activity.getEditPhotoMode()) {
            1 -> PhotoEditorLauncher.openCollage(
                activity, 0,
                CollageParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
            2 -> PhotoEditorLauncher.openFreestyle(
                activity, 0,
                FreestyleParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
            3 -> PhotoEditorLauncher.openStitch(
                activity, 0,
                StitchParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
            4 -> PhotoEditorLauncher.openMultiFit(
                activity, 0,
                MultiFitParams().setPhotos(photos).setShowAdsDelegate(PhotoLibShowAdsDelegate())
                    .setGoHomeDelegate(PhotoLibGoHomeDelegate())
            )
        }
    }

    @h_2
    fun addClipAndLocate(event: com.prisario.videoeditor.Event.AddClipEvent?) {
        if (event == null) return
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            selectEntity(event.entity, event.selection)
        }
    }

    /**
     * Toggles an entity: one already in the strip is removed, otherwise the entity is checked and
     * added. entity must not be null.
     */
    fun selectEntity(entity: MediaEntity?, selection: IntArray?, callback: Runnable? = null) {
        val index = getSelectionIndex(entity!!)
        if (index != null) {
            // Already selected: deselect it and remove it from the bottom list
            val clipIndex = index + firstClipCount
            lifecycleScope.launch(Dispatchers.Default) {
                removeClip(clipIndex)
            }
            val dateKey = TimeFormatter.format(entity.dateModify, "yyyy-MM-dd")
            clipFragment!!.onUpdate(dateKey, entity.type, false)
            adapter!!.removeItem(null, index)
            refreshFragmentItem(entity.id, if (entity.type == 1) MediaType.PHOTO else MediaType.VIDEO)
            updateSelectedCount(adapter!!.itemCount)
            if (adapter!!.itemCount == 0) {
                binding.addClipTip.visibility = View.VISIBLE
                binding.recycler.visibility = View.INVISIBLE
                binding.dragTip.visibility = View.INVISIBLE
            }
            return
        }
        // The count limit applies only outside make_video mode; make_video relies on the memory
        // policy in addMediaEntity.
        if ("make_video" != mode && getSelectedMedia().size >= maxCount) {
            ToastUtils.show(this, resources.getString(R.string.p_photo_amount_tip, maxCount))
            return
        }
        if (!FileUtil.exists(entity.path)) {
            ToastUtils.show(applicationContext, resources.getString(R.string.file_not_exist))
            return
        }
        // Without a start point nothing is added, even though the checks above passed.
        if (selection == null) return
        addMediaEntity(entity, selection, callback)
        // The date group is marked selected only when the strip does not already list the path.
        if (adapter!!.indexOfPath(entity.path) == -1) {
            val finalDateKey = TimeFormatter.format(entity.dateModify, "yyyy-MM-dd")
            clipFragment!!.onUpdate(finalDateKey, entity.type, true)
        }
    }

    /**
     * Photo capture: the output goes to a new file in the storage directory and is exposed through
     * FileProvider on Android N and later, where file Uris are refused.
     */
    open fun openCamera() {
        if (captureMode == 1) {
            launchVideoCapture()
            return
        }
        val data = Intent("android.media.action.IMAGE_CAPTURE")
        val dir = File(StoragePaths.storagePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        captureFile = File(dir, StoragePaths.getPhotoFileName())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this, packageName + ".fileProvider", captureFile!!)
        } else {
            outputUri = Uri.fromFile(captureFile)
        }
        data.putExtra("output", outputUri)
        startActivityForResult(data, 100)
        // Low-memory mode stays on while the camera is open; onActivityResult turns it off again
        // whatever the result.
        MyApplication.getInstance().isLowMemoryMode = true
    }

    /**
     * The full clip list, including the fixed head and tail clips that the strip leaves out.
     */
    fun getSelectedMedia(): List<MediaItem> = draftViewModel.clipList

    override fun onItemAdded(mediaItem: MediaItem) {
        val mediaId = mediaItem.id.toInt()
        val mediaKind = mediaItem.mediaType
        refreshFragmentItem(mediaId, mediaKind)
    }

    @h_2
    fun mediaNotify(event: com.prisario.videoeditor.Event.ProgressEvent) {
        AdLogger.Instance.reset()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            clipFragment!!.onPageHidden()
        }
    }

    /**
     * Returns the trim interval of a selected video, or null when the entity is not selected or
     * its index lies outside the adapter's data.
     */
    override fun getDurationInterval(mediaItem: MediaEntity): DurationInterval? {
        val index = getSelectionIndex(mediaItem)
        var interval: DurationInterval? = null
        if (index != null) {
            if (index >= 0 && index < adapter!!.getDataList().size) {
                interval = adapter!!.getDataList()[index].videoCutInterval
            }
        }
        return interval
    }

    /**
     * Asks for confirmation and then adds every item of the current media list through
     * addSelectedClips. Cancel only restyles.
     */
    fun showFolderPicker() {
        DialogUtils2.showSaveDraftDialog(this, getString(R.string.select_folder_all), object : DialogUtils2.DialogCallback {
            override fun onConfirm() {
                // An empty list shows no loading and selects nothing.
                val folders = viewModel.getCurrentMedia()
                if (folders.isNotEmpty()) {
                    showCancelableLoading("", true)
                    lifecycleScope.launch {
                        addSelectedClips(folders)
                        dismissLoading()
                    }
                }
            }

            override fun cancel() {
                DialogUtils.applyStyle(this)
            }
        })
    }

    fun setBaseCount(count: Int) {
        baseCount = count
    }

    /** The clip strip's height: -1 (match parent) with the sheet expanded, the peek height collapsed. */
    internal fun adjustListHeight(height: Int) {
        val params = binding.recycler.layoutParams
        params.height = height
        binding.recycler.layoutParams = params
    }



    /** Adds each item an import brings back: its data Uri, or every Uri of its clip data. */
    private suspend fun handleIntentImport(intent: Intent?) {
        val clips = intent?.clipData
        val uris = if (clips != null) (0 until clips.itemCount).mapNotNull { clips.getItemAt(it).uri } else listOfNotNull(intent?.data)
        for (uri in uris) {
            // Only a MIME type starting with "video/" counts as video; an unknown type is imported
            // as a photo.
            val isVideo = contentResolver.getType(uri)?.startsWith("video/") == true
            onMediaEntityPicked(LoadMediaViewModel.getMediaEntity(uri, isVideo))
        }
    }

    /**
     * Each request code has its own branch. Both camera branches run a media scan on the captured
     * file, and only a scan that yields a Uri goes on to add the capture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        AdLogger.Instance.notifyActivityResult()
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            REQUEST_CODE_SELECT_CLIP -> if (!fromDraft) {
                // 将此时选中的资源先保存一份
                selectedList = ArrayList(getSelectedMedia().map { it.clone() as MediaItem })
            }

            // Waits until the screen is resumed before cancelling on the picker page, so the page
            // is not touched while in the background.
            REQUEST_CODE_SAVE_CLIP -> lifecycleScope.launch {
                lifecycle.withResumed {
                    clipFragment!!.onCancel()
                }
            }

            REQUEST_CODE_INTENT_IMPORT -> {
                loadingDialog?.dismiss()
                lifecycleScope.launch {
                    handleIntentImport(intent)
                }
            }

            REQUEST_CODE -> {
                MyApplication.instance.isLowMemoryMode = false
                if (resultCode == RESULT_OK) {
                    // Any earlier scanner connection is closed before a new one replaces it. The
                    // file is scanned only after the connection is up, and only when captureFile
                    // survived.
                    mediaScanner?.disconnect()
                    mediaScanner = MediaScannerConnection(
                        applicationContext,
                        object : MediaScannerConnection.MediaScannerConnectionClient {
                            override fun onMediaScannerConnected() {
                                captureFile?.let { c ->
                                    mediaScanner!!.scanFile(c.absolutePath, ".jpg")
                                }
                            }

                            override fun onScanCompleted(path: String, uri: Uri?) {
                                if (uri == null) return
                                lifecycleScope.launch {
                                    LoadSelectedClipCoroutine(this@SelectClipActivity, uri).run()
                                }
                            }
                        }
                    )
                    mediaScanner!!.connect()
                }
            }

            REQUEST_CODE_VIDEO -> {
                MyApplication.instance.isLowMemoryMode = false
                if (resultCode == RESULT_OK) {
                    mediaScanner?.disconnect()
                    mediaScanner = MediaScannerConnection(
                        applicationContext,
                        object : MediaScannerConnection.MediaScannerConnectionClient {
                            override fun onMediaScannerConnected() {
                                captureFile?.let { c ->
                                    mediaScanner!!.scanFile(c.absolutePath, ".mp4")
                                }
                            }

                            override fun onScanCompleted(path: String, uri: Uri?) {
                                if (uri == null) return
                                lifecycleScope.launch {
                                    LoadPickedClipCoroutine(this@SelectClipActivity, uri).run()
                                }
                            }
                        }
                    )
                    mediaScanner!!.connect()
                }
            }

            else -> {}
        }
    }

    /**
     * RESULT_OK is set first and then replaced by RESULT_CANCELED on the draft paths. A back stack
     * count of 1 means only the picker page that replaceFragment committed is left; deeper pages
     * use the default back handling.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        // In draft mode the clips snapshotted in selectedList are removed and render order is
        // updated before finishing; with no snapshot it just finishes.
        if (fromDraft && fragmentManager!!.backStackEntryCount == 1) {
            // 将此时选中的素材清除掉，回到草稿箱界面
            lifecycleScope.launch {
                val selected = selectedList
                if (selected == null) {
                    setResult(RESULT_CANCELED)
                    finish()
                    return@launch
                }

                draftViewModel.removeClips(selected)
                DraftDataRepository.updateRenderOrderFromDataOperateAwait()

                setResult(RESULT_CANCELED)
                finish()
            }
        } else if (fragmentManager!!.backStackEntryCount == 1) {
            // While selection is locked, the main screen is brought to the top and this one
            // finishes; the draft commit and sync continue afterwards on Default.
            if (DraftRepository.isSelectionLocked()) {
                val intent = Intent(this, com.prisario.videoeditor.activity.MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
                lifecycleScope.launch(Dispatchers.Default) {
                    draftViewModel.commitDraft()
                    draftViewModel.syncDrafts()
                }
                return
            }

            // Only a non-empty selection in make-video mode asks about the draft
            if (CollectionUtils.isEmpty(adapter!!.getDataList()) || mode != MODE_MAKE_VIDEO) {
                lifecycleScope.launch(Dispatchers.Default) {
                    VideoThemeConfig.prepareAsync()
                    draftViewModel.syncDrafts()
                    withContext(Dispatchers.Main) {
                        dismissLoading()
                        finish()
                    }
                }
            } else {
                // A dirty draft or a pending draft load saves at once; otherwise the user is asked
                // whether to save.
                if (DraftRepository.isDraftDirty() || clearPending) {
                    // 更新草稿列表中对应草稿的资源
                    selectedList?.let { selected ->
                        lifecycleScope.launch {
                            draftViewModel.removeClips(selected)
                        }
                    }
                    saveDraft()
                } else {
                    showSaveDraftDialog()
                }
            }
        } else {
            super.onBackPressed()
        }
    }


    private var draftKey: String? = null

    /**
     * Uses the adapter's own key function, so photos and videos map the way findAdapterPosition
     * does. An entity not in the map gets track 0.
     */
    override fun getTrackIndex(mediaEntity: MediaEntity): Int {
        val adapter = adapter!!
        val map = adapter.getSelectionMap()
        val id = BottomContentRecyclerAdapter.getKey(mediaEntity.mediaType, mediaEntity.id)
        return map[id] ?: 0
    }

    /**
     * Both static weak references point at the newest instance, so checkIndex and
     * SelectPhotoActivity see the live screen without keeping it from being collected.
     */
    override fun initialize(bundle: Bundle?) {
        super.initialize(bundle)
        activityRef = WeakReference(this)
        loadMediaViewModel = WeakReference(this)
        AdLogger.log()
    }

    /**
     * A busy adapter skips the refresh.
     */
    override fun onClipsRemoved() {
        val adapter = adapter
        if (adapter != null && adapter.isBusy()) {
            return
        } else {
            refreshList(getSelectedMedia())
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        val file = captureFile
        if (file != null) {
            val path: String = file.path
            bundle.putString("filePath", path)
        }
        val coordinates = previewClickCoordinate
        if (coordinates != null) {
            bundle.putIntArray("previewClickCoordinate", coordinates)
        }
    }

    /**
     * Adding past maxCount outside make_video mode shows a toast and stops the picker page. Every
     * other event is handled on IO behind a cancellable loading.
     */
    @h_2
    fun mediaNotify(event: com.prisario.videoeditor.Event.MediaEvent) {
        if (event.isAdd() && "make_video" != mode && getSelectedMedia().size >= maxCount) {
            val resources = resources
            val message = resources.getString(R.string.p_photo_amount_tip, maxCount)
            ToastUtils.show(this, message)
            val clip = clipFragment!!
            clip.onStop()
            return
        } else {
            showCancelableLoading("", true)
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    handleMediaEvent(event)
                }
            }
            return
        }
    }

    /**
     * Bottom sheet for the grid's view options. Each tap stores one option through
     * saveLayoutPreferenceAction, and three preference flows drive the checked states while the
     * view lives.
     */
    class LayoutFragment : LibraryBottomSheetDialogFragment() {
        var binding: FragmentLayoutDialogBinding? = null
            private set

        private fun selectCenterInsideScale() {
            saveLayoutOption("scale_type", ImageView.ScaleType.CENTER_INSIDE.ordinal)
        }

        private fun selectCenterCropScale() {
            saveLayoutOption("scale_type", ImageView.ScaleType.CENTER_CROP.ordinal)
        }

        private fun selectThreeSpan() {
            saveLayoutOption("span_count", 3)
        }

        private fun selectFourSpan() {
            saveLayoutOption("span_count", 4)
        }

        private fun selectMediaTypeFirst() {
            saveLayoutOption("media_show_type", 0)
        }

        private fun selectMediaTypeSecond() {
            saveLayoutOption("media_show_type", 1)
        }

        override fun createContentView(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
            bundle: Bundle?
        ): View? {
            binding = FragmentLayoutDialogBinding.inflate(layoutInflater, viewGroup, false)
            val binding = binding!!
            binding.text3span.text = "3 " + getString(R.string.columns)
            binding.text4span.text = "4 " + getString(R.string.columns)
            // Measuring with 0, 0 (unspecified) gives each label its natural width before layout,
            // which the row alignment below relies on.
            for (textView in listOf(binding.textGrid, binding.textList, binding.text3span, binding.text4span, binding.textCenterCrop, binding.textCenterInside)) {
                textView.measure(0, 0)
            }
            val topA = Triple(binding.textGrid, binding.iconGrid, binding.textGrid.measuredWidth)
            val topB = Triple(binding.textCenterInside, binding.iconCenterInside, binding.textCenterInside.measuredWidth)
            val topC = Triple(binding.text3span, binding.icon3span, binding.text3span.measuredWidth)
            val topComparator = Comparator { a: Triple<AppCompatTextView, AppCompatImageView, Int>, b: Triple<AppCompatTextView, AppCompatImageView, Int> ->
                compareTopWidths(a, b)
            }
            // Picks the widest of the three labels in the top row by measured width; the bottom
            // row is chosen the same way below.
            val maxTop = maxOf(topA, topB, topC, topComparator)
            val bottomA = Triple(binding.textList, binding.iconList, binding.textList.measuredWidth)
            val bottomB = Triple(binding.text4span, binding.icon4span, binding.text4span.measuredWidth)
            val bottomC = Triple(binding.textCenterCrop, binding.iconCenterCrop, binding.textCenterCrop.measuredWidth)
            val bottomComparator = Comparator { a: Triple<AppCompatTextView, AppCompatImageView, Int>, b: Triple<AppCompatTextView, AppCompatImageView, Int> ->
                compareBottomWidths(a, b)
            }
            val maxBottom = maxOf(bottomA, bottomB, bottomC, bottomComparator)
            val marginStart: Int = resources.getDimensionPixelSize(R.dimen.dp_16)
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            // Only the widest label in each row gets the start margin; the other labels of the row
            // are attached to it.
            constraintSet.setMargin(maxTop.first.id, ConstraintSet.START, marginStart)
            constraintSet.setMargin(maxBottom.first.id, ConstraintSet.START, marginStart)
            // Each row's labels and icons are centred on the widest label of that row.
            if (maxTop.first != binding.textGrid) {
                constraintSet.connect(binding.textGrid.id, ConstraintSet.START, maxTop.first.id, ConstraintSet.START)
                constraintSet.connect(binding.textGrid.id, ConstraintSet.END, maxTop.first.id, ConstraintSet.END)
                constraintSet.connect(binding.iconGrid.id, ConstraintSet.START, maxTop.second.id, ConstraintSet.START)
                constraintSet.connect(binding.iconGrid.id, ConstraintSet.END, maxTop.second.id, ConstraintSet.END)
            }
            if (maxTop.first != binding.textCenterInside) {
                constraintSet.connect(binding.textCenterInside.id, ConstraintSet.START, maxTop.first.id, ConstraintSet.START)
                constraintSet.connect(binding.textCenterInside.id, ConstraintSet.END, maxTop.first.id, ConstraintSet.END)
                constraintSet.connect(binding.iconCenterInside.id, ConstraintSet.START, maxTop.second.id, ConstraintSet.START)
                constraintSet.connect(binding.iconCenterInside.id, ConstraintSet.END, maxTop.second.id, ConstraintSet.END)
            }
            if (maxTop.first != binding.text3span) {
                constraintSet.connect(binding.text3span.id, ConstraintSet.START, maxTop.first.id, ConstraintSet.START)
                constraintSet.connect(binding.text3span.id, ConstraintSet.END, maxTop.first.id, ConstraintSet.END)
                constraintSet.connect(binding.icon3span.id, ConstraintSet.START, maxTop.second.id, ConstraintSet.START)
                constraintSet.connect(binding.icon3span.id, ConstraintSet.END, maxTop.second.id, ConstraintSet.END)
            }
            if (maxBottom.first != binding.textList) {
                constraintSet.connect(binding.textList.id, ConstraintSet.START, maxBottom.first.id, ConstraintSet.START)
                constraintSet.connect(binding.textList.id, ConstraintSet.END, maxBottom.first.id, ConstraintSet.END)
                constraintSet.connect(binding.iconList.id, ConstraintSet.START, maxBottom.second.id, ConstraintSet.START)
                constraintSet.connect(binding.iconList.id, ConstraintSet.END, maxBottom.second.id, ConstraintSet.END)
            }
            if (maxBottom.first != binding.text4span) {
                constraintSet.connect(binding.text4span.id, ConstraintSet.START, maxBottom.first.id, ConstraintSet.START)
                constraintSet.connect(binding.text4span.id, ConstraintSet.END, maxBottom.first.id, ConstraintSet.END)
                constraintSet.connect(binding.icon4span.id, ConstraintSet.START, maxBottom.second.id, ConstraintSet.START)
                constraintSet.connect(binding.icon4span.id, ConstraintSet.END, maxBottom.second.id, ConstraintSet.END)
            }
            if (maxBottom.first != binding.textCenterCrop) {
                constraintSet.connect(binding.textCenterCrop.id, ConstraintSet.START, maxBottom.first.id, ConstraintSet.START)
                constraintSet.connect(binding.textCenterCrop.id, ConstraintSet.END, maxBottom.first.id, ConstraintSet.END)
                constraintSet.connect(binding.iconCenterCrop.id, ConstraintSet.START, maxBottom.second.id, ConstraintSet.START)
                constraintSet.connect(binding.iconCenterCrop.id, ConstraintSet.END, maxBottom.second.id, ConstraintSet.END)
            }
            constraintSet.applyTo(binding.root)
            // Each collector runs in the view's lifecycle scope, so it stops when the sheet's view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                SharedPreferencesUtil.oneFlow.collect(CenterCropSelectionCollector(this@LayoutFragment))
            }
            viewLifecycleOwner.lifecycleScope.launch {
                SharedPreferencesUtil.twoFlow.collect(FitCenterSelectionCollector(this@LayoutFragment))
            }
            viewLifecycleOwner.lifecycleScope.launch {
                SharedPreferencesUtil.threeFlow.collect(MatrixSelectionCollector(this@LayoutFragment))
            }
            binding.layoutCenterInside.setOnClickListener { selectCenterInsideScale() }
            binding.layoutCenterCrop.setOnClickListener { selectCenterCropScale() }
            binding.layout3span.setOnClickListener { selectThreeSpan() }
            binding.layout4span.setOnClickListener { selectFourSpan() }
            binding.layoutShowType0.setOnClickListener { selectMediaTypeFirst() }
            binding.layoutShowType1.setOnClickListener { selectMediaTypeSecond() }
            return binding.root
        }

        private fun compareTopWidths(
            a: Triple<AppCompatTextView, AppCompatImageView, Int>,
            b: Triple<AppCompatTextView, AppCompatImageView, Int>
        ): Int {
            return a.third.compareTo(b.third)
        }

        private fun compareBottomWidths(
            a: Triple<AppCompatTextView, AppCompatImageView, Int>,
            b: Triple<AppCompatTextView, AppCompatImageView, Int>
        ): Int {
            return a.third.compareTo(b.third)
        }

        /**
         * Stores the value in the view's lifecycle scope; the flows collected above then update
         * the checked state.
         */
        private fun saveLayoutOption(key: String, value: Int) {
            viewLifecycleOwner.lifecycleScope.launch {
                saveLayoutPreferenceAction(key, value)
            }
        }

        override fun getStyleFlags(): Int = -1

        override fun getBackgroundDrawable(): Drawable? {
            return ResourcesCompat.getDrawable(resources, R.drawable.shape_layout_bg, null)
        }

        override fun isLightNavBar(): Boolean = true
    }




    private var isSaving = false
    internal var projectName: String? = null

    /**
     * Video capture uses its own directory and file name and the same FileProvider rule as photo
     * capture. The result is handled under request code 200.
     */
    private fun launchVideoCapture() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val existsDir = File(StoragePaths.captureDir)
        if (!existsDir.exists()) {
            existsDir.mkdirs()
        }
        captureFile = File(existsDir, StoragePaths.newFileName())
        captureUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(this, packageName + ".fileProvider", captureFile!!)
            else Uri.fromFile(captureFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
        startActivityForResult(intent, 200)
        MyApplication.getInstance().isLowMemoryMode = true
    }

    /**
     * Rewrites the loading text only while a loading is showing. Example: 5 selected and count 3
     * shows the selected label, then 8, then the clips label.
     */
    private suspend fun updateLoadingCount(count: Int = 0) {
        withContext(Dispatchers.Main) {
            if (isLoadingShowing()) {
                showCancelableLoading(resources.getString(R.string.selected) + " " + (getSelectedMedia().size + count) + " " + resources.getString(R.string.clips), true)
            }
        }
    }

    private fun saveDraft() {
        // A loading that is already showing means a save or other job is running, so a second call
        // returns.
        if (isLoadingShowing()) return
        showLoading("")
        lifecycleScope.launch {
            onSelectionRefresh()
            // Clips are added and the draft written off the main thread; dismissing, the toast and
            // finish run back on the main thread afterwards.
            withContext(Dispatchers.IO) { addSelectedClips(DraftRepository.getTrackItemsSnapshot()); DraftRepository.saveDraft() }
            dismissLoading()
            ToastUtils.show(this@SelectClipActivity, getString(R.string.draft_save))
            finish()
        }
    }


    /**
     * Writing the title also updates the title view, so it must not be set before the binding
     * exists.
     */
    var clipTitle: String? = null
        @SuppressLint("SetTextI18n")
        set(title) {
            binding.tvTitleClip.text = title
            field = title
        }


    /**
     * Adds a batch of entities, applying the limits to each one. currentSelectCount includes items
     * already queued in this batch, so the limits count those as well. Items go into the draft
     * together after the loop.
     */
    private suspend fun addSelectedClips(mMediaList: List<MediaEntity>) {
        val newSelectList: MutableList<MediaEntity> = java.util.ArrayList(mMediaList)
        val typeVideo = "make_video" == mode
        val addSelectList: MutableList<MediaEntity> = java.util.ArrayList()
        // Once this is true, every remaining entity is skipped. Despite the names,
        // hwDecodeSelected means the over-limit dialog may still be asked, and hwDecodeToastShown
        // means the decoder toast has not yet been shown.
        var showMemoryCount = false
        var hwDecodeSelected = true
        var hwDecodeToastShown = true
        for (mediaEntity in newSelectList) {
            val currentSelectCount: Int = getSelectedMedia().size + addSelectList.size
            // edit_photo uses the plain count limit; other modes ask the memory policy for each
            // item.
            val isOutOfLimit = if (mode == "edit_photo") {
                currentSelectCount >= maxCount
            } else {
                MemoryPolicy.shouldRecycle(mediaEntity.isImage, currentSelectCount, 0)
            }
            if (isOutOfLimit) {
                ToastUtils.showToast(this, getString(R.string.not_add_more_photo))
                continue
            }
            // Videos the hardware decoder can't handle are skipped; the toast is shown only once
            if (mediaEntity.shouldBlockHwDecodeAdd()) {
                if (hwDecodeToastShown) {
                    ToastUtils.showToastRes(this, R.string.video_hw_decode_unsupported)
                    hwDecodeToastShown = false
                }
                continue
            }
            // Once the count reaches 100, the drafts check decides whether more clips may be added
            if (currentSelectCount == 100 && !showMemoryCount && hwDecodeSelected) {
                showMemoryCount = withContext(Dispatchers.Main) { !showOverLimitDialog() }
                hwDecodeSelected = false
            }
            // Reaching maxCount also stops all later entities in the batch.
            if (!showMemoryCount && currentSelectCount < maxCount) {
                val draftIndex = draftViewModel.indexOfClip(mediaEntity)
                if (draftIndex == -1) {
                    addSelectList.add(mediaEntity)
                    val entityTime: String = TimeFormatter.format(mediaEntity.dateModify, "yyyy-MM-dd")
                    clipFragment!!.notifyDateSelected(entityTime, mediaEntity.type, true)
                    if (typeVideo) {
                        updateLoadingCount(addSelectList.size)
                    }
                } else if (fromDraft && adapter!!.indexOfPath(mediaEntity.path) == -1) {
                    draftViewModel.copyClip(draftIndex, getSelectedMedia().size - baseCount)
                    val entityTime: String = TimeFormatter.format(mediaEntity.dateModify, "yyyy-MM-dd")
                    clipFragment!!.notifyDateSelected(entityTime, mediaEntity.type, true)
                    if (typeVideo) {
                        updateLoadingCount()
                    }
                }
            } else {
                showMemoryCount = true
            }
        }
        if (addSelectList.isNotEmpty()) {
            // Each queued entity is added after the base clips; any rejection shows the decoder
            // toast, unless it was already shown earlier in the batch.
            val addedCount = addSelectList.count { draftViewModel.addClipEntity(it, baseCount) }
            if (addedCount < addSelectList.size && hwDecodeToastShown) {
                ToastUtils.showToastRes(this, R.string.video_hw_decode_unsupported)
            }
        }
        // The warnings at 60 and 200 look at the final count after the batch, and the page is
        // refreshed on the main thread.
        withContext(Dispatchers.Main){
            val selectedCount: Int = getSelectedMedia().size
            if (selectedCount > 60) {
                ToastUtils.showToast(this@SelectClipActivity, getString(R.string.out_of_memory))
            }
            clipFragment!!.refresh()
            draftViewModel.clearClips()
            if (selectedCount >= 200) {
                ToastUtils.showToast(this@SelectClipActivity, getString(R.string.not_add_more_photo))

            }
        }
    }



    private fun onPositionChanged(position: Int) {}

    /**
     * Shows the save draft confirmation dialog.
     */
    private fun showSaveDraftDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
        val dialog = DialogUtils2.showViewDialog(this, view)
        val btnDone = view.findViewById<TextView>(R.id.ok)
        val btnDiscard = view.findViewById<TextView>(R.id.cancel)

        btnDone.setOnClickListener { _ ->
            dialog.dismiss()
            saveDraft()
        }

        btnDiscard.setOnClickListener { _ ->
            dialog.dismiss()
            showLoading("")
            lifecycleScope.launch(Dispatchers.IO) {
                discardDraft()
            }
        }

        DialogUtils2.setNotFocusable(dialog)
        val window = dialog.window
        DialogUtils2.ignoreView(window!!.decorView)
        DialogUtils2.clearNotFocusable(dialog)
    }

    /**
     * Builds the folder popup when there is none or the view model's loader has not completed, and
     * otherwise reuses the old popup with the view model's current folders. The arrow icon flips
     * on show and flips back on dismiss.
     */
    private fun showMediaPopup() {
        val vm = viewModel
        if (mediaSource == null || vm.mainController?.isCompleted != true) {
            showLoading("")
            lifecycleScope.launch {
                val folderList = withContext(Dispatchers.Default) {
                    loadFolderList()
                }
                mediaSource = MediaFolderPopup(folderList, 4, this@SelectClipActivity, VideoThemeConfig.showsDraftEntry())
                mediaSource!!.touchVisible = VideoThemeConfig.isWithAudio
                mediaSource!!.callback = {
                    val imageCount = getSelectedMedia().size
                    val isDraftMode = mode == "edit_photo"
                    val shouldBlock = if (isDraftMode) {
                        imageCount >= maxCount
                    } else {
                        // Outside edit_photo, adding from a folder is blocked only when the memory
                        // policy refuses both images and videos at the current count.
                        MediaLimitChecker.shouldRecycle(true, imageCount, 0)
                            && MediaLimitChecker.shouldRecycle(false, imageCount, 0)
                    }
                    if (shouldBlock) {
                        ToastUtils.show(
                            this@SelectClipActivity,
                            resources.getString(R.string.not_add_more_photo)
                        )
                    }
                    shouldBlock
                }
                mediaSource!!.setOnDismissListener {
                    ObjectAnimator.ofFloat(binding.ivVisibleMode, "scaleY", -1.0f, 1.0f)
                        .setDuration(300)
                        .start()
                    if (!VideoThemeConfig.isWithAudio) {
                        dialogShowing = false
                    }
                }
                dismissLoading()
                // The list height is the panel height plus 1, minus the toolbar and a fixed bottom
                // space. Example: panel 1600, toolbar 150 and 184-dp space of 480 px give 971 px.
                var height = binding.slideUpPanel.height + 1 -
                    binding.toolbar.height -
                    resources.getDimension(R.dimen.dp_184)
                mediaSource!!.setRecyclerViewHeight(height.toInt())
                // Without audio the popup is neither outside-touchable nor focusable and
                // dialogShowing records it. With audio the whole popup gets the panel height minus
                // the toolbar.
                if (!VideoThemeConfig.isWithAudio) {
                    mediaSource!!.setOutsideTouchable(false)
                    mediaSource!!.setFocusable(false)
                    dialogShowing = true
                } else {
                    height = (binding.slideUpPanel.height - binding.toolbar.height).toFloat()
                    mediaSource!!.setHeight(height.toInt())
                }
                mediaSource!!.showAsDropDown(binding.toolbar)
                ObjectAnimator.ofFloat(binding.ivVisibleMode, "scaleY", 1.0f, -1.0f)
                    .setDuration(300)
                    .start()
            }
        } else {
            val height = binding.slideUpPanel.height + 1 -
                binding.toolbar.height -
                resources.getDimension(R.dimen.dp_184)
            mediaSource!!.setRecyclerViewHeight(height.toInt())
            if (!VideoThemeConfig.isWithAudio) {
                mediaSource!!.setOutsideTouchable(false)
                mediaSource!!.setFocusable(false)
                dialogShowing = true
            } else {
                // On reuse, the audio configuration gives the whole popup the same height as its
                // list, unlike the branch above.
                mediaSource!!.setHeight(height.toInt())
            }
            mediaSource!!.showAsDropDown(binding.toolbar)
            val list = vm.folderList
            mediaSource!!.updateData(list!!.toMutableList(), vm.currentPosition)
            ObjectAnimator.ofFloat(binding.ivVisibleMode, "scaleY", 1.0f, -1.0f)
                .setDuration(300)
                .start()
        }
    }

    /**
     * Discards the draft and closes the screen.
     */
    private suspend fun discardDraft() {
        withContext(Dispatchers.Main) {
            dismissLoading()
            finish()
        }
    }

    /**
     * Animates the selected media to fly to the bottom panel.
     */
    private fun animateMediaToBottom(media: MediaEntity, location: IntArray) {
        AdLogger.track()
        adapter!!.setImageMode(media.isImage)
        val rootLocation = IntArray(2)
        val numLocation = IntArray(2)
        binding.llContainer.getLocationInWindow(rootLocation)
        binding.textNum.getLocationInWindow(numLocation)

        // Create BottomLoader for the flying image
        val loader = BottomLoader(this)
        bottomLoader = loader
        loader.scaleType = ImageView.ScaleType.FIT_XY
        val layoutParams = RelativeLayout.LayoutParams(60, 60)
        loader.layoutParams = layoutParams
        loader.x = (location[0] - rootLocation[0]).toFloat()
        loader.y = (location[1] - rootLocation[1]).toFloat()

        // Load the image
        Glide.with(this)
            .load(media.path)
            .override(100, 100)
            .into(loader)
        binding.llContainer.addView(loader)

        // Start, end and control points of the flight path
        val startPoint = PointF()
        val endPoint = PointF()
        val controlPoint = PointF()
        startPoint.x = (location[0] - rootLocation[0]).toFloat()
        startPoint.y = (location[1] - rootLocation[1]).toFloat()
        endPoint.x = (numLocation[0] - rootLocation[0]).toFloat()
        endPoint.y = (numLocation[1] - rootLocation[1]).toFloat()
        controlPoint.x = endPoint.x
        controlPoint.y = startPoint.y

        val flyAnimator = ObjectAnimator.ofObject(
            loader,
            "mPointF",
            PointFEvaluator(controlPoint),
            startPoint,
            endPoint
        )
        flyAnimator.setDuration(500)
        flyAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // The flying view is removed from the container, and the strip is refreshed on the
            // next frame.
            override fun onAnimationEnd(animation: Animator) {
                binding.llContainer.removeView((animation as ObjectAnimator).target as View)
                binding.recycler.post { refreshBottomList() }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        flyAnimator.start()
        AdLogger.track()
    }

    /**
     * Refreshes the bottom clip list after an item is added.
     */
    private fun refreshBottomList() {
        adapter!!.notifyDataSetChanged()
        binding.recycler.adapter = adapter
        if (adapter!!.itemCount > 0) {
            try {
                binding.recycler.scrollToPosition(adapter!!.itemCount - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            binding.buttonNext.isEnabled = true
            binding.dragTip.visibility = View.VISIBLE
            binding.addClipTip.visibility = View.INVISIBLE
            binding.recycler.visibility = View.VISIBLE
        }
    }

    /**
     * Syncs the adapter selection state when selection changes in the media fragment.
     */
    internal suspend fun syncSelectedList(mediaList: List<MediaEntity>) {
        val indicesToRemove = ArrayList<Int>(mediaList.size)
        val currentItems = adapter!!.items.map { it as MediaItem }
        val itemCount = currentItems.size
        val media = LinkedList(mediaList)

        for (x in 0 until itemCount) {
            val size = media.size
            for (i in 0 until size) {
                val entity = media[i]
                val entityId = entity.id
                val itemId = currentItems[x].id
                if (if (itemId == null || entityId != itemId) {
                    if (fromDraft) {
                        currentItems[x].path == entity.path
                    } else {
                        false
                    }
                } else {
                    true
                }) {
                    indicesToRemove.add(x)
                    val date = TimeFormatter.formatDate(
                        entity.dateModify,
                        "yyyy-MM-dd"
                    )
                    clipFragment!!.onUpdate(date, entity.type, false)
                    break
                }
            }
        }

        // Descending, so removing one clip does not shift the ones still to go
        indicesToRemove.sortWith { first, second -> second - first }
        for (index in indicesToRemove) {
            // Strip positions become draft indices by adding firstClipCount.
            removeClip(firstClipCount + index)
        }

        withContext(Dispatchers.Main) {
            refreshList(getSelectedMedia())
            clipFragment!!.refreshSelection()
            dismissLoading()
        }
    }

    private var _vibrator: Vibrator? = null
    private var restoreSelected: Boolean = false




    /**
     * Sets up the strip with long-press drag, delete and reorder. Outside draft mode a saved or
     * edited draft restores the whole selection; in draft mode, restoreSelected restores only the
     * slice between head and tail.
     */
    private fun setupList() {
        val layoutManager = SmoothScrollLayoutManager(this, 4)
        this.binding.clipRecycler.layoutManager = layoutManager
        val touchHelper = ItemDragHelperCallback(SelectClipDragCallback())
        touchHelper.setLongPressDragEnabled(true)
        ItemTouchHelper(touchHelper).attachToRecyclerView(this.binding.clipRecycler)
        
        val adapter = BottomContentRecyclerAdapter(this, ArrayList<MediaItem>())
        this.adapter = adapter
        // The adapter keeps the counts as they are at this point; later changes to firstClipCount
        // or baseCount are not passed to it here.
        adapter.setFirstClipCount(this.firstClipCount)
        adapter.setBaseCount(this.baseCount)
        
        // Outside a draft, an opened or edited draft restores the whole selection
        var shouldLoadFromSelection = false
        if (!fromDraft && (DraftRepository.hasDraft() || DraftRepository.isDraftEdited())) {
            shouldLoadFromSelection = true
        }
        
        if (shouldLoadFromSelection) {
            val selectedMedia = getSelectedMedia()
            if (selectedMedia.isNotEmpty()) {
                adapter.setData(selectedMedia)
                updateSelectedCount(adapter.itemCount)
                this.binding.emptyHint.visibility = View.INVISIBLE
                this.binding.clipRecycler.visibility = View.VISIBLE
                this.binding.clipHeader.visibility = View.VISIBLE
            }
        } else if (fromDraft && this.restoreSelected) {
            val selectedMedia = getSelectedMedia()
            if (selectedMedia.isNotEmpty()) {
                adapter.setData(sublistByOffset(selectedMedia))
                updateSelectedCount(adapter.itemCount)
                this.binding.emptyHint.visibility = View.INVISIBLE
                this.binding.clipRecycler.visibility = View.VISIBLE
                this.binding.clipHeader.visibility = View.VISIBLE
            }
        }
        
        if (adapter.getItems().size == 0) {
            this.binding.emptyHint.visibility = View.VISIBLE
            this.binding.clipRecycler.visibility = View.INVISIBLE
            this.binding.clipHeader.visibility = View.INVISIBLE
        }
        
        this.binding.nextButton.isEnabled = adapter.getItems().size != 0
        
        adapter.setOnItemClickListener(object : BottomContentRecyclerAdapter.OnItemClickListener {
            override fun onDeleteClick(view: View, index: Int) {
                if (ClickUtil.isFastClick()) return
                val selectedMedia = getSelectedMedia()
                if (selectedMedia.isEmpty() || index >= selectedMedia.size) {
                    ToastUtil.show(this@SelectClipActivity, this@SelectClipActivity.resources.getString(R.string.delete_media_tip))
                    return
                }
                // The strip index is shifted by firstClipCount to reach the draft index. The draft
                // removal runs on Default while the strip item is removed at once.
                val globalIndex = getFirstClipCount() + index
                lifecycleScope.launch(Dispatchers.Default) {
                    removeClip(globalIndex)
                }
                
                val list = this@SelectClipActivity.adapter!!
                if (index < list.getItems().size && index >= 0) {
                    this@SelectClipActivity.adapter!!.removeItem(view, index)
                    
                    if (this@SelectClipActivity.adapter!!.getItems().size == 0) {
                        this@SelectClipActivity.binding.emptyHint.visibility = View.VISIBLE
                        this@SelectClipActivity.binding.clipRecycler.visibility = View.INVISIBLE
                        this@SelectClipActivity.binding.clipHeader.visibility = View.INVISIBLE
                        
                        val bottomHelper = this@SelectClipActivity.getBottomSheetHelper()!!
                        val behavior = bottomHelper.behavior
                        // States 3 and 4 are BottomSheetBehavior's expanded and collapsed states;
                        // the empty strip fills the sheet when expanded and uses a fixed height
                        // when collapsed.
                        if (behavior.state == 3) {
                            adjustListHeight(-1)
                        } else if (behavior.state == 4) {
                            val resId = this@SelectClipActivity.resources.getDimension(R.dimen.dp_120)
                            adjustListHeight(resId.toInt())
                        }
                    }
                    
                    updateSelectedCount(this@SelectClipActivity.adapter!!.getItems().size)
                    val mediaFragment = this@SelectClipActivity.clipFragment
                    mediaFragment?.refreshSelection()
                    
                    view.post {
                        this@SelectClipActivity.adapter!!.notifyDataSetChanged()
                    }
                }
            }
            
            override fun onLongClick() {
                val vibrator = this@SelectClipActivity.vibrator!!
                vibrator.vibrate(100L)
            }
        })

        adapter.setOnMoveTipListener { showMoveTip(this) }

        val moveListener = object : BottomContentRecyclerAdapter.OnItemMoveListener {
            override fun onItemMove(fromPos: Int, toPos: Int) {
                // Each move step reorders the draft. Render order is refreshed and the strip
                // rebuilt only when the drag ends.
                draftViewModel.reorderClipsAsync(fromPos, toPos)
            }
            
            override fun onMoveFinished() {
                draftViewModel.refreshRenderOrderAsync()
                refreshList(getSelectedMedia())
            }
        }
        adapter.setOnItemMoveListener(moveListener)
        
        this.binding.clipRecycler.adapter = adapter
        
        // Sort is reset to date on each setup, replacing the view model's sort read earlier in
        // initData.
        this.sortType = MediaSortType.SORT_DATE
        val sortValue = (SharedPreferencesUtil.threeFlow.value as Number).toInt()
        this.showType = MediaShowType.valueOf(sortValue)
        viewModel.setSortAndShowType(this.sortType!!, this.showType!!)
        
        // With a light status bar, the root and drag view get light backgrounds, every text view
        // found under the root turns black, and Next stays white.
        if (isLightStatusBar()) {
            this.binding.root.setBackgroundResource(R.color.white)
            this.binding.dragView.setBackgroundResource(R.color.select_clip_drag_view)
            val root = this.binding.root
            val textViews = ViewUtil.findTextViews(root)
            for (tv in textViews) {
                (tv as TextView).setTextColor(this.resources.getColor(R.color.black))
            }
            this.binding.nextButton.setTextColor(this.resources.getColor(R.color.white))
            this.binding.arrowIcon.setColorFilter(this.resources.getColor(R.color.black))
            this.binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
            this.binding.menuIcon.setColorFilter(this.resources.getColor(R.color.black))
        }
    }

    private fun setupToolbar() {
        this.binding.toolbar.title = ""
        this.binding.folderTitle.setText(R.string.all)
        setSupportActionBar(this.binding.toolbar)
        val listener = View.OnClickListener { handleNavigationBack(this, it) }
        this.binding.toolbar.setNavigationOnClickListener(listener)
        val textSize = this.resources.getDimension(R.dimen.sp_16)
        val margin = this.resources.getDimension(R.dimen.dp_6)
        // Stored for selectMediaSetEvent, which subtracts it from the folder button width when it
        // ellipsizes the title.
        this.ratio = textSize + margin
    }

    /**
     * Removes every fragment the manager already holds (such as ones restored after recreation)
     * and puts the picker page in the same transaction. The back stack entry "0" is what makes
     * onBackPressed see a count of 1.
     */
    private fun replaceFragment() {
        this.showType = MediaShowType.valueOf((SharedPreferencesUtil.threeFlow.value as Number).toInt())
        this.fragmentManager = supportFragmentManager
        this.fragmentTransaction = this.fragmentManager!!.beginTransaction()
        val manager = this.fragmentManager
        val fragments = manager!!.fragments
        for (fragment in fragments) {
            this.fragmentTransaction!!.remove(fragment)
        }
        
        val fragment: ViewBindingFragment<*>
        val page: MediaPickerPage
        if ("edit_photo" == this.mode) {
            val photoFragment = PhotoFragment()
            fragment = photoFragment
            page = photoFragment
            val bundle = Bundle()
            bundle.putBoolean("alpha", true)
            fragment.arguments = bundle
        } else {
            val mediaFragment = SelectMediaFragment.Factory().newInstance(0, true)
            fragment = mediaFragment
            page = mediaFragment
        }
        
        this.clipFragment = page
        if ("make_video" == this.mode) {
            this.clipFragment!!.setMakeVideoMode()
        }
        
        this.fragmentTransaction!!.replace(R.id.rl_container, this.clipFragment as Fragment)
        this.fragmentTransaction!!.addToBackStack("0")
        this.fragmentTransaction!!.commit()
    }

    /**
     * Positions follow the overflow popup's items: 0 camera, 1 view mode, 2 sort, 3 select all.
     * Other positions do nothing.
     */
    private fun handleMenuAction(viewId: Int) {
        when (viewId) {
            0 -> {
                // In edit_photo mode the camera is refused once maxCount is reached, because a
                // capture would go past the limit.
                if ("edit_photo" == this.mode && getSelectedMedia().size >= this.maxCount) {
                    val msg = this.resources.getString(R.string.p_photo_amount_tip, this.maxCount)
                    ToastUtil.show(this, msg)
                    return
                }
                if (this.layoutMode == 2) {
                    launchVideoCapture()
                } else {
                    this.captureMode = 0
                    openCamera()
                }
            }
            1 -> {
                if (this.layoutFragment == null) {
                    this.layoutFragment = LayoutFragment()
                }
                val fragmentRef = this.layoutFragment
                val fm = supportFragmentManager
                fragmentRef!!.show(fm, "")
            }
            2 -> {
                val currentSort = this.sortType!!.type
                val sortViews = arrayOf(R.string.date, R.string.name, R.string.compress_size)
                val items = listOf(*sortViews)
                val anchor = this.binding.toolbar.findViewById<View>(R.id.grid_layout)
                val popup = SortPopupWindow(this, currentSort, items) { index -> applySortOrder(this, index) }
                popup.show(anchor, 8388661)
            }
            3 -> showFolderPicker()
            else -> return
        }
    }

    /**
     * Resets the executor, marks a pending load so back saves without asking, and starts the Next
     * flow while the draft is restored in parallel.
     */
    private fun startDraftLoad() {
        BackgroundExecutor.getInstance().reset()
        this.clearPending = true
        this.showCancelableLoading(this.getString(R.string.loading), true)
        DraftRepository.setDraftLoading(true)
        this.startSelectionAction()
        lifecycleScope.launch {
            this@SelectClipActivity.draftViewModel.restoreDraft()
        }
    }

    private var listPopup: ListPopup? = null
    private var extraTag: String? = null




    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.button_next) {
            if (adapter!!.getItems().isEmpty()) {
                ToastUtils.show(this, getString(R.string.select_clip_enable_tip))
                return
            }
            // A fast repeat tap is ignored. In the premium configuration, outside draft mode, the
            // interstitial runs first and the Next step follows.
            if (!AndroidUtil2.isFastClick()) {
                val runnable = Runnable { startSelectionAction() }
                // An ad may be shown first; the next step runs once it is done
                if (VideoThemeConfig.isPremium() && !fromDraft) {
                    AdsHelper.showMainInterstitial(this, runnable)
                } else {
                    runnable.run()
                }
            }
        } else if (id == R.id.iv_clear) {
            clearPending = false
            resetViewsAfterClear(this)
            lifecycleScope.launch(Dispatchers.IO) {
                // Cancels queued background work and waits up to 5 for termination before
                // clearing. In add-clip mode without replacing, only the middle clips go, so the
                // draft's head and tail stay.
                BackgroundExecutor.getInstance().cancel()
                if (BackgroundExecutor.getInstance().awaitTermination(5L)) {
                    BackgroundExecutor.getInstance().release()
                    Logger.d(this.getSimpleClassName(), "release")
                    dismissLoading()
                }
                dismissLoading()
                if (!isAddClipMode() || replacing) {
                    DraftDataRepository.clearAllAwait()
                    draftViewModel.clearClips()
                } else {
                    // Keeps the first firstClipCount and last lastClipCount items and removes
                    // the middle, walking backwards so lower indices stay valid. With 10 selected,
                    // 3 first and 2 last, it removes indices 7 down to 3: five items, leaving 5.
                    var index = getSelectedMedia().size - lastClipCount - 1
                    while (index >= firstClipCount) {
                        removeClip(index)
                        index--
                    }
                }
                // After the clear, the picker page is reset and the strip height follows the sheet
                // state. The adapter is emptied on a posted frame.
                runOnUiThread {
                    clipFragment!!.clearSelection()
                    clipFragment!!.resetState()
                    clipFragment!!.refreshList()
                    binding.emptyTip.visibility = View.VISIBLE
                    binding.clearIcon.visibility = View.INVISIBLE
                    binding.selectedCount.visibility = View.INVISIBLE
                    val behavior = bottomSheetHelper!!.behavior
                    if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        adjustListHeight(-1)
                    } else if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        adjustListHeight(resources.getDimension(R.dimen.dp_120).toInt())
                    }
                    updateSelectedCount(0)
                    view.post {
                        adapter!!.clear()
                        binding.buttonNext.isEnabled = false
                    }
                }
            }
        } else if (id == R.id.ll_folder) {
            if (dialogShowing) {
                mediaSource?.dismiss()
            } else {
                showMediaPopup()
            }
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_clip_menu, menu)
        this.menuItem = menu.findItem(R.id.grid_layout)
        // When the draft entry is shown, the overflow icon is tinted black.
        if (VideoThemeConfig.showsDraftEntry() && this.menuItem != null) {
            var drawable = getDrawable(R.drawable.menu_more)
            if (drawable != null) {
                drawable.setColorFilter(
                    resources.getColor(R.color.black),
                    PorterDuff.Mode.SRC_IN
                )
            }
            this.menuItem!!.setIcon(drawable)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaScanner?.disconnect()
        dismissLoading()
        // Drafts are discarded only on a real finish, not on a configuration change, and only in
        // "make_video" mode. A session opened from a draft keeps its drafts; otherwise only those
        // since startTime are dropped.
        if (isFinishing && !isChangingConfigurations && "make_video" == mode && shouldCleanDrafts()) {
            if (fromDraft) {
                DraftSessionManager.discardAll()
            } else {
                DraftSessionManager.discardSince(startTime)
            }
        }
    }

    /**
     * The overflow popup is built once and reused until a tab change drops it. The select_all item
     * goes straight to the select-all dialog.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.grid_layout) {
            if (this.listPopup == null) {
                this.listPopup = ListPopup(
                    this, listOf(
                        PopupItem.of(R.string.camera),
                        PopupItem.of(R.string.view_mode),
                        PopupItem.ofSortable(R.string.sort_by),
                        PopupItem.of(R.string.select_all)
                    )
                ) { pos: Int ->
                    handleMenuAction(
                        pos
                    )
                }
            }
            this.listPopup!!.show(
                binding.toolbar
                    .findViewById(R.id.grid_layout)
            )
        } else if (id == R.id.select_all) {
            showFolderPicker()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes the strip on each resume. When the view model's folder differs from the chosen
     * bucket, the folder is reselected and the rest is skipped.
     */
    override fun onResume() {
        super.onResume()
        AdLogger.record()
        refreshList(getSelectedMedia())
        if (viewModel!!.getCurrentFolder() != null) {
            val folder = viewModel!!.getCurrentFolder()
            if (folder == null || selectedIndex != folder.bucketId) {
                selectMediaSetEvent(ClipNameProvider(selectedIndex!!, allLabel))
                dismissLoading()
                return
            }
        }
        if (pendingAction != null) {
            pendingAction!!.run()
        } else {
            clipFragment!!.onPause()
        }
        dismissLoading()
    }


    override fun onStop() {
        super.onStop()
        // Clears Glide's memory cache on stop only when memory is low.
        if (MemoryPolicy.isLowMemory()) {
            Glide.get(this).clearMemory()
        }
    }

    /**
     * Drafts are cleaned only outside draft mode, so the fromDraft branch of onDestroy's cleanup
     * is not reached through this check.
     */
    override fun shouldCleanDrafts(): Boolean {
        return !fromDraft
    }

    fun setPreviewVisible(visible: Boolean) {
        if (visible) {
            binding.llFolder.visibility = View.VISIBLE
        } else {
            binding.llFolder.visibility = View.INVISIBLE
        }
    }

    @Subscribe
    fun permissionMediaUpdate(permissionMediaEvent: PermissionMediaEvent) {
        // For pages other than SelectMediaFragment, the activity card is visible when the event
        // reports a grant. Media is then cleared and reloaded with the current filter, and
        // selection marks are refreshed.
        lifecycleScope.launchWhenResumed{
            if (clipFragment !is SelectMediaFragment) {
                binding.cvPermission.visibility =
                    if (permissionMediaEvent.granted) View.VISIBLE else View.GONE
            }
            MusicListManager.getInstance().clear()
            val vm = viewModel

            vm.clearMedia()
            vm.loadMedia(vm.getMediaFilter())
            onSelectionRefresh()
        }

    }

    var isDialogueShowing: Boolean
        get() = dialogShowing
        set(dialogueShowing) {
            dialogShowing = dialogueShowing
        }

    public override fun recreate() {
        super.recreate()
    }


    /**
     * Picked or imported media flies in from the centre of the screen.
     */
    override fun onMediaEntityPicked(entity: MediaEntity?) {
        if (entity != null) {
            addMediaEntity(
                entity, intArrayOf(
                    ScreenUtils.getScreenWidth(this@SelectClipActivity) / 2,
                    ScreenUtils.getScreenHeight(this@SelectClipActivity) / 2
                )
            )
        }
    }

    @Subscribe
    fun selectMediaSetEvent(selectMediaSetEvent: ClipNameProvider) {
        if (mediaSource != null) {
            mediaSource?.dismiss()
        }
        this.selectedIndex = selectMediaSetEvent.bucketId
        this.allLabel = selectMediaSetEvent.name
        ViewHelper.setEllipsizedTitle(
            binding.tvTitle, selectMediaSetEvent.name, 0,
            binding.llFolder.width - ratio.toInt()
        )

        lifecycleScope.launch{
            withContext(Dispatchers.IO) {
                this@SelectClipActivity.loadSelectedFolder(selectMediaSetEvent)
            }
            this@SelectClipActivity.clipFragment!!.onFinish()
        }


    }

    @Subscribe
    fun setPreviewImg(previewImg: MediaSelectEvent) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val isSelectAction = previewImg.isSelected
            currentEntity = previewImg.entity
            if (currentEntity == null) {
                return
            }
            if (currentEntity!!.type == 2) {
                currentEntity = DraftRepository.currentClip!!
            }
            previewClickCoordinate = if (getSelectionIndex(currentEntity!!) != null) {
                null
            } else  previewImg.ids
            // A selected entity opens the preview in the selected state. Otherwise, screens
            // without a photo editor mode use start, and photo editor modes pass editPhotoMode
            // through launch2.
            if (previewImg.isSelected) {
                PreviewPhotoActivity.startWithFlag(this, firstClipCount, baseCount, previewImg.index, mode!!, true);
            }  else if(editPhotoMode == -1) {
                PreviewPhotoActivity.start(this, firstClipCount, baseCount, previewImg.index, mode!!)
            } else {
                PreviewPhotoActivity.launch2(this, firstClipCount, baseCount, previewImg.index, mode!!, false, editPhotoMode)
            }
        }
    }

    /**
     * The trimmed path of the selected copy, looked up by the same index as getSelectionIndex;
     * null for unselected media.
     */
    override fun getMediaPath(mediaEntity: MediaEntity): String? {
        val index = getSelectionIndex(mediaEntity)
        return if (index == null) null else (adapter!!.getItems()[index] as MediaItem).trimPath
    }

    @Subscribe
    fun touchPreview(event: TouchPreviewEvent) {
        // A null path closes the preview: images are cleared from Glide, and videos release their
        // player and remove the player view.
        if (event.path == null) {

            if (event.isImage) {
                Glide.with(this).clear(binding.imageToPreview)
                hideView(binding.imageToPreview)
            } else {
                mTopController!!.release()
                binding.videoToPreview.removeAllViews()
                hideView(binding.videoToPreview)
            }
            return
        }
        if (event.isImage) {
            showView(binding.imageToPreview)
            Glide.with(this).load(event.path).priority(Priority.HIGH)
                .into(binding.imageToPreview)
        } else {
            // Each video preview inflates a new player view into the container and replaces
            // mTopController, so the previous player must have been released by an earlier close.
            val view = LayoutInflater.from(this).inflate(
                R.layout.select_single_media_embedded_video_player,
                binding.videoToPreview, false
            )
            binding.videoToPreview.addView(view)
            showView(binding.videoToPreview)
            mTopController = DraftLoader(view, this, event.path, true)
        }
    }

}
