/*
 * A category fragment for inner borders, whose pages and tab titles come from
 * InnerBorderManager.typeKeys. loadCategories collects ThemeDownloadManager.innerborderFlow for
 * the life of the view. Each emission resets the badges, rebuilds the names, reattaches the
 * adapter and tabs, and jumps once to any requested type. Each page is bound by setting its
 * category key and calling collectBorders.
 */
package com.prisario.videoeditor.fragment.material

import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.adapter.material.InnerBorderPageHolder
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R
import app.util2.AdLogger

class InnerBorderCategoryFragment : CategoryFragment() {
    /**
     * A var overriding the base val, reassigned on each flow emission; while empty the pager has
     * no pages.
     */
    override var categoryNames: List<String> = emptyList()
    override val tabLayout: TabLayout
        get() = binding.tabs
    override val viewPager: ViewPager2
        get() = binding.viewPager
    override val badgeType: MaterialBadgeType get() = MaterialBadgeType.INNERBORDER

    override val pageAdapter: CategoryPageAdapter<*>?
        get() = adapter
    private val adapter: CategoryPageAdapter<InnerBorderPageHolder> =
        object : CategoryPageAdapter<InnerBorderPageHolder>() {
            // The position indexes typeKeys, which is the same list categoryNames is mapped from,
            // so the two sizes agree.
            override fun onBindViewHolder(holder: InnerBorderPageHolder, position: Int) {
                holder.category = InnerBorderManager.typeKeys[position]
                holder.collectBorders()
            }


            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int,
            ): InnerBorderPageHolder {
                // The !! depends on the pool that onViewReady creates before any page can exist.
                return InnerBorderPageHolder(
                    baseActivity.layoutInflater.inflate(
                        R.layout.material_pager_holder_recycler,
                        parent,
                        false,
                    ),
                    baseActivity,
                    getRecycledViewPool()!!,
                )

            }
        }

    override fun getTabTitle(position: Int): String {
        return InnerBorderManager.typeKeys[position]
    }
    override fun loadCategories() {
        // Collection runs until the view lifecycle scope is cancelled, so every later emission
        // rebuilds the tabs again.
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeDownloadManager.innerborderFlow.collect {
                updateCategories(it)
            }
        }
    }

    private suspend fun updateCategories(size: Int) {
        // Badge work is stopped and cleared before the tabs are rebuilt, so no badge is left on a
        // tab about to be replaced.
        tabBadgeHelper.cancelCollect()
        tabBadgeHelper.clearBadges()
        categoryNames =
            InnerBorderManager.typeKeys.map { key ->
                InnerBorderManager.getTypeName(key, resources)
            }
        // Setting the adapter again before setupTabMediator lets the new mediator bind to the
        // current adapter.
        binding.viewPager.adapter = pageAdapter
        setupTabMediator()
        pageAdapter!!.notifyDataSetChanged()
        // Run after the tabs are rebuilt, so badges land on the new tabs.
        refreshBadges()
        AdLogger.log()
        // Clearing type after the jump stops later emissions from moving the pager back to it.
        type?.let {
            val indexOf =
                InnerBorderManager.typeKeys.indexOf(
                    it,
                )
            binding.viewPager.setCurrentItem(indexOf, false)
            type = null
        }
    }
}
