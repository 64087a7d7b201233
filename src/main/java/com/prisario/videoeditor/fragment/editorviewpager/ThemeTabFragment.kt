/*
 * Shows slideshow themes in a tabbed bottom list and keeps the checked item in step with the
 * editor draft. Each time the download manager's combined flow emits, the item list is rebuilt
 * from the entity factory, the tab offsets and tabs are recomputed, and the list scrolls to any
 * pending item after layout. A second collector watches the draft's appearance selection while the
 * view is started. It marks the none button and the adapter's selected theme, and on its first
 * emission it seeds the pending item. Recycler positions are list indices plus one, because
 * hasHeader is true.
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
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectLayoutBinding
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.adapter.ThemeAdapter
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.utils.showView
import kotlinx.coroutines.launch

class ThemeTabFragment : BottomTabSelectFragment<BottomSelectLayoutBinding, SlideshowEntity, ThemeAdapter.ThemeHolder, ThemeAdapter>() {

    private val draftViewModel: EditorDraftViewModel by activityViewModels()
    override fun getBadgeType(): MaterialBadgeType =
        MaterialBadgeType.THEME

    private val slideshowList = arrayListOf<SlideshowEntity>()
    /**
     * Served as emptyItem, so it carries the NONE theme rather than a real one.
     */
    private val defaultEntity = SlideshowEntity().apply { themeEnum = ThemeEnum.NONE }

    override val items: ArrayList<SlideshowEntity>
        get() = slideshowList

    override val emptyItem: SlideshowEntity
        get() = defaultEntity
    private fun observeSelection() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Declared inside the repeat block, so it resets on every return to STARTED and
                // the seeding below runs again each time.
                var first : Boolean = true
                draftViewModel.getAppearanceSelection().collect { state ->
                    val te = state.theme
                    binding.ivNone.isSelected = te == ThemeEnum.NONE
                    if (first) {
                        first = false
                        // Seeds only when nothing is pending yet, so an earlier choice is not
                        // overwritten. It prefers the draft's current slideshow and falls back to
                        // the selected theme enum.
                        if (pendingItem == null) {
                            val entity = draftViewModel.getCurrentSlideshow()
                            if (entity != null) {
                                applyEntity(entity)
                            }else{
                                selectTheme(te)
                            }
                        }
                        applyPendingSelection()
                    }
                    adapter?.let {
                        it.setSelectedTheme(te,)
                        it.refreshCheckState()
                    }
                }
            }
        }
    }
    fun applyEntity(entity: SlideshowEntity) {
        // NONE never becomes the pending item, because the none button's selected state stands for
        // it instead.
        if (entity.themeEnum == ThemeEnum.NONE) {
            return
        }
        setPendingItemIfChanged(entity)
    }
    fun selectTheme(themeEnum: ThemeEnum, ishot: Boolean = false) {
        // The entity is built from the enum alone. Later matching therefore compares themeEnum and
        // isHot, not the same instance.
        applyEntity(SlideshowEntity(themeEnum.enumName, "", themeEnum).apply { isHot = ishot })
    }

    override fun onAdapterBound() {
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeDownloadManager.combinedFlow.collect {
                items.clear()
                items.addAll(SlideshowEntityFactory.instance.allEntities.filterNotNull())
                tabOffsets = createTabOffsets()
                rebuildTabs()
                adapter?.updateItems(items)
                // Posting delays the scroll until the recycler has handled the new items.
                binding.bottomRecyclerview.post {
                    scrollToPendingItem()
                }
                AdLogger.Instance.report()

            }
        }
    }
    fun updateSelection(themeEnum: ThemeEnum,isHot: Boolean) {
        // When there is no match, the index becomes 0 and the target becomes 1, the first item
        // after the header. A match at 4 targets 5.
        val index = items.indexOfFirst { themeEnum == it.themeEnum && isHot == it.isHot }.takeIf { it > -1 }
        val targetIndex = (index ?: 0) + 1
        scrollToItem(targetIndex)
        setSelectedPosition(targetIndex)
        adapter?.refreshCheckState()
        binding.ivNone.isSelected = (themeEnum == ThemeEnum.NONE)
    }

    override fun updateSelectedPosition(downloadItem: Any?) = onEntitySelected(downloadItem as SlideshowEntity)

    fun onEntitySelected(entity: SlideshowEntity) {
        // indexOf and lastIndexOf compare with equals. When equal entries repeat, hot ones take
        // the earliest and others the latest. A missing entity yields -1 + 1 = 0, the header
        // position.
        if(entity.isHot) {
            setSelectedPosition(items.indexOf(entity) + if (hasHeader()) 1 else 0)
        }else{
            setSelectedPosition(items.lastIndexOf(entity) + if (hasHeader()) 1 else 0)
        }
        binding.ivNone.isSelected = false
    }

    override fun getTabIndexForItem(item: Any?): Int {
        val entity = item as SlideshowEntity
        // Hot and NONE entities both map to the "hot" tab. If that key is absent from
        // themePackage, the result is -1.
        return if (entity.isHot || entity.themeEnum == ThemeEnum.NONE) {
            themePackage.indexOf("hot")
        }else{
            ThemeRepository2.findCategoryIndex(entity.themeEnum.type, entity.name, themePackage)
        }
    }

    /**
     * Assigned only by the tabTitles getter. Reading it earlier, as getTabIndexForItem does,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var themePackage: List<String>
    override fun createTabOffsets(): IntArray {
        return ThemeRepository2.startIndices
    }

    override val tabTitles: List<String>
        get() {
        // Copies the sort order so the titles and the tab lookup use the same snapshot.
        themePackage = ArrayList(ThemeRepository2.themeState.themeSort)
        return themePackage.map { ThemeRepository2.getCategoryTitle(it, resources) }
    }

    override fun getTabTitle(position: Int): String {
        // Returns the raw category key, not the localized title built in tabTitles.
        return ThemeRepository2.themeState.themeSort[position]
    }

    override fun hasHeader(): Boolean {
        return true
    }

    override fun scrollToPendingItem() {
        val pending = pendingItem as? SlideshowEntity ?: return
        // 如果是 NONE 主题，不需要滚动
        if (pending.themeEnum == ThemeEnum.NONE) {
            pendingItem = null
            return
        }

        // Returning here keeps pendingItem set, so the next list rebuild in onAdapterBound retries
        // the scroll.
        if (items.isEmpty()) return

        // 尝试精确匹配（主题 + 热门标记）
        val index = items.indexOfFirst {
            pending.themeEnum == it.themeEnum && pending.isHot == it.isHot
        }.takeIf { it >= 0 } ?: items.indexOfFirst { pending.themeEnum == it.themeEnum }
        // No match leaves pendingItem set for a later retry.
        if (index < 0) return

        // header 存在时加 1
        val targetPosition = index + if (hasHeader()) 1 else 0
        scrollToItem(targetPosition)
        // Cleared only after a successful scroll.
        pendingItem = null
    }



    override fun createBinding(inflater: LayoutInflater): BottomSelectLayoutBinding {
        return BottomSelectLayoutBinding.inflate(inflater)
    }
    override fun createAdapter(): ThemeAdapter {
        return ThemeAdapter(
            activity as BaseActivity,
            true,
            viewLifecycleOwner.lifecycleScope
        )
    }

    override fun onViewReady(
        view: View?,
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ) {
        showView(binding.ivNone)
        super.onViewReady(view, inflater, savedInstanceState)
        binding.ivNone.setOnClickListener {
            editorActivity.clearTheme()
        }
        // The observer runs in the view lifecycle owner's scope, so it stops when the view is
        // destroyed.
        observeSelection()
    }

}
