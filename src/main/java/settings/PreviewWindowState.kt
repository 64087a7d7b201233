package settings

import com.prisario.mediasdk.module.entity.FrameType

/**
 * Geometry of the editor preview as last laid out: the view size, the shown video area inside it and
 * its offset, and the frame rate the preview runs at.
 */
object PreviewWindowState {
    @JvmStatic var viewWidth = 0
    @JvmStatic var viewHeight = 0
    @JvmStatic var showWidth = 0
    @JvmStatic var showHeight = 0
    @JvmStatic var offsetX = 0
    @JvmStatic var offsetY = 0
    @JvmStatic var frameType: FrameType = FrameType._25F
        private set

    @JvmStatic
    fun setFrameType(type: FrameType) {
        frameType = type
    }
}
