package com.prisario.videoeditor.fragment.material

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.TransitionSeriesCategoryBinding
import com.prisario.videoeditor.fragment.MaterialThemeFragment
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.MaterialTabBadgeHelper
import com.prisario.videoeditor.theme.manager.TabBadgeBackground
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

/**
 * Theme tab of the material centre: one page per theme category of the theme catalogue, in the
 * catalogue's order, each a [MaterialThemeFragment] of that category. The tabs are rebuilt each
 * time the theme data is applied (ThemeDownloadManager's combined flow).
 */
class ThemeCategoryFragment : ViewBindingFragment<TransitionSeriesCategoryBinding>() {

    private var categories: List<String> = emptyList()
    private var tabLayoutMediator: TabLayoutMediator? = null
    private lateinit var tabBadgeHelper: MaterialTabBadgeHelper
    private val badgeDrawables = TabBadgeBackground(
        R.drawable.selector_transition_type,
        R.drawable.vector_pvm_transition_tab_reddot,
    )

    override fun createBinding(inflater: LayoutInflater): TransitionSeriesCategoryBinding =
        TransitionSeriesCategoryBinding.inflate(inflater, null, false)

    override fun onViewReady(view: View?, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onViewReady(view, inflater, savedInstanceState)
        tabBadgeHelper = MaterialTabBadgeHelper(binding.tabs, viewLifecycleOwner.lifecycleScope, badgeDrawables)
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Opening a category marks its badge read.
                if (tabBadgeHelper.isBadgeShown(tab)) {
                    categories.getOrNull(tab.position)?.let {
                        tabBadgeHelper.clearCategoryBadge(MaterialBadgeType.THEME, tab, it)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val requested = arguments?.getString("type")
        viewLifecycleOwner.lifecycleScope.launch {
            var pending = requested
            ThemeDownloadManager.getCombinedFlow().collect {
                showCategories(ThemeRepository2.themeState.themeSort)
                // A requested category is selected once; later reloads keep the user's tab.
                if (pending != null) {
                    val position = categories.indexOf(pending)
                    if (position >= 0) binding.viewPager.setCurrentItem(position, false)
                    pending = null
                }
            }
        }
    }

    private fun showCategories(sort: List<String>) {
        if (sort == categories && binding.viewPager.adapter != null) return
        tabBadgeHelper.cancelCollect()
        tabBadgeHelper.clearBadges()
        categories = ArrayList(sort)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = categories.size

            override fun createFragment(position: Int): Fragment = MaterialThemeFragment().apply {
                arguments = bundleOf("themeType" to ThemeRepository2.getCategoryId(categories[position]))
            }
        }
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = ThemeRepository2.getCategoryTitle(categories[position], resources)
        }.also { it.attach() }
        tabBadgeHelper.collectEndBadges(MaterialBadgeType.THEME) { index -> categories.getOrElse(index) { "" } }
    }
}
