/*
 * Shows particle categories as tabs over a ViewPager2, where each page is keyed by an entry of
 * ParticleManager.typeKeys and collects that category's particles. loadCategories collects
 * ThemeDownloadManager.particleFlow for the life of the view. Each emission rebuilds the localized
 * names, reattaches the adapter and tab mediator, and refreshes the badges. A pending type, if
 * set, is jumped to once.
 */
package com.prisario.videoeditor.fragment.material

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.util2.AdLogger
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.adapter.material.ParticlePageHolder
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.ParticleManager
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

/**
 * 粒子分类 Fragment
 */
class ParticleCategoryFragment : CategoryFragment() {

    override var categoryNames: List<String> = emptyList()

    override val pageAdapter = object : CategoryPageAdapter<ParticlePageHolder>() {
        override fun onBindViewHolder(holder: ParticlePageHolder, position: Int) {
            // The page position indexes typeKeys directly, so the pages follow the order of that
            // list.
            val type = ParticleManager.typeKeys[position]
            holder.category = type
            holder.collectParticles()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticlePageHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.material_pager_holder_recycler, parent, false)
            return ParticlePageHolder(
                itemView,
                baseActivity,
                getRecycledViewPool()!!
            )
        }
    }

    override val badgeType: MaterialBadgeType
        get() = MaterialBadgeType.PARTICLE

    override fun getTabTitle(position: Int): String {
        return ParticleManager.typeKeys[position]
    }

    override val tabLayout: TabLayout
        get() = (binding as TransitionSeriesCategoryBinding).tabs

    override val viewPager: ViewPager2
        get() = (binding as TransitionSeriesCategoryBinding).viewPager

    override fun loadCategories() {
        // The view lifecycle scope ends collection when the view is destroyed; the emitted Int
        // itself is ignored, and any emission triggers a full refresh.
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeDownloadManager.particleFlow.collect(CategoryListCollector(this@ParticleCategoryFragment))
        }
    }

    private class CategoryListCollector(
        private val fragment: ParticleCategoryFragment
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            fragment.refreshPages()
        }
    }

    private fun refreshPages() {
        // The old badges and their collection are dropped before the rebuild, so that
        // refreshBadges does not stack a second collector.
        tabBadgeHelper.clearBadges()
        tabBadgeHelper.cancelCollect()

        categoryNames = ParticleManager.typeKeys
            .map { ParticleManager.getTypeName(it, resources) }

        (binding as TransitionSeriesCategoryBinding).viewPager.adapter = pageAdapter
        // The adapter is reattached and then notified, so every page rebinds against the current
        // typeKeys.
        pageAdapter.notifyDataSetChanged()
        setupTabMediator()

        refreshBadges()
        AdLogger.Instance.logEvent()

        if (type != null) {
            val position = ParticleManager.typeKeys.indexOf(type)
            (binding as TransitionSeriesCategoryBinding).viewPager.setCurrentItem(position, false)
            // The jump is made without animation and type is then cleared, so later emissions keep
            // the user's current page.
            type = null
        }
    }
}
