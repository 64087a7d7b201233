package com.prisario.mediasdk.module.playControl

/** The view a [ThemeRenderer] draws into: it can be asked to render a new frame. */
interface RenderHost : PlayCallback {
    fun requestRender()

    override fun refresh() {
        requestRender()
    }

    override fun onProgress(position: Long) {}
}
