package com.prisario.videoeditor.activity

import download.DownloadManager

/**
 * Returns the holder resource's download state, running on whatever dispatcher calls it, with no
 * IO switch.
 */
class ThemeResourceCheckLambda(private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {
    suspend operator fun invoke() = DownloadManager.getDownloadState(holder.resourceKey, holder.downloadPaths, holder.preloadPaths)
}
