/*
 * Holds, as one value, the type and match text for a music list bind, with callbacks that emit,
 * read and trim the playing track and track the last clicked item, plus a flow of nullable float
 * lists.
 */
package com.prisario.videoeditor.adapter

import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.fragment.MusicPreviewCallbacks
import kotlinx.coroutines.flow.Flow

data class MusicListBindParams(
    val type: String,
    val matchText: String,
    val emitPlayingMusic: (MusicEntity) -> Unit,
    val getPlayingMusic: () -> MusicEntity?,
    val previewCallbacks: MusicPreviewCallbacks,
    val playingMusicWaveInBufFlow: Flow<List<Float>?>,
    val onTrimPreviewMusic: ((MediaEntity, Int, Int) -> Unit)?,
    val setLastClickEntity: ((MusicEntity?) -> Unit),
    val isLastClickedMusicItem: ((MusicEntity) -> Boolean),
    val ensurePlayingItemFullyVisible: ((Int) -> Unit)?,
)
