/*
 * Hosts a tabbed browser of material categories, with each tab's fragment built by the adapter and
 * labelled by configureTab. VideoThemeConfig.isMuted() decides both the tab count and how pages
 * are built: a fixed list of six fragments in muted mode, otherwise
 * VideoThemeConfig.createCategoryFragment per position. fragmentCache holds one fragment per
 * position so the adapter hands back the same instance on repeat calls. Each resume emits an event
 * on the shared view model so fragments can refresh, and destroying the activity releases
 * DownloadManager.
 */
package com.prisario.videoeditor.activity

import analytics.Analytics
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMaterialBinding
import com.prisario.videoeditor.fragment.TextFragment
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment
import com.prisario.videoeditor.fragment.material.StickerFragment
import com.prisario.videoeditor.fragment.material.ThemeCategoryFragment
import com.prisario.videoeditor.utils.ViewHelper
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import app.dimen.VideoThemeConfig
import download.DownloadManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.permission2.StoragePermissionRequester

class MaterialActivity : ViewBindingActivity<ActivityMaterialBinding>(), DataSourceProvider {

    val viewModel by viewModels<MaterialViewModel>()

    // <tab, materialFragment>
    val fragmentCache = mutableMapOf<Int, Fragment>()


    private val adHelper = StoragePermissionRequester.create(this)

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(::onBackClicked)
        VideoThemeConfig.unit?.let { binding.tvTitle.text = getString(it as Int) }

        binding.viewPager.adapter = fragmentAdapter
        // The limit equals getItemCount(), so every tab stays alive off screen rather than being
        // rebuilt when scrolled away.
        binding.viewPager.offscreenPageLimit = if (VideoThemeConfig.isMuted()) 6 else VideoThemeConfig.getMaxTabs()

        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, true, ::configureTab).attach()
        ViewHelper.disableTabTooltips(binding.tabLayout)

        // The tab to open comes from the "index" extra, default 0; an index with no tab makes
        // getTabAt return null, so the first tab stays selected.
        val index = intent.getIntExtra("index", 0)
        binding.tabLayout.getTabAt(index)?.select()

        Analytics.report()
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadManager.release()
    }

    override fun onResume() {
        super.onResume()
        // The flow has no replay or buffer, so only collectors active at the moment of resume
        // receive this signal; a fragment that starts collecting later misses it.
        lifecycleScope.launch { viewModel.events.emit(Unit) }
    }

    override fun initData(savedInstanceState: Bundle?) = Unit

    override fun createBinding() = ActivityMaterialBinding.inflate(layoutInflater)

    override fun getDataSource() = adHelper
    val isAdEnabled = true

    val fragmentAdapter by lazy {
        object : FragmentStateAdapter(this@MaterialActivity) {
            override fun createFragment(position: Int): Fragment {
                if (VideoThemeConfig.isMuted()) {
                    // Positions 0 to 4 get fixed categories and every other position gets a
                    // TextFragment, which with a count of 6 means only position 5.
                    if (fragmentCache[position] == null) {
                        val fragment = when (position) {
                            0 -> ThemeCategoryFragment()
                            1 -> VideoThemeConfig.createTransitionFragment()
                            2 -> ParticleCategoryFragment()
                            3 -> InnerBorderCategoryFragment()
                            4 -> StickerFragment()
                            else -> TextFragment()
                        }
                        fragmentCache[position] = fragment
                    }
                    return fragmentCache[position]!!
                } else {
                    var fragment = fragmentCache[position]
                    if (fragment == null) {
                        fragment = VideoThemeConfig.createCategoryFragment(position)
                        fragmentCache[position] = fragment
                    }
                    return fragment
                }
            }

            /**
             * Must agree with the offscreen limit and with the length of the tab title array,
             * since configureTab indexes that array by position.
             */
            override fun getItemCount() = if (VideoThemeConfig.isMuted()) 6 else VideoThemeConfig.getMaxTabs()
        }
    }

    override val downloadAdDialog: DownloadADDialog? by lazy { createDownloadAdDialog() }

    private fun createDownloadAdDialog(): DownloadADDialog {
        val adDialog = DownloadADDialog(this, null)
        return adDialog
    }

    fun getAdDialog() = downloadAdDialog

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Throws if the string array has fewer entries than getItemCount().
        tab.text = resources.getStringArray(VideoThemeConfig.getTabArrayRes())[position]
    }

    class MaterialViewModel : ViewModel() {
        val events = MutableSharedFlow<Unit>()
    }

    companion object {

    }
}
