package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.activity.edit.EditFilterActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditFilterBinding
import com.prisario.videoeditor.draft.ClipFilterPanelUi
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.draft.setItemFilter
import com.prisario.videoeditor.entity.DraftDataRepository
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

/**
 * The filter page of one clip: hosts the filter tab (TabFilterFragment) and the adjust tab
 * (TabAdjustFragment), keeps the clip's chosen filter, strength, adjust item and curve, and writes
 * them to the draft.
 */
class EditFilterFragment : ViewBindingFragment<FragmentEditFilterBinding>() {
    private var clipIndex = 0
    /** The tab shown first: 0 the filter tab, 1 the adjust tab ("tab_type" of the caller). */
    private var tabType = 0
    private var filterType: MagicFilterType = MagicFilterType.NONE
    private var strength = 100
    private var adjustType: MagicFilterType? = null

    /** The clip's curve, read from the draft when the page opens. */
    var curveConfig: CurveConfig = CurveConfig.createDefault()

    override fun createBinding(inflater: LayoutInflater): FragmentEditFilterBinding =
        FragmentEditFilterBinding.inflate(inflater)

    override fun handleArguments(arguments: Bundle?) {
        clipIndex = arguments?.getInt("edit_clip_index", 0) ?: 0
        tabType = arguments?.getInt("tab_type", 0) ?: 0
        curveConfig = DraftRepository.getAdjustCurve(clipIndex)
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        // The filter tab and the adjust tab take turns in fl_containner below the preview.
        val tabs = binding.tabLayout
        tabs.addTab(tabs.newTab().setText(R.string.filter), tabType == 0)
        tabs.addTab(tabs.newTab().setText(R.string.p_adjust), tabType == 1)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // A recreated page finds its tab already restored by the child fragment manager.
        if (childFragmentManager.findFragmentById(R.id.fl_containner) == null) showTab(tabType)
    }

    private fun showTab(position: Int) {
        val tab = if (position == 1) TabAdjustFragment() else TabFilterFragment()
        childFragmentManager.beginTransaction().replace(R.id.fl_containner, tab).commit()
    }

    fun getCurrentAdjustState(): ClipFilterPanelUi = ClipFilterPanelUi.EMPTY.copy(
        contentFilterType = filterType,
        contentFilterNameId = filterType.nameId,
        contentStrength = strength,
        strengthBarVisible = filterType != MagicFilterType.NONE,
        selectedAdjustType = adjustType,
    )

    fun applyFilterWithName(type: MagicFilterType, filterName: String?) {
        filterType = type
        // Stored on the clip (a reselected filter keeps its strength), then shown by the preview engine.
        lifecycleScope.launch {
            DraftRepository.editClips { it.setItemFilter(clipIndex, type, strength) }
            DraftDataRepository.mirrorContentFilter(clipIndex)
        }
        setFilterName(filterName ?: getString(type.nameId))
        (activity as? EditFilterActivity)?.markResultOk()
    }

    fun resetFilter() {
        applyFilterWithName(MagicFilterType.NONE, getString(R.string.slideshow_filter_none))
    }

    fun setFilterName(name: String) {
        if (hasBinding) binding.textNum.text = name
    }

    fun adjustItemclick(type: MagicFilterType?) {
        adjustType = type
    }

    /** Live preview of a curve being dragged: stored on the clip without ending the edit. */
    fun applyCurveLevels(white: FloatArray, red: FloatArray, green: FloatArray, blue: FloatArray) {
        DraftRepository.setCurveAdjust(clipIndex, curveConfig, white, red, green, blue)
        DraftDataRepository.mirrorAdjustFilters(clipIndex)
    }

    fun applyCurveAdjust(config: CurveConfig, white: FloatArray, red: FloatArray, green: FloatArray, blue: FloatArray) {
        curveConfig = config
        DraftRepository.setCurveAdjust(clipIndex, config, white, red, green, blue)
        DraftDataRepository.mirrorAdjustFilters(clipIndex)
        (activity as? EditFilterActivity)?.markResultOk()
    }

    fun togglePlayback() {
        val preview = binding.filterMediaPreview
        if (preview.isPlaying()) preview.pause() else preview.resume()
    }

    /** Inside the editor, the closed page hands the preview back to the editor's screen. */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? com.prisario.videoeditor.activity.EditorActivity)?.resumeAfterSubpage()
    }

    fun handleBack() {
        if (hasBinding && binding.filterMediaPreview.isPlaying()) binding.filterMediaPreview.pause()
        // Its own activity finishes; inside the editor the page is removed.
        if (activity is EditFilterActivity) {
            activity?.finish()
        } else {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }
}
