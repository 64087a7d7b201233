/*
 * Video decoder built on BaseDecoder that reads from an ExtractorSource for the path and
 * configures its codec to output to the surface taken from params. Because frames go to that
 * surface, writeOutput and readFormat have nothing to handle.
 */
package app.player

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import app.util2.AdLogger
import java.nio.ByteBuffer

internal class SurfaceCodecPlayer(
    params: PlayerController.PlayParams,
    listener: DataSource2?,
    source: TrackSource?
) : BaseDecoder(params, listener, null) {

    private var outputSurface: Surface? = null

    init {
        outputSurface = params.surface
    }

    override fun pauseInternal() {
        super.pauseInternal()
    }

    override fun initTrack(): Boolean {
        return true
    }

    override fun createSource(path: String): TrackSource {
        return ExtractorSource(path)
    }

    override fun configureCodec(codec: MediaCodec, format: MediaFormat): Boolean {
        // Without a surface, the codec is left unconfigured and false is returned.
        val surface = outputSurface ?: return false
        codec.configure(format, surface, null, 0)
        AdLogger.log()
        return true
    }

    override fun readFormat(format: MediaFormat) {

    }

    override fun writeOutput(outputBuffers: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
    }
}
