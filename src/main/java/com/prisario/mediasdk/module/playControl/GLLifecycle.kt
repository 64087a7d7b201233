package com.prisario.mediasdk.module.playControl

/**
 * Marks which GL phase the render thread is in (surface created, layout, draw), so code that must
 * run inside one can check it. begin* without a matching [end] replaces the phase.
 */
object GLLifecycle {
    enum class Phase { IDLE, CREATE, LAYOUT, DRAW }

    @Volatile
    var phase: Phase = Phase.IDLE
        private set

    @JvmStatic
    fun beginCreate() {
        phase = Phase.CREATE
    }

    @JvmStatic
    fun beginLayout() {
        phase = Phase.LAYOUT
    }

    @JvmStatic
    fun beginDraw() {
        phase = Phase.DRAW
    }

    @JvmStatic
    fun end() {
        phase = Phase.IDLE
    }

    @JvmStatic
    fun isInGlPhase(): Boolean = phase != Phase.IDLE
}
