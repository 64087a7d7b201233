/*
 * Runs a MediaCodec decode loop over a TrackSource and paces output against a wall clock scaled by
 * playback speed. runDecodeLoop opens the source in a fixed order: create the source, read its
 * format, init the track, then start the codec. It then repeatedly queues one input sample and
 * drains one output buffer under decodeLock, passing each output to the subclass's writeOutput.
 * state is changed by resumePlayback, pause and stopPlayback as well as by the loop, and it
 * decides whether an iteration idles, paces or only decodes. release stops the loop and frees
 * source, track and codec under the same lock.
 */
package app.player

import app.player.PlayerController.PlayParams
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import app.util2.AdLogger
import app.util2.StringUtils
import com.prisario.mediasdk.module.mediacodec.decode.DecodeState
import java.io.IOException
import java.nio.ByteBuffer
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking

/**
 * 视频播放基类
 */
abstract class BaseDecoder(private val params2: PlayParams, private val dataSource: DataSource2?, private val listener: DataSource2.Listener?) : Decoder {

    companion object {
        /**
         * Dequeue timeout in microseconds, so one iteration waits at most about 1 ms for each
         * codec buffer.
         */
        private const val TIMEOUT_US = 1000L
    }

    //媒体数据源（内部管理类）
    private var source: TrackSource? = null

    private var codec: MediaCodec? = null
    private var inputBuffers: Array<ByteBuffer>? = null
    private var outputBuffers: Array<ByteBuffer>? = null
    /**
     * Set once queueInput has queued end-of-stream; after that no more input is fed.
     */
    private var inputEnded = false
    private var durationMs = 0L

    private var duration = 0L
    /**
     * Wall-clock ms treated as media time zero. Real time elapsed since then, multiplied by speed,
     * gives the expected media position.
     */
    private var startTime = 0L
    private var elapsed = 0L
    private var currentPosition = 0L
    /**
     * Frame time minus expected time: positive means the frame is early.
     */
    private var syncDelay = 0L
    var audioTrack: AudioTrack? = null
    private var codecStarted = false
    private var outputRendered = false

    private var outputIndex = 0
    /**
     * Number of end-of-stream inputs queued; any real sample resets it to 0.
     */
    private var eosCount = 0
    private var running = true
    /**
     * Waiters on pauseLock are woken by wakeWaiters. decodeLock serialises opening, each loop
     * iteration and release.
     */
    private val pauseLock = java.lang.Object()
    private val decodeLock = java.lang.Object()
    /**
     * Reused for every dequeue, so its presentationTimeUs is the position of the latest output.
     */
    private var bufferInfo = MediaCodec.BufferInfo()

    /**
     * 当前解码器状态
     */
    private var state =DecodeState.START
    /**
     * 0 selects wall-clock pacing. Any other value is compared with presentation time in
     * microseconds.
     */
    private var clockBase: Long? = 0L

    /**
     * 倍速（0.5x  1.5x  2x ...）
     */
    var speed = 1.0f
        private set

    open val isDecoding: Boolean
        get() = state == DecodeState.DECODING

    /**
     * 当前播放时间
     */
    protected val currentTimeMs: Long
        get() = bufferInfo.presentationTimeUs / 1000

    // 获取当前位置
    override fun getCurrentPosition(): Long {
        // Returns 0 until the first output buffer has been dequeued.
        return bufferInfo.presentationTimeUs / 1000
    }

