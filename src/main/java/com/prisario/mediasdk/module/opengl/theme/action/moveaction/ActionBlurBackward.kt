package com.prisario.mediasdk.module.opengl.theme.action.moveaction

/**
 * Blur that clears as the layer moves on: the returned value is the blur share 0..1 over the progress, reached in
 * [steps] steps (clip: cut to whole steps), warp eases it in and out, fastEnd squares the
 * progress so most of the change comes late.
 */
class ActionBlurBackward(
    private val steps: Int,
    private val clip: Boolean,
    private val warp: Boolean,
    private val fastEnd: Boolean
) : MoveInterpolator {
    override fun getValue(progress: Float): Float {
        var p = if (fastEnd) progress * progress else progress
        if (warp) p = Easing.easeInOut(p)
        if (clip && steps > 0) p = Math.floor((p * steps).toDouble()).toFloat() / steps
        return 1f - p
    }
}
