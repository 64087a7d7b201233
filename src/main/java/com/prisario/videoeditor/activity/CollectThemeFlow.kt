/*
 * Feeds every progress emission from the activity, with its value dropped, to a collector bound to
 * the given theme holder.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.map

internal suspend fun collectThemeFlow(
    activity: ThemePreviewActivity,
    holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder,
) {
    activity.progressFlow.map { }.collect(PlaybackProgressCollector(holder, activity))
}
