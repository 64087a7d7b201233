/*
 * Pauses the given preview view inside a suspend block and returns whether it was playing, reading
 * isPlaying before the pause call.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.view.MediaPreviewView
import kotlinx.coroutines.CoroutineScope

/**
 * 暂停预览，返回暂停前是否正在播放。
 */
internal class PreviewReadyCheck(
    private val view: MediaPreviewView
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
        val wasPlaying = view.isPlaying()
        view.pause()
        return wasPlaying
    }
}
