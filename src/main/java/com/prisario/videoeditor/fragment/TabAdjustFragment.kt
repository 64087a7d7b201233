/*
 * Runs the adjust tab of the filter editor: a horizontal list of adjust filters, plus a popup with
 * a tone-curve editor that is built once. Each curve change is checked, cut down from at least 256
 * samples to 128 per channel, stored in the four level fields and sent to a conflated channel. A
 * coroutine started in onViewReady drains that channel and passes only the newest set to the
 * parent EditFilterFragment for a live preview. Releasing the curve commits the config and the
 * stored levels to the parent and updates the AdjustCurve selection. onDestroyView stops the
 * channel and its collector.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.ColorAdjustType
import com.prisario.videoeditor.adapter.AdjustFilterAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TabItemAdjustBinding
import com.prisario.videoeditor.databinding.VmLayoutGpuAdjustCurveBinding
import com.prisario.videoeditor.draft.ClipFilterPanelUi
import com.prisario.videoeditor.draft.FilterSnapshotMapper
import com.prisario.videoeditor.view.CustomPopWindow
import com.prisario.videoeditor.view.editor.curve.CurveView
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

class TabAdjustFragment : ViewBindingFragment<TabItemAdjustBinding>(), View.OnClickListener {

    private var adapter: AdjustFilterAdapter? = null
    private var binding2: VmLayoutGpuAdjustCurveBinding? = null
    private var popupWindow: CustomPopWindow? = null
    /**
     * The four level arrays start as 128 zeros. They are replaced only when one change gives valid
     * data for all four channels. onCurveReleased sends whatever is held here, so a release before
     * any valid change sends the zero arrays.
     */
    private var whiteLevels = FloatArray(128)
    private var redLevels = FloatArray(128)
    private var greenLevels = FloatArray(128)
    private var blueLevels = FloatArray(128)

    /** Conflated channel of curve previews; the collector applies only the newest one after a 16 ms pause. */
    private var curvePreviewChannel: Channel<CurvePreview>? = null
    /**
     * This is the collector for curvePreviewChannel. startCurvePreview replaces it together with
     * the channel, and onDestroyView cancels it.
     */
    private var curvePreviewJob: Job? = null

    /**
     * The cast runs on every access and throws ClassCastException if the parent is not an
     * EditFilterFragment.
     */
    val editFilterFragment: EditFilterFragment
        get() = parentFragment as EditFilterFragment

    override fun createBinding(inflater: LayoutInflater): TabItemAdjustBinding {
        return TabItemAdjustBinding.inflate(inflater)
    }

    fun getCurrentAdapter(): AdjustFilterAdapter? = adapter

    /**
     * Copies the parent's adjust state into the list: which types are active and which one is
     * selected.
     */
    fun applyPanel(panel: ClipFilterPanelUi) {
        adapter?.setSelection(
            types = panel.activeAdjustTypes,
            selected = panel.selectedAdjustType,
        )
    }

    /**
     * Returns null for a null array or one with fewer than 256 samples, and that drops the whole
     * update. Otherwise the mapper cuts it down to 128 values; for example, a 256-sample curve
     * becomes 128 values.
     */
    private fun trimLevels(levels: FloatArray?): FloatArray? {
        if (levels == null || levels.size < 256) return null
        return FilterSnapshotMapper.downsampleFloats(levels, 128)
    }

    /**
     * The old job and channel are cancelled first, so calling this again never leaves two
     * collectors applying previews.
     */
    private fun startCurvePreview() {
        curvePreviewJob?.cancel()
        curvePreviewChannel?.cancel()
        // CONFLATED keeps only the latest unread element. trySend therefore never fails for lack
        // of space, and an unread preview is overwritten by the next one.
        val channel = Channel<CurvePreview>(Channel.CONFLATED)
        curvePreviewChannel = channel
        curvePreviewJob = lifecycleScope.launch {
            for (config in channel) {
                var cfg = config
                // The 16 ms pause lets fast drags merge. Anything sent during the pause is taken
                // by the tryReceive loop, so only the newest preview is applied.
                delay(16)
                var drained = channel.tryReceive().getOrNull()
                while (drained != null) {
                    cfg = drained
                    drained = channel.tryReceive().getOrNull()
                }
                // lifecycleScope runs on the main dispatcher, so the parent is called on the UI
                // thread.
                editFilterFragment.applyCurveLevels(cfg.whiteLevels, cfg.redLevels, cfg.greenLevels, cfg.blueLevels)
            }
        }
    }

    /**
     * Pauses playback if the preview is playing. The popup, its buttons and its curve listener are
     * built only on the first call and then reused. Every call reloads the curve config from the
     * parent and shows the popup at the bottom of the slide-up panel.
     */
    fun showCurvePopup() {
        if (editFilterFragment.binding.filterMediaPreview.isPlaying()) {
            editFilterFragment.togglePlayback()
        }
        if (popupWindow == null) {
            VmLayoutGpuAdjustCurveBinding.inflate(layoutInflater).also { vmLayoutGpuAdjustCurveBinding ->
                val contentView = vmLayoutGpuAdjustCurveBinding.root
                binding2 = vmLayoutGpuAdjustCurveBinding
                // This listener is never removed, so alignButtonSizes runs after every layout pass
                // of the popup.
                contentView.viewTreeObserver.addOnGlobalLayoutListener {
                    alignButtonSizes()
                }
                val build = CustomPopWindow.Builder(baseActivity).setContentView(contentView).setDimBackground(false).setDimAlpha(0.5f).setSize(
                    -1,
                    requireContext().resources.getDimension(R.dimen.dp_180).toInt()
                ).setAnimationStyle(R.style.my_popwindow).setStatusBarFlag(false).setBackgroundRes(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.vm_bar_background_color,
                        null
                    )
                ).setOnDismissListener {
                    // Closing the popup clears the adapter's selection, whatever was edited.
                    adapter?.clearSelection()
                }.build()
                this@TabAdjustFragment.popupWindow = build
                vmLayoutGpuAdjustCurveBinding.whiteButton.setOnClickListener(this)
                vmLayoutGpuAdjustCurveBinding.redButton.setOnClickListener(this)
                vmLayoutGpuAdjustCurveBinding.greenButton.setOnClickListener(this)
                vmLayoutGpuAdjustCurveBinding.blueButton.setOnClickListener(this)
                vmLayoutGpuAdjustCurveBinding.curveResetButton.setOnClickListener(this)
                vmLayoutGpuAdjustCurveBinding.curveView.setOnCurveChangeListener(object :
                        CurveView.CurveChangeListener {
                        override fun onCurveChanged(
                            rgb: FloatArray?,
                            redCurve: FloatArray?,
                            greenCurve: FloatArray?,
                            blueCurve: FloatArray?
                        ) {
                            // Each channel must pass trimLevels. If any one fails, the callback
                            // returns before changing state, so the four stored arrays always come
                            // from the same change.
                            val w = trimLevels(rgb) ?: return
                            val r = trimLevels(redCurve) ?: return
                            val g = trimLevels(greenCurve) ?: return
                            val b = trimLevels(blueCurve) ?: return
                            this@TabAdjustFragment.whiteLevels = w
                            this@TabAdjustFragment.redLevels = r
                            this@TabAdjustFragment.greenLevels = g
                            this@TabAdjustFragment.blueLevels = b
                            // Does nothing once onDestroyView has cleared the channel, so no
                            // preview is sent after that.
                            curvePreviewChannel?.trySend(CurvePreview(w, r, g, b))
                            val curveView = binding2?.curveView
                            // The reset button is enabled at full opacity only while the curve
                            // differs from its default. At the default it is disabled and shown at
                            // 0.4 alpha.
                            binding2?.curveResetButton?.let { btn ->
                                btn.isEnabled = !curveView!!.getCurrentAdjustIsDefault()
                                btn.alpha = if (curveView.getCurrentAdjustIsDefault()) 0.4f else 1.0f
                            }
                        }

                        // On release, the parent gets the full curve config plus the last stored
                        // levels. AdjustCurve is marked selected unless the release reset every
                        // curve.
                        override fun onCurveReleased(isAllReset: Boolean) {
                            binding2?.curveView?.let { curveView ->
                                editFilterFragment.applyCurveAdjust(
                                    curveView.getCurveConfig(),
                                    whiteLevels, redLevels, greenLevels, blueLevels,
                                )
                                getCurrentAdapter()?.updateFilterSelected(
                                    !isAllReset,
                                    MagicFilterType.AdjustCurve
                                )
                            }
                        }
                    })
            }
        }

        // Setting this on every open makes a reused popup show the parent's current curve, not the
        // one it was last closed with.
        binding2?.curveView?.curveConfig = editFilterFragment.curveConfig
        popupWindow?.showDropDownWithOffsets(
            editFilterFragment.binding.slideUpPanel,
            0,
            0,
            Gravity.BOTTOM
        )
    }

    /**
     * The preview collector starts before the adapter exists, so the popup that the adapter can
     * open always has a channel to send to.
     */
    override fun onViewReady(view: View?, layoutInflater: LayoutInflater, bundle: Bundle?) {
        super.onViewReady(view, layoutInflater, bundle)
        startCurvePreview()
        // Item taps go to the parent's adjustItemclick. The second lambda opens the curve popup.
        val adjustFilterAdapter = AdjustFilterAdapter(editFilterFragment::adjustItemclick) { showCurvePopup() }
        adapter = adjustFilterAdapter
        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), 0, false)
        binding.recyclerView.adapter = adjustFilterAdapter
        applyPanel(editFilterFragment.getCurrentAdjustState())
    }

    private fun alignButtonSizes() {
        val vmLayoutGpuAdjustCurveBinding = binding2!!
        // The side length is one fifth of the popup's height. The five buttons become f×f squares
        // only when f is less than the reset button's current height. For example, a popup 450 px
        // tall gives 90 px, used only if the reset button is taller than that. After resizing,
        // later layout passes find no difference and change nothing.
        val f = (vmLayoutGpuAdjustCurveBinding.root.height.toFloat() / 5.0f)
        if (f < this.binding2!!.curveResetButton.height) {
            val arrayList: MutableList<View> = ArrayList<View>()
            arrayList.add(this.binding2!!.whiteButton)
            arrayList.add(this.binding2!!.blueButton)
            arrayList.add(this.binding2!!.greenButton)
            arrayList.add(this.binding2!!.redButton)
            arrayList.add(this.binding2!!.curveResetButton)
            for (view in arrayList) {
                val layoutParams: ViewGroup.LayoutParams? = view.layoutParams
                layoutParams!!.width = f.toInt()
                layoutParams.height = f.toInt()
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * The four color buttons act as a radio group. Tapping the button that is already checked does
     * nothing. Otherwise it becomes the only checked one and the curve view switches to that
     * channel, where white maps to RGB. The reset button resets the curve view and then updates
     * its own enabled state and alpha.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id != R.id.btn_curve_reset) {
            when (id) {
                R.id.btn_color_blue -> {
                    if (this.binding2?.blueButton!!.isChecked) {
                        return
                    }
                    this.binding2?.whiteButton?.isChecked = false
                    this.binding2?.redButton?.isChecked = false
                    this.binding2?.greenButton?.isChecked = false
                    this.binding2?.blueButton?.isChecked = true
                    this.binding2?.curveView?.colorAdjustType = ColorAdjustType.B
                    return
                }

                R.id.btn_color_green -> {
                    if (this.binding2?.greenButton!!.isChecked) {
                        return
                    }
                    this.binding2?.whiteButton?.isChecked = false
                    this.binding2?.redButton?.isChecked = false
                    this.binding2?.greenButton?.isChecked = true
                    this.binding2?.blueButton?.isChecked = false
                    this.binding2?.curveView?.colorAdjustType = ColorAdjustType.G
                    return
                }

                R.id.btn_color_red -> {
                    if (this.binding2?.redButton!!.isChecked) {
                        return
                    }
                    this.binding2?.whiteButton?.isChecked = false
                    this.binding2?.redButton?.isChecked = true
                    this.binding2?.greenButton?.isChecked = false
                    this.binding2?.blueButton?.isChecked = false
                    this.binding2?.curveView?.colorAdjustType = ColorAdjustType.R
                    return
                }

                R.id.btn_color_white -> {
                    if (this.binding2?.whiteButton!!.isChecked) {
                        return
                    }
                    this.binding2?.whiteButton?.isChecked = true
                    this.binding2?.redButton?.isChecked = false
                    this.binding2?.greenButton?.isChecked = false
                    this.binding2?.blueButton?.isChecked = false
                    this.binding2?.curveView?.colorAdjustType = ColorAdjustType.RGB
                    return
                }

                else -> return
            }
        } else {
            this.binding2?.curveView?.let {
                it.reset()
                binding2?.curveResetButton?.let { resetBtn ->
                    resetBtn.isEnabled = !it.getCurrentAdjustIsDefault()
                    resetBtn.alpha = if (it.getCurrentAdjustIsDefault()) 0.4f else 1.0f
                }
            }
        }
    }

    /**
     * lifecycleScope follows the fragment, not its view, so the collector is cancelled here.
     * Otherwise it would keep calling the parent after the view is gone. The next onViewReady
     * starts a new one.
     */
    override fun onDestroyView() {
        curvePreviewChannel?.cancel()
        curvePreviewChannel = null
        curvePreviewJob?.cancel()
        curvePreviewJob = null
        super.onDestroyView()
    }

    /**
     * Holds the four 128-value channel curves from one change, passed through the preview channel
     * as a single unit.
     */
    private data class CurvePreview(
        val whiteLevels: FloatArray,
        val redLevels: FloatArray,
        val greenLevels: FloatArray,
        val blueLevels: FloatArray,
    )

    private companion object
}
