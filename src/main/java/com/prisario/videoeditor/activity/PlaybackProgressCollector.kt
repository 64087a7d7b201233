/*
 * Sets the seek bar to the player's playback percentage on each emission, or to 0 when there is no
 * player.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

class PlaybackProgressCollector(private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder, private val activity: ThemePreviewActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Long arithmetic before the conversion, so 15000 of 60000 ms gives 25.
        holder.binding.ivSeekBar.progress = activity.player?.let { (100 * it.currentPosition / it.duration).toInt() } ?: 0
    }
}
