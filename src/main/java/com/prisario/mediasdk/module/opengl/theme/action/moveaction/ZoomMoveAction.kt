package com.prisario.mediasdk.module.opengl.theme.action.moveaction

/**
 * Progress curve of a zoom. Flags: start eased in, zoom (ease out), rotate (overshoot) — first set
 * flag wins — and next, which mirrors the curve for the following clip.
 */
class ZoomMoveAction @JvmOverloads constructor(
    private val first: Boolean,
    private val isZoomIn: Boolean,
    private val isRotate: Boolean,
    private val next: Boolean = false
) : MoveInterpolator {
    override fun getValue(progress: Float): Float =
        if (next) 1f - Easing.byFlags(1f - progress, first, isZoomIn, isRotate)
        else Easing.byFlags(progress, first, isZoomIn, isRotate)
}
