/*
 * Loads the given clips, together with the draft's current doodles, into the preview. When a theme
 * needs it, it also waits for the preview surface. It then returns the preview's total time as a
 * Long.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.playControl.MediaConfig
import kotlinx.coroutines.CoroutineScope

/**
 * 设置预览数据源，按需等待 Surface 就绪，返回总时长。
 */
internal class PreviewDataSourceLoader(
    private val log: (String) -> Unit,
    private val activity: EditorActivity,
    private val list: List<MediaItem>,
    private val config: MediaConfig?,
    private val awaitThemeSurface: Boolean
) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(coroutineScope: CoroutineScope): Long {
        log("setDataSource")
        val pv = activity.binding.mediaPreview
        // The draft's stickers and texts are set together with the clips.
        val mediaList = activity.draftViewModel.getDoodles().value

        // The caller must pass a non-null config, because a null MediaConfig throws
        // NullPointerException here before any data reaches the preview.
        pv.setDataSource(list, mediaList, config!!)
        if (awaitThemeSurface) {
            log("awaitSurfaceReadyForTheme")
            activity.binding.mediaPreview.awaitSurfaceReady()
        }
        // Read only after setDataSource and any surface wait have returned, so the value reflects
        // the list that was just set.
        return activity.binding.mediaPreview.totalTime.toLong()
    }
}
