package com.prisario.videoeditor.fragment

import app.player2.MediaPlayerWrapper

data class MusicPreviewCallbacks(
    val getSoundPlayer: () -> MusicFragmentController?,
    val registerPreviewPlayerCallback: (MediaPlayerWrapper.PlayerListener?) -> Unit,
    val unregisterPreviewPlayerCallback: (MediaPlayerWrapper.PlayerListener?) -> Unit,
    val playOrPausePreview: () -> Unit,
    val notifyPlayUiOnly: () -> Unit,
    val showCopyrightDialog: (onAgree: () -> Unit, onRefuse: () -> Unit) -> Unit,
    val releaseListPreviewPlayerAfterTrim: () -> Unit
)
