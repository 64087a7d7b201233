/*
 * Treats a preview session as settled when its phase is READY or DESTROYED, and every other phase
 * gives false.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.view.PreviewSessionPhase

/**
 * 判断原生预览会话是否已就绪（[PreviewSessionPhase.READY]）或已销毁（[PreviewSessionPhase.DESTROYED]）。
 */
internal class PreviewReadyPhaseCheck {
    suspend fun invokeWithPhase(phase: PreviewSessionPhase): Boolean =
        phase == PreviewSessionPhase.READY || phase == PreviewSessionPhase.DESTROYED
}
