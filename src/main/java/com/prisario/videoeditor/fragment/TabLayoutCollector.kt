/*
 * Rebuilds the pager's tabs from a pair of icons and item types. It detaches the old mediator,
 * binds each tab to its icon through a new one, gives the adapter the new types, and emits
 * refreshFlow last. Each icon is either a URL loaded by Glide or a drawable resource id.
 */
package com.prisario.videoeditor.fragment

import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.FlowCollector
import photo.music.video.maker.slideshow.R

class TabLayoutCollector(
    private val fragment: MyStickerDialogFragment,
    private val pager: ViewPager2
) : FlowCollector<Pair<ArrayList<Any>, IntArray>> {

    override suspend fun emit(value: Pair<ArrayList<Any>, IntArray>) {
        onTabsLoaded(value)
    }

    suspend fun onTabsLoaded(result: Pair<ArrayList<Any>, IntArray>) {
        // Detaching first stops the old mediator from still reacting to the pager adapter.
        fragment.tabMediator?.detach()
        val tabIcons = result.first
        fragment.tabMediator = TabLayoutMediator(fragment.tabLayout!!, pager) { tab, position ->
            configureTab(tabIcons, fragment, tab, position)
        }
        fragment.tabMediator!!.attach()
        fragment.stickerTypeAdapter!!.itemTypes = result.second
        fragment.stickerTypeAdapter!!.notifyDataSetChanged()
        fragment.refreshFlow.emit(Unit)
    }

    private fun configureTab(
        tabIcons: ArrayList<Any>,
        fragment: MyStickerDialogFragment,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = null
        // This is indexed by tab position, so the icon list needs an entry for every pager item.
        val icon = tabIcons[position]
        if (icon is String) {
            // The tab shows loading_fail until Glide delivers the image.
            tab.setIcon(R.drawable.loading_fail)
            Glide.with(fragment.requireActivity())
                .load(icon)
                .placeholder(R.drawable.loading_fail)
                .dontAnimate()
                .into(TabIconTarget(tab))
        } else {
            // Any type other than String or Int fails this cast.
            tab.setIcon(icon as Int)
        }
    }
}
