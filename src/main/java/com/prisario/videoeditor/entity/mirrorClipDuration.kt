/*
 * Pushes one clip's final duration into the native session and refreshes the preview.
 */
package com.prisario.videoeditor.entity

import app.util2.AdLogger
import com.example.libvideoglsdk.GlSessionRegistry
import com.prisario.videoeditor.draft.DraftRepository

/** 把片段时长同步到 native [GlSessionRegistry.setImageShowTime] 并刷新预览；时长不足 200ms 时跳过。 */
internal suspend fun mirrorClipDuration(index: Int) {
    val clip = DraftRepository.getClips().getOrNull(index) ?: return
    val dur = clip.finalDuration
    if (dur < 200L) return
    // A zero pointer from ensureActiveForDataOp means there is no session to write to, so it logs
    // and stops before any native call.
    val p = DraftDataRepository.ensureActiveForDataOp()
    if (p == 0L) {
        AdLogger.Instance.log()
        return
    }
    GlSessionRegistry.setImageShowTime(p, index, dur)
    GlSessionRegistry.requestPreviewRefresh(p)
}
