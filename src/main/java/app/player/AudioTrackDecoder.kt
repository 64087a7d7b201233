/*
 * Decodes an audio track with MediaCodec and plays the decoded PCM through a streaming AudioTrack,
 * with BaseDecoder driving the calls. readFormat records sample rate, channel count and PCM
 * encoding. initTrack then sizes the track and a scratch array of 16-bit samples from those
 * fields, so it must run after readFormat, which openSource guarantees. The codec is configured
 * without a surface because its output is raw samples. writeOutput copies each decoded buffer into
 * the scratch array and writes it to the track.
 */
package app.player

import app.player.PlayerController.PlayParams
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import app.util2.AdLogger
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * 音频解码器：通过 PCM + AudioTrack 输出
 */
class AudioTrackDecoder(params: PlayParams, listener: DataSource2.Listener?, source: TrackSource?) : BaseDecoder(params, null, listener) {

    /**
     * Created in initTrack and replaced in writeOutput whenever a decoded buffer holds more
     * samples than it can fit.
     */
    private var pcmBuffer: ShortArray? = null
    private var sampleRate = 0
    private var encoding = AudioFormat.ENCODING_DEFAULT
    private var channelCount = 2
    private val params2 = params

    /**
     * 读取音频相关数据
     */
    override fun readFormat(format: MediaFormat) {
        try {
            // Default rate. The rate is taken from the format whenever it carries one; otherwise
            // the track plays at 44100 Hz.
            sampleRate = 44100
            val mime = format.getString(MediaFormat.KEY_MIME)
            if (mime!!.contains("audio/3gpp") || format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
            }
            // A count of 1 selects mono in initTrack; any other value selects stereo.
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
            encoding = if (format.containsKey("pcm-encoding")) {
                format.getInteger("pcm-encoding")
            } else AudioFormat.ENCODING_PCM_16BIT
        } catch (e: Exception) {
            // A failure leaves the fields as far as they were set, for example 44100 Hz if the
            // mime lookup throws. Because the exception is swallowed here, readMediaFormat still
            // reports success.
            e.printStackTrace()
        }
    }

    override fun configureCodec(codec: MediaCodec, format: MediaFormat): Boolean {
        codec.configure(format, null, null, 0)
        AdLogger.Instance.track()
        return true
    }

    /**
     * 初始化轨道，用于播放
     */
    override fun initTrack(): Boolean {
        //单声道还是双声道
        val channelConfig = if (channelCount == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        // The minimum size is in bytes, so halving it gives 16-bit samples: 3528 bytes gives a
        // 1764-sample array.
        val bufSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding)
        pcmBuffer = ShortArray(bufSize / 2)
        // The track's buffer is twice the minimum size. The track starts playing at once, so each
        // later write is heard as it arrives.
        audioTrack = AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding, bufSize * 2, AudioTrack.MODE_STREAM)
        audioTrack!!.play()
        audioTrack!!.setVolume(params2.volume)
        // speed was set by openSource before initTrack. If applying it fails, the track keeps its
        // current rate.
        try {
            val playbackParams = audioTrack!!.playbackParams
            playbackParams.speed = speed
            audioTrack!!.playbackParams = playbackParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * 将数据写入缓存（播放音频）
     */
    override fun writeOutput(outputBuffers: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        // Sample count is the byte size halved: an 8192-byte output needs 4096 shorts, so a
        // smaller array is replaced.
        if (pcmBuffer!!.size < bufferInfo.size / 2) {
            pcmBuffer = ShortArray(bufferInfo.size / 2)
        }
        try {
            (outputBuffers as Buffer).position(0)
            outputBuffers.asShortBuffer()[pcmBuffer, 0, bufferInfo.size / 2]
            // In stream mode this write blocks until the samples fit in the track buffer, which
            // paces the decode loop.
            audioTrack?.write(pcmBuffer!!, 0, bufferInfo.size / 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun pauseInternal() {
        super.pauseInternal()
    }

    @Throws(IOException::class)
    override fun createSource(videoPath: String): TrackSource? {
        // An IOException from opening the path is caught by openSource, which then reports
        // failure.
        return ExtractorTrack(videoPath)
    }
}
