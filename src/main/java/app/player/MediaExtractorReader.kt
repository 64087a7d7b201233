/*
 * Reads encoded samples from one file through a platform MediaExtractor, one track at a time. The
 * format getters scan the tracks for the first video or audio MIME type and record its index.
 * selectTrack then picks video if one was found, else audio. readSample selects that track, copies
 * one sample into the caller's buffer, records its timestamp and moves the extractor on, so
 * samples come back in file order. After stop the extractor is null, so later calls do nothing or
 * return empty values.
 */
package app.player

import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * If setDataSource throws, the extractor is released before the exception leaves the constructor,
 * so a failed open leaves no native extractor behind.
 */
class MediaExtractorReader @Throws(IOException::class) constructor(path: String) : MediaReader {

    /**
     * Timestamp of the sample last returned by readSample, as reported by MediaExtractor; 0 until
     * the first read.
     */
    private var currentSampleTime: Long = 0

    private var videoFormat: MediaFormat? = null

    /**
     * Index of the first video track, or -1 until getVideoFormat finds one; getFormat and
     * selectTrack branch on it.
     */
    private var videoTrackIndex = -1

    private var audioTrackIndex = -1

    private var extractor: MediaExtractor? = MediaExtractor().also {
        try {
            it.setDataSource(path)
        } catch (e: Exception) {
            it.release()
            throw e
        }
    }

    override fun getSampleTime(): Long {
        return currentSampleTime
    }

    override fun advance() {
        extractor?.advance()
    }

    /**
     * Returns the byte count copied, -1 once the extractor has no more samples, or 0 after stop.
     * The timestamp is taken before advancing, so it belongs to the sample just copied.
     */
    override fun readSample(byteBuffer: ByteBuffer): Int {
        (byteBuffer as Buffer).clear()
        selectTrack()
        val extractor = this.extractor
        if (extractor != null) {
            val readSampleData = extractor.readSampleData(byteBuffer, 0)
            if (readSampleData < 0) {
                return -1
            }
            currentSampleTime = this.extractor?.sampleTime ?: 0L
            this.extractor?.advance()
            return readSampleData
        }
        return 0
    }

    fun getAudioFormat(): MediaFormat? {
        val extractor = this.extractor
        if (extractor != null) {
            try {
                val trackCount = extractor.trackCount
                for (i in 0 until trackCount) {
                    val trackFormat = extractor.getTrackFormat(i)
                    val mime = trackFormat.getString("mime")!!
                    if (mime.startsWith("audio/")) {
                        audioTrackIndex = i
                        break
                    }
                }
                val audioTrackIndex = this.audioTrackIndex
                if (audioTrackIndex >= 0) {
                    return this.extractor?.getTrackFormat(audioTrackIndex)
                }
                // Reached only when no audio track exists, so this selects a video track only if
                // getVideoFormat already recorded one.
                selectTrack()
                return null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getVideoFormat(): MediaFormat? {
        val cached = this.videoFormat
        if (cached != null) {
            return cached
        }
        val extractor = this.extractor
        if (extractor != null) {
            try {
                val trackCount = extractor.trackCount
                for (i in 0 until trackCount) {
                    val trackFormat = extractor.getTrackFormat(i)
                    val mime = trackFormat.getString("mime")!!
                    if (mime.startsWith("video/")) {
                        videoTrackIndex = i
                        break
                    }
                }
                val videoTrackIndex = this.videoTrackIndex
                if (videoTrackIndex >= 0) {
                    videoFormat = this.extractor?.getTrackFormat(videoTrackIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        selectTrack()
        return videoFormat
    }

    // Prefers the video track; falls back to the audio track.
    fun selectTrack() {
        val videoTrackIndex = this.videoTrackIndex
        if (videoTrackIndex >= 0) {
            extractor?.selectTrack(videoTrackIndex)
        } else {
            val audioTrackIndex = this.audioTrackIndex
            if (audioTrackIndex >= 0) {
                extractor?.selectTrack(audioTrackIndex)
            }
        }
    }

    /**
     * Until getVideoFormat has recorded a video track the index is -1, so this takes the audio
     * path, which returns null when the file has no audio track.
     */
    override fun getFormat(): MediaFormat? {
        if (videoTrackIndex >= 0) {
            return getVideoFormat()
        }
        return getAudioFormat()
    }

    override fun stop() {
        extractor?.release()
        extractor = null
    }
}
