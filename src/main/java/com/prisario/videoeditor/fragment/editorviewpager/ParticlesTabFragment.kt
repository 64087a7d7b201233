/*
 * Shows a tabbed bottom picker of particle effects and keeps it in step with the editor draft.
 * Each emission of ThemeDownloadManager.particleFlow reloads every particle from ParticleManager
 * and refreshes the tab offsets, the tabs and the adapter. A second collector follows the draft's
 * appearance state and updates the none button and the adapter's check marks. On its first
 * emission, that collector turns the draft's saved particle into the pending selection.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util2.AdLogger
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.adapter.bottomselect.ParticleSystemAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectLayoutBinding
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.ParticleManager
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ParticlesTabFragment : BottomTabSelectFragment<
        BottomSelectLayoutBinding,
        GlobalParticles,
        ParticleSystemAdapter.ParticleSystemHolder,
        ParticleSystemAdapter>() {

    /**
     * Scoped to the host activity, so fragments of that activity that use activityViewModels share
     * this draft instance.
     */
    private val draftViewModel by activityViewModels<EditorDraftViewModel>()

    override fun getBadgeType(): MaterialBadgeType = MaterialBadgeType.PARTICLE
    val hasNoneOption: Boolean = true
    override val emptyItem: GlobalParticles = GlobalParticles.NONE
    /**
     * Recomputed on every read, mapping each type key to a display name through resources.
     */
    override val tabTitles: List<String>
        get() = ParticleManager.typeKeys.map { ParticleManager.getTypeName(it, resources) }
    override val items = ArrayList<GlobalParticles>()

    override fun createBinding(inflater: LayoutInflater): BottomSelectLayoutBinding =
        BottomSelectLayoutBinding.inflate(inflater)

    override fun createAdapter(): ParticleSystemAdapter = ParticleSystemAdapter(
        requireActivity() as BaseActivity,
        viewLifecycleOwner.lifecycleScope,
    )

    override fun onAdapterBound() {
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeDownloadManager.particleFlow.collect {
                items.clear()
                items.addAll(ParticleManager.getAllParticles())
                // Offsets are reloaded together with the items and set before rebuildTabs, so the
                // tabs follow the fresh list.
                tabOffsets = createTabOffsets()
                rebuildTabs()
                adapter.updateItems(items)
                // Scrolling comes after updateItems, so a pending item can be found in the new
                // list.
                scrollToPendingItem()
                AdLogger.Instance.logEvent()
            }
        }
    }

    override fun createTabOffsets(): IntArray = ParticleManager.typeOffsets

    fun createTabNames() = tabTitles

    /**
     * Returns the raw type key, unlike tabTitles, which returns the localized name.
     */
    override fun getTabTitle(index: Int): String = ParticleManager.typeKeys[index]

    private fun onSelectNoneClick(view: View) {
        // Tapping when none is already selected does nothing, so repeated taps never reload.
        if (!binding.ivNone.isSelected) selectNone()
    }

    override fun onViewReady(view: View?, inflater: LayoutInflater, bundle: Bundle?) {
        super.onViewReady(view, inflater, bundle)

        binding.ivNone.setOnClickListener(::onSelectNoneClick)
        collectDraftState()
    }

    private fun collectDraftState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts each time the view reaches STARTED again, so isFirstEmission is
            // reset on every restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                var isFirstEmission = true
                draftViewModel.getAppearanceSelection().collect { state ->
                    val config = state.particles

                    binding.ivNone.isSelected = config == GlobalParticles.NONE

                    // 首次收到状态时处理待选中项
                    if (isFirstEmission) {
                        isFirstEmission = false
                        // The draft's particle becomes pending only when no other item is pending
                        // and the particle is not NONE.
                        if (pendingItem == null && config != emptyItem) {
                            setPendingItemIfChanged(config)
                        }
                        applyPendingSelection()
                    }
                    // State can arrive before the adapter exists, so check marks are applied only
                    // once it does.
                    if (hasAdapter()) {
                        adapter.selectedParticles = state.particles
                        adapter.refreshCheckState()
                    }
                }
            }
        }
    }

    fun applyParticles(item: GlobalParticles, materialUpdate: Boolean) {
        // This runs in the fragment's lifecycleScope, not the view's. It shows loading, then waits
        // one second on Dispatchers.IO before loading the particles and selecting the item.
        lifecycleScope.launch {
            editorActivity.showLoading("")
            withContext(Dispatchers.IO) { delay(1000) }
            adapter.loadParticles(item, materialUpdate)
            selectItem(item)
            adapter.notifyDataSetChanged()
        }
    }

    fun selectNone() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Only asks the adapter to load NONE; the none button's selected state is set by the
            // draft collector, not here.
            adapter.loadParticles(GlobalParticles.NONE)
        }
    }

    // ── BottomTabSelectFragment 覆写 ──────────────────────────────────────────

    override fun getTabIndexForItem(item: Any?): Int =
        ParticleManager.findTypeIndex((items as List<Any?>).indexOf(item))

    /**
     * Delegates to updateSelectedPosition with the chosen particle.
     */
    fun onItemSelected(item: GlobalParticles) = updateSelectedPosition(item)
}
