/*
 * Adapts an ExtractorTrackSource to TrackSource, forwarding sample reads, timestamps, advancing
 * and stopping; getFormat returns its audioFormat.
 */
package app.player

import java.io.IOException
import java.nio.ByteBuffer

/**
 * 轨道数据源，委托给 ExtractorTrackSource
 */
class ExtractorTrack @Throws(IOException::class) constructor(path: String) : TrackSource {
    private val track = ExtractorTrackSource(path)

    override fun getSampleTimeUs() = track.sampleTime

    override fun advance() {
        track.advanceToNext()
    }

    override fun readSample(byteBuffer: ByteBuffer) = track.readSample(byteBuffer)

    override fun getFormat() = track.audioFormat

    override fun stop() {
        track.stop()
    }
}
