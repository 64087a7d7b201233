/*
 * A TabLayout whose tab selections pass through a replaceable predicate that receives this layout
 * and the tab position and can veto the selection.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class InterceptTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ToastDisableTabLayout(context, attrs, defStyleAttr) {
    /**
     * Defaults to isTabClickable, which accepts every position, so selection is unrestricted until
     * a caller assigns a new lambda.
     */
    var disableClickPositionListener: (TabLayout, Int) -> Boolean =
        { tabLayout: TabLayout, pos: Int -> isTabClickable(tabLayout, pos) }

    // 仅当监听器允许该位置时才选中
    override fun selectTab(tab: TabLayout.Tab?) {
        // The tab must be non-null; a vetoed selection never reaches super, so the current tab
        // stays selected.
        if (disableClickPositionListener.invoke(this, tab!!.position)) {
            super.selectTab(tab)
        }
    }

    companion object {
        private fun isTabClickable(tabLayout: TabLayout, index: Int): Boolean {
            return true
        }
    }
}
