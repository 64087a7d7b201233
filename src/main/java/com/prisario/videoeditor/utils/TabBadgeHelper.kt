/*
 * Shows or hides a plain dot badge on a material TabLayout tab, and reports whether one is
 * showing.
 */
package com.prisario.videoeditor.utils

import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout

/**
 * 统一处理 TabLayout 的小红点（BadgeDrawable）。
 */
object TabBadgeHelper {

    fun isBadgeVisible(tab: TabLayout.Tab): Boolean {
        return tab.badge?.isVisible == true
    }

    fun updateBadge(tab: TabLayout.Tab, visible: Boolean, offset: Pair<Int, Int>) {
        tab.view.isActivated = false
        // A badge is created even when hiding, so a tab that never had one gains a hidden badge.
        val badge = tab.getOrCreateBadge()
        if (!visible) {
            badge.isVisible = false
            return
        }
        badge.badgeGravity = BadgeDrawable.TOP_END
        badge.horizontalOffset = offset.first
        badge.verticalOffset = offset.second
        badge.clearNumber()
        badge.isVisible = true
    }
}
