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

class SelectClipActivity : SelectMediaItemActivity<ActivitySelectClipBinding>(),
    MediaSelectionCallback, View.OnClickListener {
    private var mediaScanner: MediaScannerConnection? = null
    private var menuItem: MenuItem? = null
    private var mTopController: DraftLoader? = null
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null

    private var vibrator: Vibrator? = null

    private var selectedList: ArrayList<*>? = null
    private var bottomLoader: BottomLoader? = null
    private var alertDialog: AlertDialog? = null
    private var clearPending = false

    private var captureMode = 0
    private var bottomSheetHelper: BottomSheetHelper? = null
    private var clipSourceName: String? = null
    private var captureUri: Uri? = null
    private var captureFile: File? = null
    private var ratio = 0f


    private var pendingAction: Runnable? = null

    private var dialogShowing = false

    private val captureLauncher: ActivityResultLauncher<*>? = null
    private val editLauncher: ActivityResultLauncher<*>? = null

    internal fun addMediaEntity(
        entity: MediaEntity,
        location: IntArray?,
        onDone: Runnable? = null
    ) {
        AdLogger.Instance.log()
        // The memory policy check runs first, so a rejected image never reaches the toast, the
        // animation or the repository.
        if (MemoryPolicy.shouldRecycle(entity.isImage, getSelectedMedia().size, 0)) {
            ToastUtils.show(this, getString(R.string.not_add_more_photo))
            return
        }
        // At exactly 60 selected items this only warns; adding still continues below.
        if (getSelectedMedia().size == 60) {
            val resources = resources
            ToastUtils.show(this, resources.getString(R.string.out_of_memory))
        }

        lifecycleScope.launch {
            // In add-clip mode, picking an entity that is already selected removes it instead, so
            // a second tap toggles it off. Items with a null id never match.
            if (isAddClipMode()) {
                val existingList = getSelectedMedia()
                val replaceIdx = existingList.indexOfFirst { it.id != null && entity.id == it.id }
                if (replaceIdx >= 0) {
                    startMediaFlyAnimation(this@SelectClipActivity, entity, location)
                    withContext(Dispatchers.Default) {
                        // The removal runs off the main thread; onDone still runs afterwards, so
                        // callers see the same completion for add and remove.
                        removeClip(replaceIdx)
                    }
                    onDone?.run()
                    return@launch
                }
            }

            val isPreventHw = HardwareCodecChecker
                .shouldLimitResolutionAsync(entity.type == 2, entity.path, entity.width, entity.height)
            // A rejected entity returns before the fly animation, so nothing is animated for a
            // clip that will not be added.
            if (isPreventHw) {
                ToastUtils.showRes(
                    this@SelectClipActivity,
                    R.string.video_hw_decode_unsupported
                )
                return@launch
            }

            startMediaFlyAnimation(this@SelectClipActivity, entity, location)

            val addResult = withContext(Dispatchers.Default) {
                DraftDataRepository.addClipAwait(entity)
            }
            // A failed add returns without running onDone, although the fly animation has already
            // started.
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
     * This can be called from any thread; the label update itself is posted to the UI thread.
     */
    @Synchronized
    private fun updateSelectedCount(count: Int) {
        runOnUiThread { updateCountLabel(count) }
    }

    private fun updateCountLabel(count: Int) {
        // "make_video" mode has no upper limit shown. For prefix "Selected", count 3 and maxCount
        // 200, the text is "Selected 3/200 " followed by clipsText, and the span covers indices 8
        // to 15.
        val numText: String = if ("make_video" == mode) {
            " $count "
        } else {
            " $count/$maxCount "
        }

        countText = "${prefix}${numText}$clipsText".toString()
        val spanned = SpannableStringBuilder(countText)
        // prefix must be set before the first update, or this throws.
        spanned.setSpan(
            highlightSpan, prefix!!.length, prefix!!.length + numText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        getBinding().textNum.text = spanned
        getBinding().buttonNext.isEnabled = count != 0
        AdLogger.Instance.log()
    }

    // Suspends until the over-limit dialog is answered.
    private suspend fun showOverLimitDialog(): Boolean {
        return suspendCoroutine { cont: Continuation<Boolean> ->
            val view = layoutInflater.inflate(R.layout.dialog_save_draft_layout, null)
            alertDialog = DialogFactory.showViewDialog(this, view)
            val okBtn: TextView = view.findViewById(R.id.ok)
            val cancelBtn: TextView = view.findViewById(R.id.cancel)
            val message: TextView = view.findViewById(androidx.transition.R.id.message)
            message.setText(R.string.dialog_ask_select_over_100)
            // One listener serves OK, Cancel and dismiss, so every way out of the dialog goes
            // through the same continuation.
            val listener = ClickOnceListener(okBtn, cont, this@SelectClipActivity)
            okBtn.setOnClickListener(listener)
            cancelBtn.setOnClickListener(listener)
            alertDialog?.setOnDismissListener(
                DismissClickAdapter(listener)
            )
            // Not-focusable is set before show() and cleared only after the decor view is passed
            // to ignoreView, so this order must stay.
            DialogFactory.setNotFocusable(alertDialog!!)
            alertDialog!!.show()
            val window = alertDialog!!.window
            DialogFactory.ignoreView(window!!.decorView)
            DialogFactory.clearNotFocusable(alertDialog!!)
        }
    }

    private suspend fun removeClip(index: Int) {
        // The repository and the view model are both indexed by position. The repository is
        // updated first so that both lists drop the same item.
        DraftDataRepository.removeClipAwait(index)
        getDraftViewModel().removeClip(index)
    }

    private val draftViewModelLazy = viewModels<SelectClipDraftViewModel>()
    private fun getDraftViewModel(): SelectClipDraftViewModel {
        return draftViewModelLazy.value
    }

    private var actionName: String? = null
    private var layoutFragment: LayoutFragment? = null
    private var layoutChanged = false
    private var previewClickCoordinate: IntArray? = null
    private var mode: String? = null
    private var isInMusicHandler: Boolean = false
    private var outputUri: Uri? = null
    private var editPhotoMode = -1

    private var dataHolder: DataHolder? = null

    private var showType: MediaShowType? = null
    private var sortType: MediaSortType? = null

    private var clipFragment: MediaFragment? = null

    private var layoutMode = 1

    private var currentEntity: MediaEntity = MediaEntity()

    private var adapter: BottomContentRecyclerAdapter? = null
    private var startTime = -1L
    private var maxCount = 200
    private var highlightSpan: ForegroundColorSpan? = null
    private var prefix: String? = null
    private var clipsText: String? = null
    private var countText = ""
    private var baseCount: Int = 0
    private var tailCount: Int = 0


    private fun refreshList(list: List<MediaItem>) {
        val localAdapter = adapter ?: return
        // While the adapter is locked, updates are dropped rather than queued.
        if (localAdapter.isLocked()) {
            return
        }
        val subList = sublistByOffset(list)
        if (subList.isEmpty()) {
            localAdapter.clear()
            // 0 and 4 are View.VISIBLE and View.INVISIBLE. INVISIBLE keeps the layout space.
            getBinding().addClipTip.setVisibility(0)
            getBinding().recycler.setVisibility(4)
            getBinding().dragTip.setVisibility(4)
            updateSelectedCount(0)
            getBinding().buttonNext.setEnabled(false)
            return
        }
        localAdapter.setData(subList)
        updateSelectedCount(localAdapter.itemCount)
        getBinding().addClipTip.setVisibility(4)
        getBinding().recycler.setVisibility(0)
        getBinding().dragTip.setVisibility(0)
        getBinding().buttonNext.setEnabled(true)
    }

    // Skips baseCount items at the head and tailCount items at the tail.
    private fun sublistByOffset(list: List<MediaItem>): List<MediaItem> {
        if (baseCount <= 0 && tailCount <= 0) {
            return list
        }
        // For size 10, baseCount 2 and tailCount 3, the result is subList(2, 7), which holds 5
        // items. Bounds are clamped so toIndex is never below fromIndex. Offsets larger than the
        // list yield an empty list instead of throwing.
        val fromIndex = baseCount.coerceIn(0, list.size)
        val toIndex = (list.size - tailCount).coerceIn(fromIndex, list.size)
        return if (fromIndex == 0 && toIndex == list.size) {
            list
        } else {
            // subList is a view backed by the original list, not a copy.
            list.subList(fromIndex, toIndex)
        }
    }

    private fun releaseExtractTasks() {
        val list: List<MediaItem> = getSelectedMedia()
        if (list.isEmpty()) {
            return
        }
        for (mediaItem in list) {
            // Only videos with a pending extract task and a final duration above 600000 are
            // cancelled.
            if (mediaItem is VideoMediaItem && !StringUtils.isEmpty(mediaItem.extractTaskId) && mediaItem.getFinalDuration() > 600000) {
                FfmpegBackgroundService.getInstance().cancelExtract((mediaItem).extractTaskId)
            }
        }
    }

    companion object {
        @JvmField
        var instanceRef: WeakReference<*>? = null
    }
}
