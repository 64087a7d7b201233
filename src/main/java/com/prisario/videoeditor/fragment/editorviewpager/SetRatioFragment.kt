/*
 * Lets the user pick an aspect ratio from a horizontal list and, when the editor policy is not a
 * theme, adjust the current clip's zoom and alignment. The draft view model's ratio-crop state
 * flows in through observeDraftState and applyRatioState to the seek bar, zoom label and two icon
 * buttons. User gestures flow back out as setImageZoom calls launched in the view model. Ratio
 * picks go to the constructor listener and are written to preferences, and the adapter's
 * selectedRatio LiveData feeds currentRatioType and ratioName back in. setupRatioAdapter must run
 * before selectRatioType or onRatioTypeChanged, which use the lateinit adapter, and the rotated
 * flag is shared by the icon updates and the orientation toggle.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.RatioAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.PopupSetRatioAndZoomBinding
import com.prisario.videoeditor.draft.DisplaySizeHelper
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.draft.RatioCropUiState
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.view.seekbar.ZoomScaleSeekBar
import app.filter.util.GridMath
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

/**
 * When listener is null, ratio picks are still persisted to preferences but are not forwarded
 * anywhere.
 */
class SetRatioFragment(private var listener: RatioSelectListener? = null) :
    ViewBindingFragment<PopupSetRatioAndZoomBinding>() {

    val editorViewModel by activityViewModels<EditorViewModel>()
    private val draftViewModel by activityViewModels<EditorDraftViewModel>()

    /**
     * Offset of the seek bar index from 100, so an index of 150 gives 50 and an index of 60 gives
     * -40.
     */
    private var zoomValue = 0
    /**
     * Chooses which align icon is shown and whether toggleOrientation aligns to the start or the
     * end; in center mode it is left as it was, because needsRotation returns it unchanged.
     */
    private var rotated = false
    private var isRtl = false
    lateinit var ratioAdapter: RatioAdapter
    lateinit var currentRatioType: RatioType
    lateinit var ratioName: String

    /**
     * Read from the state flow's current value on every access, so it reflects the latest mode
     * rather than a cached one.
     */
    private val ratioMode: Int
        get() = draftViewModel.getRatioCropState().value.imageScaleMode


    /**
     * Held in a field so the same instance can be removed from an old adapter when
     * setupRatioAdapter rebuilds it.
     */
    private val ratioObserver = Observer<RatioType?> {
        it?.let(::onRatioTypeChanged)
    }

    /**
     * Handed to the listener with each ratio pick so the align icon is refreshed once the new
     * ratio has been applied.
     */
    private val refreshCallback: () -> Unit = {
        updateRotateIcon()
    }

    private data class MediaAlignParams(
        val width: Int,
        val height: Int,
        val bitmapAngle: Int,
        val matrixAngle: Int,
    )

    fun interface RatioSelectListener {
        fun onRatioChanged(ratioType: RatioType, onApplied: () -> Unit)
    }

    /**
     * A null fitHorizontal is computed from the current clip and preview; a fit result picks the
     * left/right icons, anything else the top/bottom icons, with rotated selecting the second of
     * each pair.
     */
    private fun updateRotateIcon(fitHorizontal: Boolean? = null) {
        if (!hasBinding() || draftViewModel.getEditorPolicy().value.isTheme) return
        val fit = fitHorizontal ?: isFitToPreview()
        if (!GridMath.isCenterMode(ratioMode)) {
            rotated = needsRotation(ratioMode, fit)
        }
        if (fit) {
            binding.btnFitCenterAlign.setImageResource(
                if (rotated) R.drawable.vector_draw_right else R.drawable.vector_draw_left
            )
        } else {
            binding.btnFitCenterAlign.setImageResource(
                if (rotated) R.drawable.vector_draw_bottom else R.drawable.vector_draw_top
            )
        }
    }

    private fun updateFitCropIcon(mode: Int) {
        if (!hasBinding() || draftViewModel.getEditorPolicy().value.isTheme) return
        val isFitMode = GridMath.isCenterMode(mode)
        binding.btnCropCenter.setImageResource(
            if (isFitMode) R.drawable.vector_draw_fit else R.drawable.vector_draw_crop
        )
    }


    /**
     * Falls back in order from the preview's shown size to the window decor size to the screen
     * size, each step taken only when either dimension is not positive, for example a 0x0 preview
     * before its first layout.
     */
    private fun getPreviewSize(): Pair<Int, Int> {
        val editorActivity = baseActivity as EditorActivity
        val preview = editorActivity.mediaPreview
        var width = preview.showWidth
        var height = preview.showHeight
        if (width <= 0 || height <= 0) {
            width = editorActivity.window.decorView.width
            height = editorActivity.window.decorView.height
        }
        if (width <= 0 || height <= 0) {
            val screen = DisplaySizeHelper.getScreenSize(requireContext())
            width = screen.first
            height = screen.second
        }
        return Pair(width, height)
    }

    /**
     * The view model index is used only when it is an Int within the clip list; with 3 clips a
     * value of 5 falls through to the preview's own curIndex.
     */
    private fun getCurrentIndex(editorActivity: EditorActivity): Int {
        val viewModelIndex = editorViewModel.messageLiveData.value as? Int
        if (viewModelIndex != null && viewModelIndex in draftViewModel.getClipsWithCounts().value.first.indices) {
            return viewModelIndex
        }
        return editorActivity.mediaPreview.curIndex
    }

    /**
     * Outside center mode the answer comes from the normalized mode: when fitting, group 0 under
     * RTL and group 2 otherwise; when not fitting, scale mode 2.
     */
    private fun needsRotation(mode: Int, fit: Boolean): Boolean {
        val normalized = GridMath.normalizeMode(mode)
        if (GridMath.isCenterMode(normalized)) return rotated
        val group = GridMath.toGroup(normalized)
        if (fit) return if (isRtl) group == 0 else group == 2
        return GridMath.toScaleMode(normalized) == 2
    }

    /**
     * The defaults are evaluated at each call, so the current clip and preview size are read
     * fresh; with no clip to measure this reports false.
     */
    private fun isFitToPreview(
        align: MediaAlignParams? = getMediaAlignParams(),
        previewSize: Pair<Int, Int> = getPreviewSize(),
    ): Boolean {
        if (align == null) return false
        return GridMath.isHeightFillsViewport(
            align.width,
            align.height,
            previewSize.first,
            previewSize.second,
            align.bitmapAngle,
            align.matrixAngle,
        )
    }

    /**
     * Size comes from a live, non-recycled bitmap first, then from the custom size when both parts
     * are non-zero, and otherwise from the item's own width and height.
     */
    private fun getMediaAlignParams(): MediaAlignParams? {
        val editorActivity = baseActivity as? EditorActivity ?: return null
        val currentIndex = getCurrentIndex(editorActivity)
        val medias = draftViewModel.getClipsWithCounts().value!!.first
        if (currentIndex !in medias.indices) return null
        val item = medias.getOrNull(currentIndex) ?: return null
        var mediaWidth = item.width
        var mediaHeight = item.height
        val bitmap = item.bitmap
        if (bitmap != null && !bitmap.isRecycled) {
            mediaWidth = bitmap.width
            mediaHeight = bitmap.height
        } else if (item.customW != 0 && item.customH != 0) {
            mediaWidth = item.customW
            mediaHeight = item.customH
        }
        val bitmapAngle = item.rotation
        // A clip without a media matrix counts as angle 0; a fractional angle is truncated to an
        // Int.
        val matrixAngle = item.mediaMatrix?.angle?.toInt() ?: 0
        return MediaAlignParams(mediaWidth, mediaHeight, bitmapAngle, matrixAngle)
    }

    /**
     * Negative indices are divided by 200 and the rest by 100, so -100 gives 0.5, 0 gives 1.0 and
     * 100 gives 2.0; setZoomFromScale undoes this mapping.
     */
    private fun zoomIndexToScale(index: Int): Float {
        return when {
            index < 0 -> 1f + index / 200f
            else -> 1f + index / 100f
        }
    }

    /**
     * Acts only in center mode: an index of 150 gives zoomValue 50 and sends scale 1.5 with mode
     * 0, so the mode leaves center before the icons are redrawn.
     */
    private fun setZoomFromIndex(index: Long) {
        if (!GridMath.isCenterMode(ratioMode)) return
        updateZoomLabel(false)
        zoomValue = index.toInt() - 100
        updateZoomState(zoomIndexToScale(zoomValue), 0)
        binding.tvZoomValue.text = zoomValue.toString()
        updateFitCropIcon(0)
        updateRotateIcon(null)
    }


    /**
     * Sends scale 1 with mode 9, puts the seek bar at progress 200 and shows the dimmed "100"
     * label.
     */
    private fun resetZoom() {
        updateZoomState(1f, 9)
        zoomValue = 0
        binding.sbZoom.progress = 200
        updateZoomLabel(true)
        updateFitCropIcon(9)
    }


    /**
     * True dims the label to half alpha and sets it to "100"; false restores full alpha and leaves
     * the text as it is.
     */
    private fun updateZoomLabel(draft: Boolean) {
        binding.tvZoomValue.alpha = if (draft) 0.5f else 1f
        if (draft) {
            binding.tvZoomValue.text = "100"
        }
    }

    /**
     * The write runs in the view model's scope, so ratioMode may still return the old mode right
     * after this returns.
     */
    private fun updateZoomState(value: Float, mode: Int) {
        draftViewModel.launchInViewModel {
            draftViewModel.setImageZoom(value, mode)
        }
    }

    /**
     * Center mode pins the seek bar at 200 with the dimmed label; any other mode shows the stored
     * zoom scale. Nothing changes while the binding is missing or the policy is a theme.
     */
    private fun applyRatioState(current: RatioCropUiState) {
        if (!hasBinding() || draftViewModel.getEditorPolicy().value.isTheme) {
            return
        }
        if (GridMath.isCenterMode(current.imageScaleMode)) {
            binding.sbZoom.progress = 200
            updateZoomLabel(true)
        } else {
            updateZoomLabel(false)
            setZoomFromScale(current.zoomScale)
        }
        updateFitCropIcon(current.imageScaleMode)
        updateRotateIcon(null)
    }

    private fun setZoomScale(scale: Float) {
        draftViewModel.launchInViewModel {
            draftViewModel.setImageZoom(scale, ratioMode)
        }
    }

    /**
     * A scale of 0 maps to 0; below 1 the offset is multiplied by 200, otherwise by 100, and
     * truncated toward zero. For example, 0.75 gives -50 and progress 50, and 1.5 gives 50 and
     * progress 150.
     */
    fun setZoomFromScale(scale: Float) {
        zoomValue = when {
            scale == 0f -> 0
            scale < 1f -> ((scale - 1f) * 200).toInt()
            else -> ((scale - 1f) * 100).toInt()
        }
        binding.sbZoom.progress = zoomValue + 100
        binding.tvZoomValue.text = zoomValue.toString()
    }

    /**
     * Resets zoom to 1 both on screen and in the draft, together with the new alignment mode. The
     * crop icon is drawn from ratioMode as it reads at this moment.
     */
    private fun applyZoomState(mode: Int, fitHorizontal: Boolean?) {
        setZoomFromScale(1f)
        updateZoomLabel(false)
        updateZoomState(1f, mode)
        updateFitCropIcon(ratioMode)
        updateRotateIcon(fitHorizontal)
    }

    /**
     * Theme mode hides the zoom and alignment controls. Otherwise they are shown again, the ratio
     * list's bottom constraint is cleared, and the current state is reapplied.
     */
    private fun applyControlsVisibility(isTheme: Boolean) {
        if (!hasBinding()) {
            return
        }
        if (isTheme) {

            binding.sbZoom.visibility = View.GONE
            binding.tvZoomValue.visibility = View.GONE
            binding.btnCropCenter.visibility = View.GONE
            binding.btnFitCenterAlign.visibility = View.GONE

        } else {

            binding.sbZoom.visibility = View.VISIBLE
            binding.tvZoomValue.visibility = View.VISIBLE
            binding.btnCropCenter.visibility = View.VISIBLE
            binding.btnFitCenterAlign.visibility = View.VISIBLE

            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.root)
            constraintSet.clear(binding.recyclerRatio.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(binding.root)
            applyRatioState(draftViewModel.getRatioCropState().value)
        }
    }

    /**
     * The starting ratio comes from the preview's media config, and a missing config counts as
     * NONE.
     */
    fun setupRatioAdapter() {
        if (!hasBinding()) return
        val editorActivity = baseActivity as EditorActivity

        val config = editorActivity.mediaPreview.mediaConfigSingle
        currentRatioType = config?.ratioType ?: RatioType.NONE
        ratioName = currentRatioType.getName()
        if (currentRatioType == RatioType.NONE) {
            ratioName = RatioType.NONE.getName()
        }
        // The previous adapter's LiveData is detached first so it stops calling onRatioTypeChanged
        // after being replaced.
        if (::ratioAdapter.isInitialized) {
            ratioAdapter.selectedRatio.removeObserver(ratioObserver)
        }
        ratioAdapter = RatioAdapter(
            requireContext(), ratioName,
            draftViewModel.getEditorPolicy().value.isTheme,
            draftViewModel.getAppearanceSelection().value.theme,
        )
        ratioAdapter.listener = listener@{
            // Picking NONE while the theme tab is selected is turned into _9_16 before it is
            // forwarded and stored.
            val selectedRatioType =
                if (it == RatioType.NONE && DraftRepository.isThemeTabSelected()
                )
                    RatioType._9_16
                else it

            listener?.onRatioChanged(selectedRatioType, refreshCallback)
            baseActivity.lifecycleScope.launch {
                // Launched in the activity's scope, so the write is tied to the activity's
                // lifecycle rather than to this fragment view.
                SharedPreferencesUtil.primaryStore.edit { editor ->
                    // Persist ratio for both draft-case and non-draft.
                    editor.set(
                        intPreferencesKey("edit_ratio_select" + draftViewModel.draftPath),
                        selectedRatioType.key
                    )
                    editor.set(
                        intPreferencesKey("edit_ratio_select"),
                        selectedRatioType.key
                    )
                }
            }
        }
        // Observed with the fragment itself as owner, not the view lifecycle, so it stays attached
        // until removed or the fragment is destroyed.
        ratioAdapter.selectedRatio.observe(this, ratioObserver)
        binding.recyclerRatio.adapter = ratioAdapter
    }

    /**
     * Keeps the adapter's checked item in step with the ratio selected through its LiveData.
     */
    private fun onRatioTypeChanged(ratioType: RatioType) {
        currentRatioType = ratioType
        ratioName = currentRatioType.getName()
        if (currentRatioType == RatioType.NONE) {
            ratioName = RatioType.NONE.getName()
        }
        ratioAdapter.ratioName = ratioName
        ratioAdapter.refreshChecked()
    }

    /**
     * On the main thread the value is set at once and active observers run right away; from other
     * threads it is posted and applied later. Requires ratioAdapter to be initialized.
     */
    fun selectRatioType(type: RatioType) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ratioAdapter.selectedRatio.value = type
        } else {
            ratioAdapter.selectedRatio.postValue(type)
        }
        updateRotateIcon()
    }

    /**
     * Keeps the rotate-icon direction in sync with the current media orientation.
     */
    fun refreshPreview() {
        if (isAdded && view != null && hasBinding()) {
            updateRotateIcon()
        }
    }

    /**
     * A change of clip index can change which clip is measured, so the align icon is recomputed.
     */
    private fun observeEditorData() {
        editorViewModel.messageLiveData.observe(viewLifecycleOwner) { index ->
            updateRotateIcon()
        }
    }

    /**
     * Collects only while the view is STARTED. The ratio is re-selected only when it differs from
     * the current one or none is set yet, so repeated snapshots do not refire the adapter's
     * observer; every snapshot still refreshes the controls.
     */
    private fun observeDraftState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                draftViewModel.getRatioCropState().collect { snapshot ->
                    val ratioType = snapshot.ratio
                    if (!::currentRatioType.isInitialized || currentRatioType != ratioType) {
                        selectRatioType(ratioType)
                    }
                    applyRatioState(snapshot)
                }
            }
        }
    }

    /**
     * Two collectors run side by side: the policy updates control visibility and the adapter's
     * theme flag while keeping its locked theme, and the appearance updates the theme while
     * keeping the mode.
     */
    private fun observeSettings() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    draftViewModel.getEditorPolicy().collect {
                        applyControlsVisibility(it.isTheme)
                        if (::ratioAdapter.isInitialized) {
                            ratioAdapter.setLockedTheme(
                                it.isTheme,
                                ratioAdapter.lockedTheme,
                            )
                        }
                    }
                }
                launch {
                    draftViewModel.getAppearanceSelection().collect {
                        if (::ratioAdapter.isInitialized) {
                            ratioAdapter.setLockedTheme(ratioAdapter.themeMode, it.theme)
                        }
                    }
                }
            }
        }
    }

    /**
     * With fitHorizontal, moves to group 0 and keeps the scale part; otherwise keeps the group and
     * uses scale part 0. alignEnd does the same with 2.
     */
    private fun alignStart(fitHorizontal: Boolean) {
        val mode = GridMath.normalizeMode(ratioMode)
        val group = GridMath.toGroup(mode)
        val scale = GridMath.toScaleMode(mode)
        val target = if (fitHorizontal) GridMath.toIndex(0, scale) else GridMath.toIndex(group, 0)
        applyZoomState(target, fitHorizontal)
    }

    private fun alignEnd(fitHorizontal: Boolean) {
        val mode = GridMath.normalizeMode(ratioMode)
        val group = GridMath.toGroup(mode)
        val scale = GridMath.toScaleMode(mode)
        val target = if (fitHorizontal) GridMath.toIndex(2, scale) else GridMath.toIndex(group, 2)
        applyZoomState(target, fitHorizontal)
    }

    /**
     * A rotated icon sends the clip to the start and an unrotated one to the end, so repeated taps
     * alternate sides.
     */
    private fun toggleOrientation() {
        val fitH = isFitToPreview()
        if (rotated) alignStart(fitH) else alignEnd(fitH)
    }

    /**
     * rotated is recomputed before the switch so the icon reflects the mode being left. Center
     * mode moves to mode 0 at scale 1, and any other mode goes back through resetZoom.
     */
    private fun toggleFitMode() {
        if (!GridMath.isCenterMode(ratioMode)) {
            rotated = needsRotation(ratioMode, isFitToPreview())
        }
        if (GridMath.isCenterMode(ratioMode)) {
            setZoomFromIndex(100L)
            // setZoomFromIndex updates the label but not the seek bar, so its progress is set
            // here.
            binding.sbZoom.progress = 100
        } else {
            resetZoom()
        }
    }


    override fun createBinding(inflater: LayoutInflater) =
        PopupSetRatioAndZoomBinding.inflate(inflater)

    /**
     * isRtl is read before any icon work because needsRotation depends on it. setupRatioAdapter
     * runs before observeDraftState, whose collector calls selectRatioType on the adapter.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)

        isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        binding.sbZoom.setStickly(true)
        binding.recyclerRatio.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        binding.sbZoom.setOnProgressListener(object : ZoomScaleSeekBar.ProgressListener {
            override fun onTouchDown() {}

            // Center mode goes through setZoomFromIndex, which also leaves center; other modes
            // keep their mode and send only the new scale.
            override fun onTouchUp(index: Long) {
                if (GridMath.isCenterMode(ratioMode)) {
                    setZoomFromIndex(index)
                    return
                }

                zoomValue = index.toInt() - 100
                binding.tvZoomValue.text = zoomValue.toString()
                setZoomScale(zoomIndexToScale(zoomValue))
            }

            // While dragging, only the label changes; the zoom is sent on touch up.
            override fun onProgressChanged(index: Long) {
                if (GridMath.isCenterMode(ratioMode)) {
                    updateZoomLabel(false)
                }
                zoomValue = (index - 100).toInt()
                binding.tvZoomValue.text = zoomValue.toString()
            }
        })

        binding.btnFitCenterAlign.setOnClickListener { toggleOrientation() }
        binding.btnCropCenter.setOnClickListener { toggleFitMode() }

        setupRatioAdapter()
        observeEditorData()
        updateRotateIcon()
        observeDraftState()
        observeSettings()
    }

    /**
     * Reapplies the current state to the icons and controls directly on resume.
     */
    override fun onResume() {
        super.onResume()
        updateRotateIcon()
        applyRatioState(draftViewModel.getRatioCropState().value)
    }
}
