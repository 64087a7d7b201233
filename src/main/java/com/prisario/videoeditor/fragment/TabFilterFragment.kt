/*
 * Drives a two-level filter picker inside an EditFilterFragment. The top row lists filter sets.
 * The bottom row lists the filters of one chosen set. Picking a set loads its filters and swaps
 * the rows, and picking a filter has the parent apply it. updateFilterState reads the parent's
 * current panel state and uses it to highlight the matching entry in both rows. filterType holds
 * the last type chosen or synced. The back button, setOnFilterClickListener and updateFilterState
 * all change it.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.adapter.FilterAdapter
import com.prisario.videoeditor.adapter.FilterSetAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TabItemFilterBinding
import com.prisario.videoeditor.draft.ClipFilterPanelUi
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.theme.manager.FilterManager
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.view.SmoothScrollLinnerLayoutManager
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import photo.music.video.maker.slideshow.R
import app.util.ListUtils

class TabFilterFragment : ViewBindingFragment<TabItemFilterBinding>(), View.OnClickListener {

    var filterSetAdapter: FilterSetAdapter? = null
        private set
    private var filterAdapter: FilterAdapter? = null
    /**
     * Set by the filter listener, by updateFilterState, and by the "none" set in
     * onFilterSetSelected.
     */
    var filterType: MagicFilterType? = null

    override fun createBinding(inflater: LayoutInflater): TabItemFilterBinding {
        return TabItemFilterBinding.inflate(inflater)
    }

    /**
     * The cast fails unless this fragment is hosted as a child of an EditFilterFragment, so every
     * member that uses it has the same requirement.
     */
    val editFragment: EditFilterFragment
        get() = parentFragment as EditFilterFragment

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        super.onViewReady(view, inflater, bundle)
        binding.backLayout.setOnClickListener(this)
        setupLists()
    }

    private fun setupLists() {
        // 1. 分组列表（上层）
        binding.filterSetRecyclerView.layoutManager =
            SmoothScrollLinnerLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        val filterSetSpaces = DensityUtils.dpToPx(requireContext(), 4f)
        binding.filterSetRecyclerView.addItemDecoration(SpacesItemDecoration(filterSetSpaces))
        // filterIsInstance keeps only the FilterEntity elements of the manager's list, and skips
        // any others.
        filterSetAdapter = FilterSetAdapter(requireContext(), FilterManager.getFilterEntities().filterIsInstance<FilterEntity>())
        binding.filterSetRecyclerView.adapter = filterSetAdapter
        filterSetAdapter?.setOnFilterClickListener { index, filterEntity ->
            onFilterSetSelected(this, index, filterEntity)
        }

        // 2. 滤镜列表（下层）
        filterAdapter = FilterAdapter(requireContext(), viewLifecycleOwner.lifecycleScope)
        // A null type is ignored. Otherwise the preview is paused before the filter is applied,
        // and then the set whose category contains the type is highlighted. Sets with a negative
        // type are never queried. If no set matches, indexOfFirst yields -1 and that value is
        // passed on unchanged.
        filterAdapter?.setListener(object : FilterAdapter.OnFilterSelectListener {
            override fun onFilterSelected(filterName: String?, type: MagicFilterType?) {
                if (type == null) return
                editFragment.binding.filterMediaPreview.pause()
                filterType = type
                editFragment.applyFilterWithName(type, filterName)
                filterSetAdapter!!.apply {
                    setSelectedIndex(filters.indexOfFirst { it.type >= 0 && FilterManager.getInstance().getFiltersByCategory(it.type).contains(type) })
                }
            }

        })
        binding.filterRecyclerView.layoutManager =
            SmoothScrollLinnerLayoutManager(requireContext()).apply { orientation = LinearLayoutManager.HORIZONTAL }
        val filterSpaces = DensityUtils.dpToPx(requireContext(), 4f)
        binding.filterRecyclerView.addItemDecoration(SpacesItemDecoration(filterSpaces))
        binding.filterRecyclerView.adapter = filterAdapter

        // This must come after both adapters exist, because updateFilterState returns early while
        // either one is null.
        updateFilterState(editFragment.getCurrentAdjustState())
    }

    /**
     * Only the rl_back id is handled. If the filter row is showing, back closes it and returns to
     * the set row. Otherwise back is handed to the parent.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_back -> {
                if (binding.filterLayout.visibility == View.VISIBLE) {
                    binding.filterLayout.visibility = View.INVISIBLE
                    binding.filterSetRecyclerView.visibility = View.VISIBLE
                    updateFilterState(editFragment.getCurrentAdjustState())
                } else {
                    editFragment.handleBack()
                }
            }
        }
    }

    /**
     * Syncs both rows and the parent's filter label to panel.contentFilterType. NONE takes its
     * label from a string resource, and any other type uses its own nameId.
     */
    fun updateFilterState(panel: ClipFilterPanelUi) {
        val adapter = filterAdapter ?: return
        val filterSetAdapter = filterSetAdapter ?: return

        val targetFilter = panel.contentFilterType
        filterType = targetFilter
        editFragment.setFilterName(
            if (targetFilter == MagicFilterType.NONE) {
                editFragment.getString(R.string.slideshow_filter_none)
            } else {
                editFragment.getString(targetFilter.nameId)
            }
        )
        // The position is captured before selectFilter so a change can be detected. For example, a
        // previous position of 3 and a new one of 7 scrolls to 7. A new position of -1 (type not
        // in the loaded list) or an unchanged one causes no scroll.
        val previous = adapter.selectedPosition
        adapter.selectFilter(targetFilter)

        if (targetFilter == MagicFilterType.NONE) {
            // Index 0 is the set that onFilterSetSelected treats as "no filter".
            filterSetAdapter.setSelectedIndex(0)
        } else {
            filterSetAdapter.setSelectedIndex(
                filterSetAdapter.filters.indexOfFirst { it.type >= 0 && FilterManager.getInstance().getFiltersByCategory(it.type).contains(targetFilter) })
        }

        val new = adapter.selectedPosition
        if (new != -1 && new != previous) {
            binding.filterRecyclerView.scrollToPosition(new)
        }

    }

    companion object {
        /**
         * Handles a tap on a set. Position 0 clears the filter and does not open the filter row.
         * Any other position loads that category into the lower list, styles the back header from
         * the entity, swaps which row is visible, and then resyncs so the current filter stays
         * highlighted when it belongs to this category.
         */
        private fun onFilterSetSelected(filterFragment: TabFilterFragment, position: Int, entity: FilterEntity) {
            if (filterFragment.editFragment.binding.filterMediaPreview.isPlaying()) {
                filterFragment.editFragment.binding.filterMediaPreview.pause()
            }
            if (position == 0) {
                filterFragment.filterType = MagicFilterType.NONE
                filterFragment.editFragment.resetFilter()
            } else {
                filterFragment.filterAdapter!!.updateData(
                    entity,
                    FilterManager.getInstance().getFiltersByCategory(entity.type)?.filterIsInstance<MagicFilterType>()
                )
                filterFragment.binding.backgroundImage.setBackgroundResource(entity.drawableId)
                filterFragment.binding.backText.setText(entity.nameId)
                filterFragment.binding.backText.setTextColor(filterFragment.resources.getColor(R.color.white))
                filterFragment.binding.backText.setBackgroundColor(entity.color)
                filterFragment.binding.filterLayout.visibility = View.VISIBLE
                filterFragment.binding.filterSetRecyclerView.visibility = View.INVISIBLE
                // Runs after the data and visibility changes so that selectFilter searches the
                // newly loaded list.
                filterFragment.updateFilterState(filterFragment.editFragment.getCurrentAdjustState())
            }
        }
    }
}
