/*
 * Builds an endless flow that checks the player every 40 ms and emits Unit only while it reports
 * playing, running until its collector is cancelled.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ThemePreviewActivity.playbackPoller(): Flow<Unit> =
    flow {
        while (true) {
            if (player?.isPlaying() == true) {
                emit(Unit)
            }
            delay(40L)
        }
    }
