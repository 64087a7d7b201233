/*
 * An abstract fragment that shows category pages in a ViewPager2 linked to a TabLayout whose tabs
 * can carry badge dots. onViewReady builds the badge helper, attaches the page adapter, creates a
 * view pool for pages to share, reads the "type" argument, makes tab selection clear a shown
 * badge, and then hands off to loadCategories. InnerBorderCategoryFragment, for example, then
 * fills categoryNames and calls setupTabMediator and refreshBadges. On each resume a "state"
 * payload goes to every page, and CategoryPageAdapter passes it on to each page holder's own
 * adapter instead of rebinding the page.
 */
package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.adapter.material.MaterialBasePageHolder
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.MaterialTabBadgeHelper
import com.prisario.videoeditor.theme.manager.TabBadgeBackground
import photo.music.video.maker.slideshow.R
import app.util2.AdLogger

abstract class CategoryFragment : ViewBindingFragment<TransitionSeriesCategoryBinding>() {
    /**
     * Null until onViewReady runs, so getRecycledViewPool returns null before then.
     */
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null
    /**
     * The drawables for a tab's normal and badged look, handed to the badge helper.
     */
    private val badgeDrawables =
        TabBadgeBackground(
            R.drawable.selector_transition_type,
            R.drawable.vector_pvm_transition_tab_reddot,
        )

    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Assigned in onViewReady; updateTabBadge and refreshBadges throw if they are called before
     * that.
     */
    protected lateinit var tabBadgeHelper: MaterialTabBadgeHelper
    /**
     * Category key from the "type" argument; a subclass may jump to it once and then set it back
     * to null.
     */
    var type: String? = null
    private val layoutRtl by lazy { resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL }

    abstract val categoryNames: List<String>
    abstract val pageAdapter: CategoryPageAdapter<*>?
    abstract val tabLayout: TabLayout
    abstract val viewPager: ViewPager2
    abstract val badgeType: MaterialBadgeType

    override fun createBinding(inflater: LayoutInflater): TransitionSeriesCategoryBinding {
        return TransitionSeriesCategoryBinding.inflate(
            inflater,
            null,
            false,
        )
    }

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?,
    ) {
        super.onViewReady(view, inflater, savedInstanceState)

        // Built with the view's lifecycle scope, so the helper's work ends when the view is
        // destroyed.
        tabBadgeHelper =
            MaterialTabBadgeHelper(tabLayout, viewLifecycleOwner.lifecycleScope, badgeDrawables)

        // On each resume of the view, all pages get the "state" payload, which CategoryPageAdapter
        // treats as a light refresh rather than a full bind; with zero categories the range is
        // empty.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                pageAdapter?.apply {
                    notifyItemRangeChanged(0, itemCount, "state")
                }
            }
        })

        binding.viewPager.adapter = pageAdapter
        recycledViewPool = RecyclerView.RecycledViewPool()
        // Keeps one page on each side of the current page alive.
        viewPager.offscreenPageLimit = 1
        type = arguments?.getString("type")

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Clears the badge only when the helper reports one, so plain tab switches do
                // nothing extra.
                if (tabBadgeHelper.isBadgeShown(tab)) {
                    updateTabBadge(tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        loadCategories()
    }

    fun updateTabBadge(position: Int) {
        // Returns quietly for a position with no tab, such as one past the end.
        val tabAt = tabLayout.getTabAt(position) ?: return
        tabBadgeHelper.clearCategoryBadge(badgeType, tabAt, getTabTitle(position))
    }

    abstract fun getTabTitle(position: Int): String
    abstract fun loadCategories()

    /**
     * Detaching the old mediator first lets each call rebuild the tabs from the current
     * categoryNames. The callback indexes categoryNames, which lines up because the adapter's
     * count is categoryNames.size.
     */
    fun setupTabMediator() {
        tabLayoutMediator?.detach()
        tabLayoutMediator =
            TabLayoutMediator(
                tabLayout,
                viewPager,
            ) { tab, position -> tab.text = categoryNames[position] }.also { it.attach() }
    }

    fun getRecycledViewPool(): RecyclerView.RecycledViewPool? = recycledViewPool

    fun refreshBadges() {
        // The helper gets an index-to-title lambda, so the titles it uses match getTabTitle.
        tabBadgeHelper.collectEndBadges(badgeType) { index -> getTabTitle(index) }
    }


    abstract inner class CategoryPageAdapter<H : MaterialBasePageHolder<*, *>> :
        RecyclerView.Adapter<H>() {
        override fun getItemCount(): Int = categoryNames.size

        /**
         * A "state" payload only forwards the refresh to the page's inner adapter. An empty
         * payload list falls through to the full bind. A list holding other payloads but not
         * "state" does nothing.
         */
        override fun onBindViewHolder(holder: H, position: Int, payloads: MutableList<Any>) {
            if (payloads.contains("state")) {
                holder.adapter.notifyItemRangeChanged(0, holder.adapter.itemCount, "state")
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        /**
         * Cancels the holder's job and empties its list, so a page waiting in the pool neither
         * keeps collecting nor shows old items when reused.
         */
        override fun onViewRecycled(holder: H) {
            super.onViewRecycled(holder)
            AdLogger.log()
            holder.job?.cancel()
            holder.adapter.setItems(emptyList())
        }
    }
}