    /**
     * 打开媒体源
     */
    fun openSource(): Boolean {
        // A speed of 0 is treated as normal speed.
        speed = if (params2.speed == 0f) 1f else params2.speed
        if (StringUtils.isEmpty(params2.path)) {
            dataSource?.onError(this, "文件路径为空")
            return false
        }
        synchronized(decodeLock) {
            val newSource = try {
                createSource(params2.path)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            source = newSource
            // A null source or one without a format fails the open.
            if (newSource?.getFormat() != null) {
                //读取媒体头信息
                if (!readMediaFormat()) return false
                //初始化声卡
                if (!initTrack()) return false
                //初始化MediaCodec
                if (!initCodec()) return false
                return true
            }
        }
        return false
    }

    fun readMediaFormat(): Boolean {
        return try {
            //区间时间
            durationMs = source!!.getFormat()!!.getLong("durationUs") / 1000
            // duration keeps the first value read.
            if (duration == 0L) {
                duration = durationMs
            }
            //子类自己实现，用于读取WxH 等
            readFormat(source!!.getFormat()!!)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 创建解码器
     */
    private fun initCodec(): Boolean {
        try {
            val mime = source!!.getFormat()!!.getString(MediaFormat.KEY_MIME)
            AdLogger.Instance.track()
            codec = MediaCodec.createDecoderByType(mime!!)
            configureCodec(codec!!, source!!.getFormat()!!)
            codec!!.start()
            // The buffer arrays are fetched only after start, once the codec has allocated them.
            inputBuffers = codec?.inputBuffers
            outputBuffers = codec?.outputBuffers
            AdLogger.Instance.track()
            codecStarted = true
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 播放
     */
    open fun resumePlayback() {
        state = DecodeState.DECODING
        // state is set first, so the onDecoding callback in wakeWaiters fires.
        wakeWaiters()
        AdLogger.Instance.track()
    }

    /**
     * 暂停
     */
    open fun pauseInternal() {
        state = DecodeState.PAUSE
        // Clearing running ends runDecodeLoop at its next check. pause only changes state, so the
        // loop keeps idling.
        running = false
    }

    open fun pause() {
        state = DecodeState.PAUSE
    }

    /**
     * 停止播放
     */
    open fun stopPlayback() {
        state = DecodeState.STOP
        running = false
        wakeWaiters()
        AdLogger.Instance.track()
    }

    open fun notifyListener() {
        dataSource?.onNotify()
    }

    /**
     * 释放资源
     */
    open fun release() {
        // Stopping first makes the loop exit. The lock below then waits for any iteration still
        // running.
        stopPlayback()
        inputEnded = false
        AdLogger.Instance.track()
        synchronized(decodeLock) {
            try {
                val oldSource = source
                val oldCodec = codec
                val oldTrack = audioTrack
                // Once the fields are null, queueInput and dequeueOutput find no codec and do
                // nothing.
                source = null
                codec = null
                audioTrack = null
                if (oldSource != null) {
                    oldSource.stop()
                }
                oldTrack?.run {
                    stop()
                    release()
                }
                if (oldCodec != null) {
                    oldCodec.stop()
                    oldCodec.release()
                }
            } catch (e: Exception) {
                // A partial teardown is still followed by onRelease.
                e.printStackTrace()
            }
            dataSource?.onRelease(this)
        }
    }

    fun setOutputRendered(success: Boolean) {
        outputRendered = success
    }

    fun dequeueOutput(): Int {
        // -1 with no codec matches INFO_TRY_AGAIN_LATER, so callers see "nothing available".
        var id = -1
        codec?.let {
            id = it.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
        }
        // Other negative ids are returned unchanged; callers only act on ids of 0 or more.
        if (id == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = codec!!.outputBuffers
        }
        return id
    }

    /**
     * With flag true, a negative sample size queues end-of-stream and returns true; for example,
     * readSample gives -1, eosCount becomes 1 and inputEnded is set. With flag false, an empty
     * buffer without the flag is queued and false is returned, so input can continue.
     */
    fun queueInput(flag: Boolean): Boolean {
        val codec = codec?:return false
        val index = codec.dequeueInputBuffer(TIMEOUT_US)
        if (inputBuffers == null || index < 0)return false
        val buffer = inputBuffers!![index]
        val sampleSize = source!!.readSample(buffer)
        if (sampleSize < 0 && flag) {
            AdLogger.Instance.track()
            eosCount ++
            this.codec?.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            return true
        } else if (sampleSize < 0) {
            this.codec?.queueInputBuffer(index, 0, 0, 0L, 0)
        } else {
            eosCount = 0
            // Each real sample carries the source's current timestamp.
            this.codec?.queueInputBuffer(index, 0, sampleSize, source!!.getSampleTimeUs(), 0)
        }
        return false
    }

    /**
     * 双重保险，有的机器没有第一针
     */
    fun flushOutput(): Boolean {
        try {
            // Feeds one sample without end-of-stream and renders at most one output. An exception
            // returns true.
            inputEnded = queueInput(false)
            val i = dequeueOutput()
            if (i >= 0){
                codec?.releaseOutputBuffer(i, true)
            }
        } catch (e: Exception) {
            AdLogger.Instance.track()
            return true
        }
        return false
    }

    protected fun wakeWaiters() {
        synchronized(pauseLock) {
            AdLogger.Instance.track()
            pauseLock.notifyAll()
        }
        // onDecoding is reported only when the new state is DECODING.
        when(state){
            DecodeState.DECODING->{
                dataSource?.onDecoding(this)
            }
        }
    }

    /**
     * 每帧之间时延
     */
    private suspend fun waitForPresentation():Boolean {
        when (clockBase) {
            0L -> {
                // Worked example: startTime 10 s ago at speed 1.5 gives elapsed 15000 ms. A frame
                // at 15200 ms gives syncDelay 200, so the call waits 200 ms.
                elapsed = ((System.currentTimeMillis() - startTime) * speed).toLong()
                currentPosition = currentTimeMs
            }
            else -> {
                // clockBase is scaled by speed on every call, then the frame waits until its
                // timestamp passes it.
                clockBase = (clockBase!! * speed).toLong()
                if (bufferInfo.presentationTimeUs > clockBase!!) {
                    val waitMs = (bufferInfo.presentationTimeUs - clockBase!!) / 1000
                    delay(waitMs)
                }
                return false
            }
        }
        syncDelay = currentPosition - elapsed
        if (syncDelay > 0 && syncDelay <= 1000) {
            delay(syncDelay)
        }
        // A frame over 1 s ahead is not waited for. Instead the clock is re-anchored, startTime =
        // now − currentTimeMs / speed, so elapsed equals this frame's time.
        if (syncDelay > 1000) {
            startTime = System.currentTimeMillis() - (currentTimeMs / speed).toLong()
        }
        // A frame more than 100 ms late, with no listener, skips the source ahead one sample. true
        // is then recorded as outputRendered.
        if (syncDelay < -100 && listener == null) {
            source?.advance()
            return true
        }
        return false
    }


    /**
     * UI暂停时，暂时waite 50ms，当这边要seek时，要更新下时间线
     */
    suspend fun runDecodeLoop() {
        state = DecodeState.START
        if (!openSource()) {
            dataSource?.onOpenFailed()
            return
        }
        dataSource?.onPrepared(this)
        while (true) {
            // Exits when running is cleared or the coroutine is cancelled.
            if (!running || !CoroutineScope(coroutineContext).isActive) {
                break
            }
            val currentState = state
            // Any state other than START or DECODING idles in 50 ms steps. Unless seeking, the
            // clock is re-anchored to the current frame, so resuming continues from it without a
            // jump.
            if (currentState != DecodeState.START && currentState != DecodeState.DECODING) {
                delay(50)
                if (state != DecodeState.SEEKING) {
                    startTime = System.currentTimeMillis() - (currentTimeMs / speed).toLong()
                }
                continue
            }
            if (!running || currentState == DecodeState.STOP) {
                running = false
                break
            }
            // The first active iteration anchors the clock to now.
            if (startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
            synchronized(decodeLock) {
                if (!inputEnded) {
                    try {
                        inputEnded = queueInput(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    outputIndex = dequeueOutput()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (outputIndex >= 0) {
                    if (listener != null) {
                        AdLogger.Instance.track()
                    }
                    outputRendered = false
                    // Only DECODING is paced; the first frame in START is rendered without
                    // waiting.
                    if (state == DecodeState.DECODING) {
                        runBlocking {
                            setOutputRendered(waitForPresentation())
                        }
                    }
                    // While seeking, frames are still decoded and released but not written out.
                    if (state != DecodeState.SEEKING) {
                        outputBuffers?.let {
                            writeOutput(it[outputIndex], bufferInfo)
                        }
                    }
                    try {
                        codec?.releaseOutputBuffer(outputIndex, true)
                    } catch (e: Exception) {
                        AdLogger.Instance.track()
                        e.printStackTrace()
                    }

                    // The first decoded frame switches to PAUSE, anchors the clock to it and
                    // reports readiness. Without a listener, five rounds of flushOutput and
                    // notifyListener push more frames through first.
                    if (state == DecodeState.START) {
                        state = DecodeState.PAUSE
                        startTime = System.currentTimeMillis() - (currentTimeMs / speed).toLong()
                        if (listener != null) {
                            listener.onFirstFrame(params2.autoPlay)
                        }else{
                            for (i in 0..4){
                                flushOutput()
                                notifyListener()
                            }
                        }
                        dataSource?.onReady(params2.autoPlay)
                    }
                }
                // The flags must equal end-of-stream exactly. FINISH then makes the loop idle, so
                // onComplete is not repeated unless the state changes again.
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    AdLogger.Instance.track()
                    state = DecodeState.FINISH
                    dataSource?.onComplete(this)
                }
            }
        }
        // After the loop ends, state is PAUSE and running is false before the hook runs.
        pauseInternal()
        onDecodeComplete();
    }


    /**
     * No-op hook that subclasses may override to run after the loop ends.
     */
    open fun onDecodeComplete() {

    }

    /**
     * 创建媒体源
     */
    @Throws(IOException::class)
    abstract fun createSource(path: String): TrackSource?

    /**
     * 设置解码数据，并不全自动设置，例如声卡就要手动设置
     */
    abstract fun configureCodec(codec: MediaCodec, format: MediaFormat):Boolean

    /**
     * 初始化播放轨道
     */
    abstract fun initTrack():Boolean

    /**
     * 读取视频头信息
     */
    abstract fun readFormat(format: MediaFormat)

    /**
     * 对解码出的数据进行播放，音频为播放音频
     */
    abstract fun writeOutput(outputBuffers: ByteBuffer, it: MediaCodec.BufferInfo)
}
