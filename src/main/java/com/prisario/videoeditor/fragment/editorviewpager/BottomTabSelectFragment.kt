/*
 * Shows downloadable items in a horizontal list split into tab groups, and keeps the TabLayout and
 * the scroll position in step in both directions. tabOffsets holds the start index in items of
 * each tab's group. Selecting a tab scrolls the list to that offset, while a user drag moves the
 * selection to the tab whose group holds the first fully visible item. updatingTabs and the drag
 * state stop these two paths from triggering each other. An item requested too early waits in
 * pendingItem until scrollToPendingItem finds it.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.adapter.bottomselect.DownloadableAdapter
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.MaterialTabBadgeHelper
import com.prisario.videoeditor.utils.ViewHelper
import app.util2.AdLogger
import photo.music.video.maker.slideshow.R
import java.util.Locale

abstract class BottomTabSelectFragment<B : ViewBinding, T, H : DownloadableAdapter<T, H>.DownloadHolder, A : DownloadableAdapter<T, H>> : BottomSelectFragment<B, T, H, A>() {
    lateinit var tabLayout: TabLayout
    protected lateinit var tabBadgeHelper: MaterialTabBadgeHelper
    lateinit var layoutManager: LinearLayoutManager
    lateinit var onScrollListener: StateOnScrollListener

    /**
     * Read as ascending start indices into items, one per tab. For example, [0, 10, 25] means tab
     * 1 covers items 10 to 24. It is filled by createTabOffsets in onViewReady.
     */
    open var tabOffsets: IntArray = IntArray(0)
    protected var tabIndex = 0
    /**
     * Adapter position of the chosen item, counting the header row, so it is one more than the
     * items index when hasHeader is true.
     */
    private var selectedPosition = -1
    var pendingItem: Any? = null
    /**
     * True while code itself adds or selects tabs, so onTabSelected skips its scroll.
     */
    private var updatingTabs = false
    private var loadedTabTitles: List<String>? = null
    open fun hasHeader(): Boolean {
        return true
    }

    abstract val tabTitles: List<String>?
    abstract fun getBadgeType(): MaterialBadgeType
    abstract fun getTabTitle(position: Int): String
    abstract val emptyItem: Any?
    abstract fun createTabOffsets(): IntArray
    abstract fun getTabIndexForItem(item: Any?): Int
    fun isUpdatingTabs(): Boolean = updatingTabs

    /**
     * Removes all badges and tabs, then rebuilds the tabs from tabTitles; a null title list leaves
     * no tabs. updatingTabs is raised around addTab because adding the first tab selects it, and
     * that selection must not scroll the list. Badges are collected only after every tab exists.
     */
    fun rebuildTabs() {
        tabBadgeHelper.cancelCollect()
        tabBadgeHelper.clearBadges()
        tabLayout.removeAllTabs()
        loadedTabTitles = tabTitles
        updatingTabs = true
        try {
            loadedTabTitles?.let { titles ->
                titles.forEach { title ->
                    val tab = tabLayout.newTab()
                    tab.text = title
                    tabLayout.addTab(tab)
                }
            }
        } finally {
            updatingTabs = false
        }
        tabBadgeHelper.collectTopBadges(getBadgeType()) { position -> getTabTitle(position) }
    }

    override fun onAdapterBound() {
        rebuildTabs()
    }

    /**
     * Leaves pendingItem set when items are empty or do not yet contain it, so a later call can
     * retry. Only emptyItem or a successful scroll clears it. For example, an item at index 4 with
     * a header scrolls to adapter position 5.
     */
    open fun scrollToPendingItem() {
        val item = pendingItem ?: return
        if (item == emptyItem) {
            pendingItem = null
            return
        }

        if (items!!.isEmpty()) {
            return
        }
        val currentIndex = (items as List<Any?>).indexOf(item)
        if (currentIndex < 0) {
            return
        }
        scrollToItem(currentIndex + (if (hasHeader()) 1 else 0))
        pendingItem = null
    }

    /**
     * Position 0 or below is ignored, and position 1 is widened to 0 so the header shows too. The
     * list scrolls only when the target lies outside the fully visible range.
     */
    fun scrollToItem(position: Int) {
        if (position <= 0) {
            return
        }
        var scrollPosition = position
        if (position < 2) {
            scrollPosition = 0
        }

        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (scrollPosition > lastCompletelyVisibleItemPosition || firstCompletelyVisibleItemPosition > scrollPosition) {
            ViewHelper.scrollToPositionVisible(recyclerView, layoutManager, scrollPosition)
        }

        // Subtracting the header maps the adapter position back to an index in the adapter's
        // items.
        val currentItem = adapter!!.items[position - (if (hasHeader()) 1 else 0)]
        if (currentItem != null) {
            // The tab change waits for the TabLayout's next pass. updatingTabs is raised inside
            // the posted block because that is when select fires onTabSelected.
            tabLayout.post(Runnable {
                updatingTabs = true
                try {
                    val tabIndexForItem = if (position == 0) 0 else getTabIndexForItem(currentItem)
                    val tabAt = tabLayout.getTabAt(tabIndexForItem)
                    tabAt?.select()
                } finally {
                    updatingTabs = false
                }
            })
        }
    }

    /**
     * emptyItem is never stored, so it cannot replace an item that is already waiting.
     */
    open fun setPendingItemIfChanged(item: Any?) {
        if (item == emptyItem) {
            return
        }
        pendingItem = item;
    }

    /**
     * Does the list setup here instead of calling the superclass version, adding prefetch of two
     * items and a view cache of four.
     */
    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        tabOffsets = createTabOffsets()
        tabLayout = view!!.findViewById(R.id.theme_tab)
        tabBadgeHelper = MaterialTabBadgeHelper(
            tabLayout,
            viewLifecycleOwner.lifecycleScope,
            badgeOffsetEnabled = true
        )
        recyclerView = view.findViewById(R.id.bottom_recyclerview)
        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false).apply {
            isItemPrefetchEnabled = true
            initialPrefetchItemCount = 2
        }

        recyclerView.setItemViewCacheSize(4)
        recyclerView.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView.adapter = adapter
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    pendingAction?.run()
                    pendingAction = null
                }
            }
        })
        adapter!!.updateItems(items.toMutableList())
        Configuration(
            requireContext().resources.configuration
        ).apply { setLocale(Locale.ENGLISH) }.let { requireContext().createConfigurationContext(it) }
        tabLayout.visibility = View.VISIBLE
        // A click only records the item's adapter position; a null item throws at the !! check.
        adapter!!.listener = object : DownloadableAdapter.ItemClickListener {
            override fun onItemClicked(downloadItem: Any?) {
                updateSelectedPosition(downloadItem!!)
            }
        }
        tabLayout.setTabTextColors(
            resources.getColor(R.color.white_alpha_60),
            resources.getColor(R.color.white)
        )
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabIndex = tab.position
                if (tabBadgeHelper.isBadgeShown(tab)) {
                    tabBadgeHelper.clearCategoryBadge(getBadgeType(), tab, getTabTitle(tabIndex))
                }
                // Skipping while dragging lets onScrolled move the tabs without the list being
                // scrolled back. Skipping while updatingTabs keeps rebuilds and code-driven
                // selections from scrolling.
                if (onScrollListener.isDragging() || isUpdatingTabs()) {
                    return
                }

                // Tab 0 goes to the very start; other tabs add 1 when there is a header row, e.g.
                // offset 12 becomes adapter position 13.
                val scrollIndex = if (tabIndex <= 0) 0 else tabOffsets[tabIndex] + (if (hasHeader()) 1 else 0)
                AdLogger.onScrollInteraction()
                ViewHelper.scrollToPositionVisible(
                    recyclerView, layoutManager, scrollIndex
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Must be created before onAdapterBound, because rebuildTabs selects the first tab and
        // onTabSelected reads onScrollListener.isDragging() first.
        onScrollListener = StateOnScrollListener()
        recyclerView.addOnScrollListener(onScrollListener)
        onAdapterBound()
        recyclerView.itemAnimator = null
    }

    open fun selectItem(item: Any?) {
        // An item not in items gives indexOf -1, so the position becomes 0 with a header or -1
        // without, and scrollToItem then does nothing.
        selectedPosition = items.indexOf(item) + (if (hasHeader()) 1 else 0)
        scrollToItem(selectedPosition)
        adapter.refreshCheckState()
    }

    protected fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    open fun updateSelectedPosition(downloadItem: Any?) {
        selectedPosition = items.indexOf(downloadItem) + (if (hasHeader()) 1 else 0)
    }

    protected fun applyPendingSelection() {
        if (pendingItem != null && items.isNotEmpty() && hasAdapter()) {
            scrollToPendingItem()
        }
    }

    inner class StateOnScrollListener : RecyclerView.OnScrollListener() {
        /**
         * Set on DRAGGING and cleared only on IDLE. It stays true through SETTLING after a fling,
         * so tab syncing continues until the list stops.
         */
        private var isDragging = false

        fun isDragging(): Boolean {
            return isDragging
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    isDragging = true
                }

                RecyclerView.SCROLL_STATE_IDLE ->{
                    isDragging = false
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {}
            }
            AdLogger.onScrollInteraction()
        }

        // While the user drags, keeps the selected tab in sync with the first fully visible item.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isDragging) {
                // With a header, -1 means the header is the first fully visible row. Without a
                // header, -1 is what the layout manager returns when no row is fully visible. In
                // both cases tab 0 is chosen.
                val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition() - (if (hasHeader()) 1 else 0)
                if (firstVisiblePosition == -1) {
                    if (tabIndex != 0) {
                        val tab = tabLayout.getTabAt(0)
                        tab!!.select()
                    }
                } else if (tabIndex != tabOffsets.size - 1 || tabOffsets[tabIndex] > firstVisiblePosition) {
                    if (tabOffsets[tabIndex] > firstVisiblePosition || firstVisiblePosition >= tabOffsets[tabIndex + 1]) {
                        var nextIndex = 1
                        var tabPosition = 0
                        // Looks for the tab i whose range, from tabOffsets[i] up to but not
                        // including tabOffsets[i + 1], holds the position. With [0, 10, 25],
                        // position 12 selects tab 1 and returns. Position 30 matches no range, so
                        // the loop ends with nextIndex equal to the size, and the last tab, tab 2,
                        // is selected below.
                        while (true) {
                            if (nextIndex >= tabOffsets.size) {
                                break
                            } else if (tabOffsets[tabPosition] <= firstVisiblePosition && firstVisiblePosition < tabOffsets[nextIndex]) {
                                tabIndex = tabPosition
                                if (tabLayout.getTabAt(tabIndex) != null) {
                                    tabLayout.getTabAt(tabIndex)?.select()
                                }
                                return
                            } else {
                                tabPosition++
                                nextIndex++
                            }
                        }
                        if (nextIndex == tabOffsets.size) {
                            tabIndex = tabPosition
                            val tab = tabLayout.getTabAt(tabIndex)
                            tab?.select()
                        }
                    }
                }
            }
        }
    }
}
