package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.videoeditor.adapter.PVMTransitionGroupAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectLayoutBinding
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.launch

/**
 * The "transition" page of the editor: the transition series grouped by category tabs, with a
 * "none" button and the "more" tile (the list's header) to the transitions screen; the selected
 * series is the draft's transition series.
 */
class TransitionSeriesFragment : BottomTabSelectFragment<
        BottomSelectLayoutBinding,
        TransitionGroup,
        PVMTransitionGroupAdapter.MyTransitionHolder,
        PVMTransitionGroupAdapter>() {

    private val draftViewModel by activityViewModels<EditorDraftViewModel>()

    override val items = ArrayList<TransitionGroup>()

    override val emptyItem: Any? get() = TransitionGroup.NONE

    override val tabTitles: List<String>?
        get() = DefaultTransitionManager.getGroupKeys()
            .map { DefaultTransitionManager.getCategoryName(it, resources) }

    override fun getBadgeType(): MaterialBadgeType = MaterialBadgeType.TRANSITION

    override fun getTabTitle(position: Int): String = DefaultTransitionManager.getGroupKeys()[position]

    override fun createTabOffsets(): IntArray = DefaultTransitionManager.getGroupOffsets().toIntArray()

    override fun getTabIndexForItem(item: Any?): Int =
        DefaultTransitionManager.findGroupIndex(items.indexOf(item))

    override fun createBinding(inflater: LayoutInflater): BottomSelectLayoutBinding =
        BottomSelectLayoutBinding.inflate(inflater)

    override fun createAdapter(): PVMTransitionGroupAdapter =
        PVMTransitionGroupAdapter(
            requireActivity() as BaseActivity,
            true,
            viewLifecycleOwner.lifecycleScope,
        ).apply { isCheckable = true }

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        binding.ivNone.setOnClickListener {
            if (!binding.ivNone.isSelected) selectTransitionSeries(TransitionGroup.NONE, false)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                var isFirst = true
                draftViewModel.getAppearanceSelection().collect { state ->
                    val series = state.transitionSeries
                    binding.ivNone.isSelected = series == TransitionGroup.NONE
                    if (isFirst) {
                        isFirst = false
                        if (pendingItem == null) applyIfNotNone(series)
                        applyPendingSelection()
                    }
                    if (hasAdapter()) {
                        adapter.selectedTransition = series
                        adapter.refreshCheckState()
                    }
                }
            }
        }
    }

    override fun onAdapterBound() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Rebuilt on every catalogue update, so downloaded series appear in their tabs.
            ThemeDownloadManager.getTransitionFlow().collect {
                items.clear()
                items.addAll(DefaultTransitionManager.getTransitions())
                tabOffsets = createTabOffsets()
                rebuildTabs()
                adapter.updateItems(items)
                scrollToPendingItem()
            }
        }
    }

    /** A series the list reports picked (ready, or downloaded and its dialog closed) becomes the draft's series. */
    override fun updateSelectedPosition(downloadItem: Any?) {
        super.updateSelectedPosition(downloadItem)
        selectTransitionSeries(downloadItem as TransitionGroup, false)
    }

    /** Restores the draft's series as the item to show, unless it is "none". */
    fun applyIfNotNone(series: TransitionGroup) {
        if (series != TransitionGroup.NONE) setPendingItemIfChanged(series)
    }

    /**
     * Makes [group] the draft's transition series and selects it in the list; with [arrange] the
     * preview page is closed afterwards, as after a pick on the transitions screen.
     */
    fun selectTransitionSeries(group: TransitionGroup, arrange: Boolean) {
        lifecycleScope.launch {
            val activity = editorActivity
            activity.showLoading("")
            draftViewModel.setTransition(group)
            if (hasAdapter()) {
                adapter.selectedTransition = group
                selectItem(group)
            }
            if (arrange) activity.hidePreview()
            activity.dismissLoading()
        }
    }
}
