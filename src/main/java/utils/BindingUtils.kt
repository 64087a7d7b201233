package utils

import android.opengl.GLES20

/** Render-to-texture: binds a framebuffer with a texture as its colour target, and back to the screen. */
object BindingUtils {
    @JvmStatic
    fun bind(framebuffer: Int, texture: Int) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0)
    }

    @JvmStatic
    fun unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }
}
