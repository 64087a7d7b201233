/*
 * Replaces the page background with a new BGInfo that keeps the old one's type, blur, colours and
 * bitmap. The zoom override is stored in both the background and the page mode.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.BGInfo

internal suspend fun EditableDraft.applyBackgroundInfo(
    imageScaleMode: Int?,
    zoomScaleOverride: Float,
) {
    val oldBg = pageMode.background
    // The argument wins, then the old background's mode, then a fresh BGInfo's default.
    val resolvedImageScaleMode =
        imageScaleMode ?: oldBg?.imageScaleMode ?: BGInfo().imageScaleMode
    val newBg = BGInfo().apply {
        oldBg?.let {
            backroundType = it.backroundType
            blurLevel = it.blurLevel
            rgbs = it.rgbs
            customBitmap = it.customBitmap
        }
        zoomScale = zoomScaleOverride
        this.imageScaleMode = resolvedImageScaleMode
    }
    pageMode = pageMode.copy(background = newBg, zoomScale = zoomScaleOverride)
}
