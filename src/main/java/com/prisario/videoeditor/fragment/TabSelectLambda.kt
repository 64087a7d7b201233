/*
 * Picks the sticker tab to show once the fragment's refresh flow first emits. A pending group name
 * selects that group's tab and is then cleared. Otherwise it falls back to the saved tab index.
 * Scrolling is posted to the tab layout so it runs after the selection is applied.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.SharedPreferencesUtil
import app.dimen.StickerRepository
import app.util2.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class TabSelectLambda(
    private val outer: MyStickerDialogFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until refresh emits once, so the tabs exist before they are indexed.
        outer.refreshFlow.first()
        if (outer.selectedState != null) {
            val all = StickerRepository.getStickers()
            all.forEachIndexed { index, group ->
                Logger.log(scope::class.java.simpleName, group.group_name)
                // Group tabs start at position 2, so group index 0 maps to tab 2. The count check
                // skips groups that have no tab.
                if (group.group_name == outer.selectedState
                    && outer.tabLayout!!.tabCount > index + 2
                ) {
                    outer.tabLayout!!.getTabAt(index + 2)!!.select()
                    outer.tabLayout!!.post { selectTabOffset(outer, index) }
                }
            }
            // Cleared after one use, so later calls use the saved index instead.
            outer.selectedState = null
        } else {
            // 取回当前选定的位置
            val select: Int = SharedPreferencesUtil.getSelectStickerTypeSuspend().let {
                // A saved index beyond the tab count falls back to tab 2; for example, a saved 7
                // with 5 tabs gives 2.
                if (it < outer.tabLayout!!.tabCount) it else 2
            }
            outer.tabLayout!!.getTabAt(select)?.select()
            outer.tabLayout!!.post { selectTab(outer, select) }
            // 选中前几个标签时滚动回开头
            if (select < 3) {
                outer.tabLayout!!.post {
                    resetScroll(outer)
                }
            }
        }
    }

    private fun selectTabOffset(layout: MyStickerDialogFragment, index: Int) {
        layout.scrollToTab(index + 2)
    }

    private fun selectTab(layout: MyStickerDialogFragment, select: Int) {
        layout.scrollToTab(select)
    }

    /**
     * 重置位置到第一个
     */
    private fun resetScroll(layout: MyStickerDialogFragment) {
        layout.tabLayout!!.scrollTo(0, 0)
    }
}
