package app.util2

import android.opengl.GLES20

/** Rendering into a texture through a framebuffer. */
object FramebufferUtils {

    /** Makes framebufferId current with textureId as its colour target. */
    @JvmStatic
    fun bindFramebuffer(framebufferId: Int, textureId: Int) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0
        )
    }

    /** Draws to the screen again. */
    @JvmStatic
    fun unbindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }
}
