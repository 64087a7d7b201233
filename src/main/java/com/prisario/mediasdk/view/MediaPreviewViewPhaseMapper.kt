package com.prisario.mediasdk.view

/** 阶段允许应用贴纸或已销毁时为 true。 */
internal fun isPastePhaseSettled(phase: PreviewSessionPhase): Boolean =
    phase.allowsPasteApply || phase == PreviewSessionPhase.DESTROYED
