/*
 * Builds a tab strip over a ViewPager2 with one TypeMusicFragment per music type, but only after
 * ThemeDownloadManager's music flow emits its first value. onMusicTypesReady re-reads the types,
 * creates the page fragments, wires the adapter and tab titles, jumps to the tab matching the
 * current theme audio's type, and then calls MusicManager.onTabsReady. currentTabIndex follows tab
 * selection and routes filterMusic's search text to that tab's fragment. typeFragments is shared
 * by the pager adapter and filterMusic, and it is emptied in onDestroyView.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.LayoutOnlineMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import app.util2.StringUtils
import app.dimen.MusicManager
import common.NetworkUtils
import toast.ToastUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import photo.music.video.maker.slideshow.R

class OnlineMusicFragment : ViewBindingFragment<LayoutOnlineMusicBinding>(),
    EditMusicFragment.MusicInterface, OnRefreshListener {
    private lateinit var editorViewModel: EditorViewModel
    /**
     * Set in init and again when the tabs are built. The pager's item count and the tab titles
     * both read from it, so it must match typeFragments in size and order.
     */
    lateinit var musicTypes: List<String>
    val typeFragments: MutableList<TypeMusicFragment>
    /**
     * Used as the index into typeFragments, so it must stay within that list's bounds.
     */
    private var currentTabIndex = 0

    init {
        musicTypes = MusicManager.getMusicTypes()
        typeFragments = ArrayList()
    }

    private fun onMusicTypesReady() {
        musicTypes = MusicManager.getMusicTypes()
        // Appends in the order of musicTypes, so each fragment's position equals its type's index.
        for (type in musicTypes) {
            typeFragments.add(TypeMusicFragment.newInstance(type))
        }
        binding.onlineMusicViewpager.setSaveEnabled(false)
        // Keeps up to 6 pages on each side of the current page alive, and skips saving the pager's
        // state.
        binding.onlineMusicViewpager.setOffscreenPageLimit(6)
        binding.onlineMusicViewpager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt instance instead of creating a new fragment.
                return typeFragments[position]
            }

            override fun getItemCount(): Int {
                return musicTypes.size
            }
        }
        binding.tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                this@OnlineMusicFragment.currentTabIndex = tab.position
            }

            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) {}
        })
        val name = TabLayoutMediator(
            binding.tabLayout, binding.onlineMusicViewpager
        ) { tab: Tab, position: Int -> tab.text = MusicManager.getTypeName(musicTypes[position], getResources()) }
        name.attach()
        // The theme audio's type number is used directly as the page position, e.g. type 2 opens
        // the third tab.
        if (!StringUtils.isNull(MediaDataRepository.getInstance().themeAudio)) {
            val type =
                MediaDataRepository.getInstance().themeAudio!!.type
            binding.onlineMusicViewpager.setCurrentItem(type)
            currentTabIndex = type
            binding.onlineMusicViewpager.setCurrentItem(currentTabIndex)
        }
        MusicManager.onTabsReady()
    }

    fun selectTab(position: Int) {
        // Does nothing when there is no binding, the position is negative, or that page is already
        // shown. Otherwise it scrolls to the page with animation.
        if (hasBinding() && position >= 0 && binding.onlineMusicViewpager.getCurrentItem() != position) {
            binding.onlineMusicViewpager.setCurrentItem(position, true)
        }
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        editorViewModel = ViewModelProvider(baseActivity).get(EditorViewModel::class.java)
        binding.root.setNestedScrollingEnabled(true)
        // Build the tabs once the music flow has delivered
        lifecycleScope.launch {
            ThemeDownloadManager.getmMusicFlow().first()
            onMusicTypesReady()
        }
        // Shows a network-error toast when there is no connection; the tab setup above still
        // proceeds.
        if (!NetworkUtils.isConnected(baseActivity.getApplicationContext())) {
            ToastUtils.show(
                getContext(),
                R.string.network_request_exception,
                500
            )
        }
    }

    override fun filterMusic(text: String) {
        // Ignores the search text before the tabs exist or when the index is out of range.
        if (!StringUtils.isEmpty(typeFragments) && currentTabIndex < typeFragments.size) {
            val fragment = typeFragments[currentTabIndex]
            fragment?.setSearchKeyword(text)
        }
    }

    override fun bindAppBar(appBarLayout: AppBarLayout) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onMusicTypesReady appends to this list, so clearing it here stops a recreated view from
        // doubling the pages.
        typeFragments.clear()
    }

    override fun onRefresh() {
        // Pull-to-refresh starts a new music collection in ThemeDownloadManager.
        ThemeDownloadManager.startMusicCollect()
    }

    override fun createBinding(inflater: LayoutInflater): LayoutOnlineMusicBinding {
        return LayoutOnlineMusicBinding.inflate(inflater)
    }
}
