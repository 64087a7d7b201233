/*
 * Shows transition groups as tabbed pages in a view pager, one page per group key from
 * DefaultTransitionManager, and drops the first group when the "single" argument is set.
 * onViewReady reads the arguments and then calls loadCategories. On every emission of
 * ThemeDownloadManager.transitionFlow, loadCategories rebuilds the tab names, reattaches the tab
 * mediator, refreshes the adapter and badges, and can jump to a requested group. onBindViewHolder
 * applies the same offset of one, so titles, names and pages line up only while isSingle stays
 * fixed once loading starts.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.util2.AdLogger
import com.prisario.videoeditor.adapter.material.TransitionSeriesPageHolder
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.theme.manager.DefaultTransitionManager
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

class TransitionSeriesCategoryFragment : CategoryFragment() {
    /**
     * Set from the arguments in onViewReady; the private setter stops outside code from shifting
     * the page offset after pages are bound.
     */
    var isSingle: Boolean = false
        private set

    override val badgeType = MaterialBadgeType.TRANSITION
    override val tabLayout
        get() = binding.tabs

    override var categoryNames: List<String> = emptyList()

    /**
     * Returns the raw group key, not the localized name held in categoryNames; with keys [a, b, c]
     * and isSingle set, index 0 gives b.
     */
    override fun getTabTitle(index: Int): String {
        // In single mode the first group is left out.
        val titleList = if (isSingle) {
            DefaultTransitionManager.getGroupKeys().subList(1, DefaultTransitionManager.getGroupKeys().size)
        } else {
            DefaultTransitionManager.getGroupKeys()
        }
        return titleList[index]
    }

    override fun loadCategories() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished pass when a new value arrives, so each rebuild
            // starts from cleared badges.
            ThemeDownloadManager.transitionFlow.collectLatest {
                tabBadgeHelper.cancelCollect()
                tabBadgeHelper.clearBadges()

                val pageName = DefaultTransitionManager.getGroupKeys().map {
                    DefaultTransitionManager.getCategoryName(
                        it,
                        resources
                    )
                }
                val newPageList = pageName.let { if (isSingle) it.subList(1, it.size) else it }
                categoryNames = ArrayList<String>().apply {
                    addAll(newPageList)
                }

                setupTabMediator()
                viewPager.adapter!!.notifyDataSetChanged()

                refreshBadges()

                AdLogger.logTransitionsShown()

                // Finds the requested group among the keys with the same single-mode offset, then
                // clears type so later emissions keep the current page.
                if (type != null) {
                    val pageName = DefaultTransitionManager.getGroupKeys()
                    val pageList = pageName.let { if (isSingle) it.subList(1, it.size) else it }
                    viewPager.setCurrentItem(pageList.indexOf(type), false)
                    type = null
                }
            }
        }
    }

    override val viewPager
        get() = binding.viewPager

    private val adapter = object :
        CategoryPageAdapter<TransitionSeriesPageHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): TransitionSeriesPageHolder {
            val context = parent.context
            val rootView =
                LayoutInflater.from(context).inflate(R.layout.material_pager_holder_recycler, parent, false)
            return TransitionSeriesPageHolder(rootView, baseActivity, getRecycledViewPool()!!)
        }

        override fun onBindViewHolder(holder: TransitionSeriesPageHolder, position: Int) {
            // Shifts by one in single mode, so position 0 binds the second group and matches the
            // trimmed tab list.
            holder.category = DefaultTransitionManager.getGroupKeys()[if (isSingle) position + 1 else position]
            holder.observeTransitions()
        }
    }

    override val pageAdapter
        get() = adapter

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)

        // Must be read before loadCategories, since every list offset above depends on it.
        isSingle = arguments?.getBoolean("single") ?: false
        type = arguments?.getString("type")

        loadCategories()
    }
}
