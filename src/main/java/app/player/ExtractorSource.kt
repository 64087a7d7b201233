/*
 * Adapts an ExtractorTrackSource for one path to TrackSource by forwarding every call unchanged;
 * getFormat returns the extractor's video format, so this source serves the video track.
 */
package app.player

import android.media.MediaFormat
import java.nio.ByteBuffer

class ExtractorSource(path: String) : TrackSource {
    private val extractor = ExtractorTrackSource(path)

    override fun getSampleTime(): Long {
        return extractor.sampleTime
    }

    override fun advanceToNext() {
        extractor.advanceToNext()
    }

    override fun readSample(byteBuffer: ByteBuffer): Int {
        return extractor.readSample(byteBuffer)
    }

    override fun getFormat(): MediaFormat? {
        return extractor.videoFormat
    }

    override fun stop() {
        extractor.stop()
    }
}
