package com.prisario.videoeditor.view.recyclerview

import kotlin.math.min

/** Clamps [currentTime] to at most `time - starTime` and at least 1; a non-positive [time] only applies the lower bound. */
fun MyPlayPreviewView.clampTime(currentTime: Long, time: Long): Long {
    val maxTime = time
    if (maxTime <= 0) return currentTime.coerceAtLeast(1L)
    // E.g. time 1000, starTime 300 and currentTime 900 give 700. A starTime at or past time gives
    // 1.
    val maxCandidate = (maxTime - starTime).coerceAtLeast(0L)
    val value = min(currentTime, maxCandidate)
    return value.coerceAtLeast(1L)
}
