package com.prisario.videoeditor.fragment

import app.player2.MediaPlayerWrapper

data class MusicPreviewCallbacks(
    val getSoundPlayer: () -> MediaPlayerWrapper?,
    val registerPreviewPlayerCallback: (MediaPlayerWrapper.PlayerListener) -> Unit,
    val unregisterPreviewPlayerCallback: (MediaPlayerWrapper.PlayerListener) -> Unit,
    val playOrPausePreview: () -> Unit,
    val notifyPlayUiOnly: () -> Unit,
    val showCopyrightDialog: (title: String, content: String) -> Unit,
    val releaseListPreviewPlayerAfterTrim: () -> Unit
)
