/*
 * Handles selections on the editor's function tabs. A position inside tabs pages the functions
 * ViewPager, and the position equal to tabs.size opens MenuSortActivity for a result. Unselect and
 * reselect do nothing.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import com.google.android.material.tabs.TabLayout

class TabSelectionListener internal constructor(
    private val tabs: List<*>,
    private val activity: EditorActivity
) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // 最后一个 Tab 用于打开菜单排序页
        if (tab.position == tabs.size) {
            activity.startActivityForResult(
                Intent(activity, MenuSortActivity::class.java),
                9
            )
        } else {
            activity.binding.functionsViewPager.setCurrentItem(tab.position)
        }
    }
}
