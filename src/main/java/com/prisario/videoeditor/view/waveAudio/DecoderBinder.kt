/*
 * Decodes the first audio track of a file to mono 16-bit samples using MediaExtractor and
 * MediaCodec. decode feeds extractor samples into the decoder and drains its output in a single
 * loop. It averages each frame's channels into a ShortArrayBuilder, then wraps the samples, the
 * final sample rate and the duration in a DecoderBinder. The finally block releases the codec and
 * extractor on every exit, including cancel, a null return and a thrown exception.
 */
package com.prisario.videoeditor.view.waveAudio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.nio.ByteOrder

/**
 * An audio file decoded to 16-bit PCM, channels mixed down to mono: the samples, their rate and
 * the length in ms. Made by [decode].
 */
class DecoderBinder(val samples: ShortArray, val sampleRate: Int, val durationMs: Long) {

    companion object {
        /**
         * Each dequeue waits at most 10 ms, so the loop comes back to cancelCheck regularly.
         */
        private const val TIMEOUT_US = 10_000L

        /**
         * Decodes the first audio track of [path]. [cancelCheck] is called between buffers; it may
         * throw to abort. Null when the file has no audio track or cannot be decoded.
         */
        @JvmStatic
        fun decode(path: String, cancelCheck: () -> Boolean): DecoderBinder? {
            val extractor = MediaExtractor()
            var codec: MediaCodec? = null
            try {
                extractor.setDataSource(path)
                var track = -1
                // Only the first track whose MIME type starts with "audio/" is used. Video and
                // other tracks are skipped.
                for (i in 0 until extractor.trackCount) {
                    if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true) {
                        track = i
                        break
                    }
                }
                if (track < 0) return null
                extractor.selectTrack(track)
                val format = extractor.getTrackFormat(track)
                val mime = format.getString(MediaFormat.KEY_MIME)!!
                // These starting values are replaced when the decoder reports
                // INFO_OUTPUT_FORMAT_CHANGED.
                var sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                var channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                // A missing duration is stored as 0, and the length is then worked out from the
                // sample count.
                val durationUs = if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L
                val decoder = MediaCodec.createDecoderByType(mime)
                codec = decoder
                decoder.configure(format, null, null, 0)
                decoder.start()
                val out = ShortArrayBuilder()
                val info = MediaCodec.BufferInfo()
                var inputDone = false
                var outputDone = false
                while (!outputDone) {
                    // Cancelling returns null at the top of an iteration, and finally still
                    // releases the codec and extractor.
                    if (cancelCheck()) return null
                    if (!inputDone) {
                        val inIndex = decoder.dequeueInputBuffer(TIMEOUT_US)
                        if (inIndex >= 0) {
                            val buffer = decoder.getInputBuffer(inIndex)!!
                            val size = extractor.readSampleData(buffer, 0)
                            // A negative size means the extractor has run out of samples. One
                            // empty end-of-stream buffer is queued, and after that the loop only
                            // drains output.
                            if (size < 0) {
                                decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                                inputDone = true
                            } else {
                                decoder.queueInputBuffer(inIndex, 0, size, extractor.sampleTime, 0)
                                extractor.advance()
                            }
                        }
                    }
                    // Negative results other than INFO_OUTPUT_FORMAT_CHANGED, such as a timeout,
                    // fall through and the loop goes around again.
                    val outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US)
                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        val f = decoder.outputFormat
                        sampleRate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE)
                        channels = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
                    } else if (outIndex >= 0) {
                        val buffer = decoder.getOutputBuffer(outIndex)!!
                        // Position and limit narrow the buffer to the bytes this output actually
                        // holds.
                        buffer.position(info.offset)
                        buffer.limit(info.offset + info.size)
                        val shorts = buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                        val ch = channels.coerceAtLeast(1)
                        // Each interleaved frame is summed as an Int, so it cannot overflow, then
                        // averaged. For example, a stereo frame of 1000 and -200 gives 400. A
                        // trailing partial frame is dropped.
                        while (shorts.remaining() >= ch) {
                            var sum = 0
                            for (c in 0 until ch) sum += shorts.get().toInt()
                            out.add((sum / ch).toShort())
                        }
                        decoder.releaseOutputBuffer(outIndex, false)
                        // The loop ends only when an output buffer carries the end-of-stream flag.
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) outputDone = true
                    }
                }
                val samples = out.toArray()
                // Example: 441000 samples at 44100 Hz give 10000 ms. coerceAtLeast(1) avoids
                // dividing by zero.
                val durationMs = if (durationUs > 0) durationUs / 1000 else samples.size * 1000L / sampleRate.coerceAtLeast(1)
                return DecoderBinder(samples, sampleRate, durationMs)
            } catch (e: java.io.IOException) {
                return null
            } catch (e: IllegalStateException) {
                return null
            } finally {
                try {
                    // stop can throw IllegalStateException in some codec states. It is swallowed
                    // so that release and extractor.release still run.
                    codec?.stop()
                } catch (ignored: IllegalStateException) {
                }
                codec?.release()
                extractor.release()
            }
        }
    }

    private class ShortArrayBuilder {
        /**
         * Starts at 65536 samples and doubles whenever it is full. toArray trims the result to the
         * used size.
         */
        private var data = ShortArray(1 shl 16)
        private var size = 0

        fun add(v: Short) {
            if (size == data.size) data = data.copyOf(size * 2)
            data[size++] = v
        }

        fun toArray(): ShortArray = data.copyOf(size)
    }
}
