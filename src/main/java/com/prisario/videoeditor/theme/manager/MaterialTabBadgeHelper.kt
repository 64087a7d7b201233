/*
 * Keeps TabLayout tab badges in step with MaterialBadgeManager's preference flow. A collect call
 * cancels any earlier job and starts one coroutine that turns the preference data into one boolean
 * per tab, drops repeated lists and applies each list to the tabs. badgeOffsetEnabled picks the
 * mode. When it is true, TabBadgeHelper draws an offset badge. When it is false, visibility is
 * kept in shownFlags and shown by swapping the tab background from badgeBackground.
 * clearCategoryBadge hides one tab at once and marks its category read in the background.
 */
package com.prisario.videoeditor.theme.manager

import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.TabBadgeHelper
import gq.DimenUtils
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import photo.music.video.maker.slideshow.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MaterialTabBadgeHelper(
    private val tabLayout: TabLayout,
    private val scope: CoroutineScope,
    private val badgeBackground: TabBadgeBackground? = null,
    private val badgeOffsetEnabled: Boolean = false
) {
    private var collectJob: Job? = null
    /**
     * Used only in flag mode and sized to the tab count when a collection starts; until then it is
     * null, so every tab reads as not shown.
     */
    private var shownFlags: BooleanArray? = null

    fun cancelCollect() {
        collectJob?.cancel()
        collectJob = null
    }

    fun clearBadges() {
        if (!badgeOffsetEnabled) {
            // In offset mode the flags are never allocated, so only the badge views below are
            // reset.
            shownFlags?.fill(false)
        }
        for (index in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(index)?.let { tab ->
                setTabBadge(tab, false, null)
            }
        }
    }

    fun isBadgeShown(tab: TabLayout.Tab): Boolean {
        return if (badgeOffsetEnabled) {
            TabBadgeHelper.isBadgeVisible(tab)
        } else {
            // getOrNull returns false for a position of -1, or for tabs added after the array was
            // sized.
            shownFlags?.getOrNull(tab.position) == true
        }
    }

    fun clearCategoryBadge(type: MaterialBadgeType, tab: TabLayout.Tab, categoryKey: String) {
        // A tab with no visible badge is skipped, so markBadgeRead is not launched for it.
        if (!isBadgeShown(tab)) return
        if (!badgeOffsetEnabled) {
            val pos = tab.position
            shownFlags?.let { flags ->
                if (pos in flags.indices) {
                    flags[pos] = false
                }
            }
        }
        resetBadgeBackground(tab)
        // The read mark runs asynchronously in scope, while the local flag and background change
        // right away.
        scope.launch {
            MaterialBadgeManager.markBadgeRead(type, categoryKey)
        }
    }

    fun collectBadges(type: MaterialBadgeType, categoryKeyProvider: (Int) -> String) {
        startCategoryCollect(type, null, categoryKeyProvider)
    }

    fun collectTopBadges(type: MaterialBadgeType, categoryKeyProvider: (Int) -> String) {
        if (badgeOffsetEnabled) {
            startCategoryCollect(
                type = type,
                badgeOffset = Pair(-DensityUtils.dipToPx(tabLayout.context, 6f), 0),
                categoryKeyProvider = categoryKeyProvider
            )
        } else {
            collectBadges(type, categoryKeyProvider)
        }
    }

    fun collectEndBadges(type: MaterialBadgeType, categoryKeyProvider: (Int) -> String) {
        if (badgeOffsetEnabled) {
            startCategoryCollect(
                type = type,
                badgeOffset = Pair(
                    -DimenUtils.round(tabLayout.resources.getDimension(R.dimen.dp_4)),
                    -DimenUtils.round(tabLayout.resources.getDimension(R.dimen.dp_2))
                ),
                categoryKeyProvider = categoryKeyProvider
            )
        } else {
            collectBadges(type, categoryKeyProvider)
        }
    }

    private fun applyBadgeBackground(tab: TabLayout.Tab, hasNewBadge: Boolean) {
        val background = badgeBackground ?: return
        if (hasNewBadge) {
            tab.view.setBackgroundResource(background.badge)
            tab.view.refreshDrawableState()
        } else {
            resetBadgeBackground(tab)
        }
    }

    private fun badgeStyle(states: List<Boolean>, badgeOffset: Pair<Int, Int>?) {
        // Only indices present in both lists are applied: five states with four tabs update tabs 0
        // to 3 only.
        val max = minOf(states.size, tabLayout.tabCount)
        for (k in 0 until max) {
            tabLayout.getTabAt(k)?.let { tab ->
                setTabBadge(tab, states[k], badgeOffset)
            }
        }
    }

    private fun resetBadgeBackground(tab: TabLayout.Tab) {
        val background = badgeBackground ?: return
        tab.view.setBackgroundResource(background.tabBackground)
        tab.view.refreshDrawableState()
    }

    private fun setTabBadge(tab: TabLayout.Tab, visible: Boolean, badgeOffset: Pair<Int, Int>?) {
        if (badgeOffsetEnabled) {
            // A null offset falls back to (0, 0), which is how collectBadges draws badges with no
            // shift.
            TabBadgeHelper.updateBadge(tab, visible, badgeOffset ?: Pair(0, 0))
            return
        }

        val index = tab.position
        if (index >= 0) {
            shownFlags?.let { flags ->
                if (index in flags.indices) {
                    flags[index] = visible
                }
            }
        }
        // In flag mode the Material badge is always hidden, and the state is shown only through
        // the background swap.
        tab.badge?.isVisible = false
        applyBadgeBackground(tab, visible)
    }

    private fun startCategoryCollect(
        type: MaterialBadgeType,
        badgeOffset: Pair<Int, Int>?,
        categoryKeyProvider: (Int) -> String
    ) {
        cancelCollect()

        // The tab count is read once here, so every state list has this length even if tabs change
        // later.
        val size = tabLayout.tabCount
        if (!badgeOffsetEnabled) {
            shownFlags = BooleanArray(size)
        }
        // distinctUntilChanged skips redrawing when a new preference emission maps to the same
        // boolean list.
        collectJob = scope.launch {
            MaterialBadgeManager.getPreferencesData()
                .map {
                    // Once the badge type is expired, every tab gets false whatever the stored
                    // data holds.
                    if (MaterialBadgeManager.isBadgeExpired(type)) {
                        List(size) { false }
                    } else {
                        MaterialBadgeManager.getBadgeStates(it, type, size, categoryKeyProvider)
                    }
                }
                .distinctUntilChanged()
                .collect { states ->
                    badgeStyle(states, badgeOffset)
                }
        }
    }
}
