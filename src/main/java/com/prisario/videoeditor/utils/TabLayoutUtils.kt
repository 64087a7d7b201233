package com.prisario.videoeditor.utils

import com.google.android.material.tabs.TabLayout

/** The app's look for category tab bars. */
object TabLayoutUtils {
    /** No touch ripple on the tabs, and an indicator as wide as each tab's label. */
    @JvmStatic
    fun style(tabLayout: TabLayout) {
        tabLayout.tabRippleColor = null
        tabLayout.isTabIndicatorFullWidth = false
    }
}
