package com.prisario.videoeditor.activity

import android.widget.SeekBar

internal class ProgressSeekListener(
    private val activity: ThemePreviewActivity,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean,
    ) = Unit

    /**
     * Seeks when a drag ends, reading progress as a percentage of the player's duration. For
     * example, a duration of 60000 at progress 25 seeks to 15000. Nothing happens when there is no
     * player.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        activity.player?.run {
            val duration = this.duration
            this.seekTo((duration * seekBar!!.progress / 100.0f).toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
}
