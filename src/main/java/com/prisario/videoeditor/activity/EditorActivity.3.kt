package com.prisario.videoeditor.activity

import android.app.Dialog
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media.R
import billing.BillingState
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.adapter.FunctionsPagerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityEditorLayoutBinding
import com.prisario.videoeditor.draft.AppearanceSelectionUiState
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DurationUtils as NumberUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dimen.SortMenuManager
import photo.music.video.maker.slideshow.R as SlideshowR
import systembar.StatusBarUtils
import java.util.concurrent.atomic.AtomicInteger

class EditorActivity : ViewBindingActivity<ActivityEditorLayoutBinding>(),
    View.OnClickListener, MediaPreviewView.MediaPreviewLayoutCallback {
    val draftViewModel by viewModels<EditorDraftViewModel>()
    private var ratioType: RatioType? = null
    private var mediaConfig: MediaConfig? = null
    private var particlesLauncher: ActivityResultLauncher<*>? = null
    private var bitrate = 0
    private var resolutionType: ResolutionType? = null
    private var frameType: FrameType? = null
    private var isBound = false
    private var pagerAdapter: FunctionsPagerAdapter? = null
    private var initialized3 = false
    private var clipList: List<*>? = null
    private var isDraftEnabled = false
    private var canvasTabIndex = 0

    private var lastBackupTime = 0L

    private var slideshowEntity: SlideshowEntity? = null

    private lateinit var tabIndexes: IntArray
    private var lastTabIndex: Int = 0

    private var adDialog: DownloadADDialog? = null

    private suspend fun loadPreviewFrame(
        ratioType: RatioType?,
        border: InnerBorder,
        refreshPreview: Boolean = true
    ) {
        val mediaPreview = binding.mediaPreview
        // The preview handle is taken on the main thread before the config is read, then passed to
        // setRatioType below.
        val awaitPreview = withContext(Dispatchers.Main.immediate) {
            mediaPreview.awaitPreview()
        }
        val mediaConfig = mediaPreview.mediaConfig
        // Width and height stay 0 unless the ratio is CUSTOM, or NONE with at least one media
        // item.
        var width = 0
        var height = 0
        if (ratioType == RatioType.CUSTOM) {
            width = mediaConfig.getCustomWidth()
            height = mediaConfig.getCustomHeight()
        } else if (ratioType == RatioType.NONE && !DraftRepository.isMediaListEmpty()) {
            val (firstWidth, firstHeight) = DraftRepository.getFirstMediaSize()
            width = firstWidth
            height = firstHeight
        }
        // The ratio change runs on IO and finishes before the view is updated on the main thread.
        withContext(Dispatchers.IO) { mediaPreview.mediaControl.changeRatio(ratioType, border) }
        withContext(Dispatchers.Main.immediate) {
            mediaPreview.setRatioType(
                ratioType,
                width,
                height,
                refreshPreview,
                awaitPreview
            )
        }
    }

    /**
     * The fields are always stored, so the values survive even when the binding does not exist
     * yet.
     */
    private fun applyExportResolution(type: ResolutionType, type2: FrameType, bps: Int) {
        this.resolutionType = type
        this.frameType = type2
        bitrate = bps
        if (isBindingInitialized()) {
            binding.tvMenuRatio.text = type.name
            binding.popExport?.rsbResolutionSeekbar?.setSelectedIndex(type.index)
            binding.popExport?.rsbFrameSeekbar?.setSelectedIndex(type2.id)
            binding.popExport?.bitrateSeekbar?.setSelectedIndex(bps)
            binding.popExport?.tvExportResolutionTip?.let { setResolutionTipText(it) }
            updateBitrateTip()
            updateExportSizeText()
        }
        // The preview is only updated once bound.
        if (isBound) {
            binding.mediaPreview.setResolutionType(type)
        }
    }

    private fun applyAppearanceToMediaConfig(state: AppearanceSelectionUiState) {
        // Nothing is applied before the binding exists and the preview is bound; a null config is
        // skipped too.
        if (_binding != null && isBound) {
            val mediaConfig = binding.mediaPreview.mediaConfig ?: return
            mediaConfig.setBackgroundMode(state.backgroundMode)
            mediaConfig.setBackgroundValue(state.backgroundValue)
        }
    }

    /**
     * tabIndexes must already hold at least 4 slots: 0 transition, 1 frame, 2 effect, 3 theme. If
     * no canvas item exists, canvasTabIndex keeps its previous value.
     */
    private fun buildEditorTabs(): List<MenuItem> {
        val menuItemList = SortMenuManager
            .getMenuItems(this@EditorActivity, isDraftEnabled)
        for (i in 0 until menuItemList.size) {
            val item = menuItemList[i]
            val tab = binding.functionTabs.newTab()
            val identifier = resources.getIdentifier(item.title, "string", packageName)
            if (identifier == SlideshowR.string.canvas) {
                canvasTabIndex = i
            }
            val icon = resources.getIdentifier(item.drawableId, "drawable", packageName)
            tab.setCustomView(SlideshowR.layout.tab_item_edit)
            tab.customView!!.findViewById<TextView>(SlideshowR.id.tab_text).setText(identifier)
            tab.customView!!.findViewById<AppCompatImageView>(R.id.icon).setImageResource(icon)
            when (identifier) {
                SlideshowR.string.activity_editor_effect -> tabIndexes[2] = i
                SlideshowR.string.activity_editor_frame -> tabIndexes[1] = i
                SlideshowR.string.theme -> tabIndexes[3] = i
                SlideshowR.string.transition -> tabIndexes[0] = i
            }
            binding.functionTabs.addTab(tab)
        }
        // The sort tab is always appended last and is not in the returned list, so its position
        // equals the list size.
        val tab = binding.functionTabs.newTab()
        tab.setCustomView(SlideshowR.layout.tab_item_edit)
        tab.customView!!.findViewById<TextView>(SlideshowR.id.tab_text).setText(SlideshowR.string.sort_by)
        tab.customView!!.findViewById<AppCompatImageView>(R.id.icon)
            .setImageResource(SlideshowR.drawable.vector_main_sort)
        binding.functionTabs.addTab(tab)
        return menuItemList
    }

    private fun logPreviewLife(event: String, detail: String = "") {
        // The counter is in the companion object, so numbering continues across activity
        // instances.
        val sequence = previewLogCounter.incrementAndGet()
        val mediaPreview = binding.mediaPreview
        val message = "#$sequence $event | items=${clipList?.size ?: 0}" +
                ", playing=${mediaPreview.isPlaying()}" +
                ", previewVis=${mediaPreview.visibility}"
        Log.i("EditorPreviewLife", if (detail.isNotEmpty()) "$message | $detail" else message)
    }

    /**
     * Fallback order is the argument, then the stored field, then the draft appearance state. NONE
     * is never returned as is; it is replaced by the repository's ratio.
     */
    private fun resolveRatioType(type: RatioType? = null): RatioType {
        val ratioType = type ?: this.ratioType ?: draftViewModel.appearanceState.value.ratioType
        return if (ratioType == RatioType.NONE) DraftRepository.getRatioType() else ratioType
    }

    private suspend fun resumeAfterSubpageHandoff() {
        // The saved position is read before waiting for readiness; the live position is preferred
        // when it is greater than 0.
        val position = binding.mediaPreview.realtimeResumePosition
        binding.mediaPreview.awaitReady()
        showPasteStickers()
        val currentPosition = binding.mediaPreview.curPosition
        val resumePosition = if (currentPosition > 0) currentPosition else position.coerceAtLeast(0)
        syncTimelineProgress(resumePosition)
        lastBackupTime = SystemClock.uptimeMillis()
        logPreviewLife("resumeAfterSubpageHandoff.done", "pos=$resumePosition")
    }

    private fun onBillingStateChanged(code: Int, state: BillingState) {
        initialized3 = true
        binding.root.setAllowNavigationBarPaddingBottom(!BillingHelper.isPurchased)
        StatusBarUtils.updateActivityBars(this, BillingHelper.isPurchased)
        // The dialog is created once and reused on later billing changes.
        if (adDialog == null) {
            adDialog = DownloadADDialog(this, "")
        }
        adDialog?.let {
            it.setPurchased(BillingHelper.isPurchased)
            StatusBarUtils.updateWindowBars(it.window, BillingHelper.isPurchased)
        }
        val dialog: Dialog? = currentDialog()
        if (dialog != null) {
            StatusBarUtils.updateWindowBars(dialog.window, BillingHelper.isPurchased)
        }
    }

    private fun applyPendingSlideshow() {
        loadSlideshowEntity(slideshowEntity, false, false)
        // Cleared after loading so the same entity is not applied twice.
        slideshowEntity = null
    }

    private fun interceptTabSelect(tabLayout: TabLayout, position: Int): Boolean {
        // Only the canvas tab in draft mode is delegated; every other tab is allowed.
        return if (position == canvasTabIndex && isDraftEnabled) {
            handleCanvasTab(tabLayout.getTabAt(position))
        } else {
            true
        }
    }

    private fun observeDraftState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    private fun forwardTouchEvent(view: View, event: MotionEvent): Boolean {
        view.onTouchEvent(event)
        // Always consumes the event, whatever onTouchEvent returned.
        return true
    }

    private fun observePreviewState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * Returns 0 when either export setting is unset. A positive size from startExportTask is in
     * bytes, so it is divided by 1048576 (1024 × 1024).
     */
    private fun estimateExportSizeMb(): Float {
        val type = resolutionType ?: return 0.0F
        val frameType = this.frameType ?: return 0.0F
        val size = startExportTask(type, frameType, bitrate)
        if (size > 0L) {
            return NumberUtils.divide(size, 1048576L)
        }
        // Fallback estimate: 8388608000 is 8 × 1048576 × 1000, so rate × totalTime is scaled down
        // by 8 bits per byte, 1048576 bytes per MB and a further 1000. For rate 8000000 and
        // totalTime 10000 that gives about 9.54. Converting to Long before multiplying keeps the
        // product from overflowing Int.
        return NumberUtils.divide(
            type.getMatchRate(bitrate, frameType).toLong() * binding.mediaPreview.totalTime,
            8388608000L
        )
    }

    companion object {
        private val previewLogCounter = AtomicInteger()
    }
}
