package com.prisario.videoeditor.adapter

import com.prisario.videoeditor.fragment.MusicPreviewCallbacks
import kotlinx.coroutines.flow.Flow

/**
 * Groups the values and callbacks used when binding music list rows; onTrimPreviewMusic and
 * ensurePlayingItemFullyVisible may be null.
 */
data class MusicListBindParams(
    val type: String,
    val matchText: String,
    val emitPlayingMusic: (Music?) -> Unit,
    val getPlayingMusic: () -> Music?,
    val previewCallbacks: MusicPreviewCallbacks,
    val playingMusicWaveInBufFlow: Flow<Int?>,
    val onTrimPreviewMusic: ((Music, Long, Long) -> Unit)?,
    val setLastClickEntity: ((Music?) -> Unit),
    val isLastClickedMusicItem: ((Music?) -> Boolean),
    val ensurePlayingItemFullyVisible: ((Music?) -> Unit)?,
)
