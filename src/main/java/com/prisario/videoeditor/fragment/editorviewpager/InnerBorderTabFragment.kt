/*
 * Shows the inner-border choices in a tabbed bottom picker and keeps that picker in step with the
 * editor draft. Each time ThemeDownloadManager.innerborderFlow emits, the item list is reloaded
 * from InnerBorderManager, the tab offsets and tabs are rebuilt, and the adapter gets the new
 * list. While the view is started, the draft's appearance selection is collected: each state
 * copies the border and ratio into the adapter and sets the "none" button, and the first state can
 * seed a pending item. Selection changes reach the draft through the adapter's applyBorder.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.adapter.bottomselect.InnerBorderAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomSelectLayoutBinding
import com.prisario.videoeditor.draft.EditorDraftViewModel
import com.prisario.videoeditor.theme.manager.InnerBorderManager
import com.prisario.videoeditor.theme.manager.MaterialBadgeType
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.AdLogger

/**
 * 内描边 - 使用 [BottomTabSelectFragment] 通用基类
 */
class InnerBorderTabFragment() : BottomTabSelectFragment<BottomSelectLayoutBinding,InnerBorder, InnerBorderAdapter.InnerBorderHolder, InnerBorderAdapter>() {

    /**
     * A getter, so it reads noneBorder only when called, even though that field is declared
     * further down.
     */
    override val emptyItem: InnerBorder get() = noneBorder

    override val items: ArrayList<InnerBorder> =
        ArrayList()

    // ===== ViewModel =====
    private val draftViewModel: EditorDraftViewModel by activityViewModels()

    // ===== abstract 实现 =====

    override fun createBinding(inflater: LayoutInflater): BottomSelectLayoutBinding {
       return BottomSelectLayoutBinding.inflate(inflater)
    }

    override fun createAdapter(): InnerBorderAdapter {
        return InnerBorderAdapter(requireActivity() as BaseActivity,viewLifecycleOwner.lifecycleScope)
    }

    override fun getTabIndexForItem(entity: Any?): Int {
        // If the entity is not in items, indexOf gives -1 and that -1 is passed unchanged to
        // findTypeIndex.
        return InnerBorderManager.findTypeIndex(items.indexOf(entity))
    }

    override fun createTabOffsets(): IntArray {
        return InnerBorderManager.typeOffsets
    }

    override val tabTitles: List<String>
        get() = InnerBorderManager.typeKeys.map { InnerBorderManager.getTypeName(it,resources) }

    /**
     * Returns the raw type key, while tabTitles maps the same keys to display names through
     * resources.
     */
    override fun getTabTitle(index: Int): String {
        return InnerBorderManager.typeKeys[index]
    }

    /**
     * Always true, because multiSelect is a constant true.
     */
    override fun hasHeader(): Boolean = multiSelect

    override fun getBadgeType(): MaterialBadgeType = MaterialBadgeType.INNERBORDER

    // ===== 独立业务 =====
    private val multiSelect: Boolean = true
    private val noneBorder = InnerBorder.none()

    // ===== 状态订阅 =====

    override fun onViewReady(view: View?, inflater: LayoutInflater, container: Bundle?) {
        super.onViewReady(view, inflater, container)

        binding.ivNone.setOnClickListener {
            // A tap on an already selected "none" button does nothing, so the none border is not
            // applied twice.
            if (!binding.ivNone.isSelected) {
                clearSelection()
            }
        }
        observeDraftSelection()
    }

    private fun observeDraftSelection() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Declared inside the repeatOnLifecycle block, so it resets on each return to
                // STARTED and the first state after that is handled as initial again.
                var isFirst = true
                draftViewModel.getAppearanceSelection().collect { state ->
                    val innerBorder = state.innerBorder
                    binding.ivNone.isSelected = innerBorder == InnerBorder.none()
                    if (isFirst) {
                        isFirst = false
                        // The draft seeds the pending item only when nothing is pending yet and
                        // the draft border is not the empty item.
                        if (pendingItem == null && innerBorder != emptyItem) {
                            setPendingItemIfChanged(innerBorder)
                        }
                        applyPendingSelection()
                    }
                    // Before the adapter exists, a state only updates the "none" button.
                    adapter?.let {
                        it.selectedBorder = innerBorder
                        it.ratioType = state.ratio
                        it.refreshCheckState()
                    }
                }
            }
        }
    }

    // ===== 公共方法 =====

    fun selectInnerBorder(innerBorder: InnerBorder, postInnerAllBorder: Boolean) {
       lifecycleScope.launch {
           editorActivity.showLoading("")
           // The loading indicator is shown first, then a one-second pause runs on the IO
           // dispatcher before the border is applied.
           withContext(Dispatchers.IO) {
               delay(1000)
           }
           val a = adapter as InnerBorderAdapter
           a.applyBorder(innerBorder, postInnerAllBorder)
           // Scrolls to the item index plus one; for a border not in the list, indexOf gives -1,
           // so the scroll goes to position 0.
           recyclerView.scrollToPosition(a.items.indexOf(innerBorder) + 1)
           selectItem(innerBorder)
           a.refreshState()
       }
    }

    /** 清除选中（设为空） */
    fun clearSelection() {
        viewLifecycleOwner.lifecycleScope.launch {
            (adapter as InnerBorderAdapter).applyBorder(InnerBorder.none())
        }
    }

    /** 设置要选中的 InnerBorder */
    fun applyInnerBorder(innerBorder: InnerBorder) {
        // Only records the pending item; the selection itself happens when the base class applies
        // or scrolls to it.
        setPendingItemIfChanged(innerBorder)
    }

    override fun updateSelectedPosition(entity: Any?) {
        super.updateSelectedPosition(entity)
    }

    override fun onAdapterBound() {
        viewLifecycleOwner.lifecycleScope.launch {
            ThemeDownloadManager.innerborderFlow.collect {
                // Each emission replaces the whole list, and tabOffsets is recomputed before
                // rebuildTabs so the tabs match the new items.
                items.clear()
                items.addAll(InnerBorderManager.getAllInnerBorders())
                tabOffsets = createTabOffsets()
                rebuildTabs()
                (adapter as InnerBorderAdapter).updateItems(items.toMutableList())
                // Runs after the adapter update, so the pending item can be found in the new list.
                scrollToPendingItem()
                AdLogger.logEvent()
            }
        }
    }
}
