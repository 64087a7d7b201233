package com.prisario.videoeditor.utils

import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout

/** Narrows a TabLayout's indicator line by giving every tab side margins. */
object IndicatorLineUtil {
    /**
     * Gives each tab [leftDp] and [rightDp] margins and [paddingDp] horizontal padding, so the
     * indicator under it is that much narrower than the tab's share of the bar.
     */
    @JvmStatic
    fun setIndicatorWidth(tabLayout: TabLayout, leftDp: Int, rightDp: Int, paddingDp: Int) {
        tabLayout.post {
            val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return@post
            val density = tabLayout.resources.displayMetrics.density
            val left = (leftDp * density).toInt()
            val right = (rightDp * density).toInt()
            val padding = (paddingDp * density).toInt()
            for (i in 0 until strip.childCount) {
                val tab = strip.getChildAt(i)
                tab.setPadding(padding, tab.paddingTop, padding, tab.paddingBottom)
                val lp = tab.layoutParams as? LinearLayout.LayoutParams ?: continue
                lp.width = 0
                lp.weight = 1f
                lp.leftMargin = left
                lp.rightMargin = right
                tab.layoutParams = lp
                tab.invalidate()
            }
        }
    }
}
