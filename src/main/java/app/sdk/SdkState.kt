package app.sdk

import android.media.MediaCodecList

/**
 * State of the platform media SDK the players decode with. check() is run when play parameters are
 * built from scratch: it loads the codec list once, so that a device without decoders shows up
 * before a player is made.
 */
object SdkState {
    @Volatile
    var codecCount: Int = -1
        private set

    @JvmStatic
    fun check() {
        if (codecCount < 0) {
            codecCount = try {
                MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.size
            } catch (e: RuntimeException) {
                0
            }
        }
    }
}
