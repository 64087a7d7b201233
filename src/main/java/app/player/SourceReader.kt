/*
 * Walks the compressed samples of a clip's first video track, without decoding them, and reports
 * each sample's time in ms to the listener, then either the end of the stream or an error.
 * startReading() blocks the calling thread until the track ends or close() is called from another
 * thread. The volatile flag is the only state the two calls share.
 */
package app.player

import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteBuffer

/**
 * Reads a clip's video samples in order without decoding them (the merge path): reports each
 * sample's time to the listener and the end of the stream.
 */
class SourceReader(private val params: PlayerController.PlayParams, private val listener: DataSource2?) {

    @Volatile
    private var closed = false

    fun startReading() {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(params.path)
            var track = -1
            for (i in 0 until extractor.trackCount) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                    track = i
                    break
                }
            }
            if (track < 0) {
                listener?.onOpenFailed()
                return
            }
            extractor.selectTrack(track)
            val format = extractor.getTrackFormat(track)
            // The buffer takes the track's max input size, or 1 shl 20 = 1048576 bytes when the
            // format gives none.
            val size = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) else 1 shl 20
            val buffer = ByteBuffer.allocate(size)
            if (params.seekOnStart > 0) {
                // seekOnStart is in ms and the extractor wants µs, so 1500 ms becomes 1500000 µs,
                // landing on the sync sample at or before it.
                extractor.seekTo(params.seekOnStart * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            }
            while (!closed) {
                buffer.clear()
                if (extractor.readSampleData(buffer, 0) < 0) break
                listener?.onFrameTime(extractor.sampleTime / 1000)
                extractor.advance()
            }
            // After close() no completion is sent, so a closed reader ends silently.
            if (!closed) listener?.onComplete(null)
        } catch (e: Exception) {
            listener?.onError(null, e.toString())
        } finally {
            // Runs on every path, including the early return when no video track is found.
            extractor.release()
        }
    }

    fun close() {
        closed = true
    }
}
