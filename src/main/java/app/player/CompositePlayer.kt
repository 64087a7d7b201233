/*
 * Plays one PlayParams in one of two ways. When isMurging is set it only runs a SourceReader.
 * Otherwise it runs a SurfaceCodecPlayer and an AudioTrackDecoder side by side, with each decode
 * loop launched on Dispatchers.IO under one shared SupervisorJob. The decoders are built from
 * init, so they exist before any control call. start, pause and release go to both decoders, while
 * position and playing state come from the surface decoder alone. release cancels the jobs, frees
 * the decoders and reader, and cancels the shared scope last.
 */
package app.player

import android.view.Surface
import com.prisario.mediasdk.module.playControl.PlayerBinder
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompositePlayer(
    private val params: PlayerController.PlayParams,
    private var listener: DataSource2?,
    private val listenerFactory: DataSource2.Listener?
) : Player2 {

    private var codecPlayer: SurfaceCodecPlayer? = null
    private var primaryPlayer: AudioTrackDecoder? = null

    /**
     * Parent of every coroutine started through coroutineScope; as a SupervisorJob, a failure in
     * one decode loop does not cancel the other.
     */
    val scope = SupervisorJob()

    private val coroutineScope = CoroutineScope(scope)

    var startJob: Job? = null
        private set
    var prepareJob: Job? = null
        private set
    var seekJob: Job? = null
        private set
    var playJob: Job? = null
        private set
    var resumeJob: Job? = null
        private set

    private val pending = Stack<Any>()

    private var sourceReader: SourceReader? = null


    init {
        initPlayers(params.autoPlay)
    }

    /**
     * Only replaces the stored reference; decoders and the reader built in initPlayers keep the
     * listener they were given at construction.
     */
    fun setListener(listener: DataSource2?) {
        this.listener = listener
    }

    /**
     * When runDecodeLoop returns and isAutoPlay is true, that decoder is paused.
     */
    fun initPlayers(isAutoPlay: Boolean) {
        if (params.isMurging) {
            // Merging only reads the source; no decoders are created
            sourceReader = SourceReader(params, listener)
            // Stored in playJob so release cancels the reading job the same way it cancels the
            // video loop.
            playJob = coroutineScope.launch {
                withContext(Dispatchers.IO) {
                    sourceReader?.startReading()
                }
            }
            return
        }

        codecPlayer = SurfaceCodecPlayer(params, listener, null)
        // Running each loop inside withContext(Dispatchers.IO) keeps the blocking video and audio
        // loops off the caller's thread and lets them run concurrently.
        playJob = coroutineScope.launch {
            withContext(Dispatchers.IO) {
                codecPlayer?.runDecodeLoop()
                if (isAutoPlay) {
                    codecPlayer?.pause()
                }
            }
        }

        // Audio gets listenerFactory instead of listener, so its callbacks go to a different
        // receiver than the video decoder's.
        primaryPlayer = AudioTrackDecoder(params, listenerFactory, null)
        resumeJob = coroutineScope.launch {
            withContext(Dispatchers.IO) {
                primaryPlayer?.runDecodeLoop()
                if (isAutoPlay) {
                    primaryPlayer?.pause()
                }
            }
        }
    }


    override fun onProgress(progress: Int) {
        PlayerBinder.notifyProgress(this, progress)
    }

    override fun onPrepared() {
    }

    override fun onCompletion() {

    }

    override fun setCrop(x: Int, y: Int, w: Int, h: Int, scaleMode: Int, scaleStep: Int) {
    }

    /**
     * In merging mode both decoders are null, so this call has no effect on the reader.
     */
    override fun start() {
        startJob?.cancel()
        primaryPlayer?.resumePlayback()
        codecPlayer?.resumePlayback()
    }

    override fun getCurrentPosition(): Long {
        // Falls back to 0 when there is no surface decoder, as in merging mode.
        return codecPlayer?.currentPosition ?: 0
    }

    override fun isPlaying(): Boolean {
        return codecPlayer?.isDecoding ?: false
    }

    override fun onStop() {
        FilterHelper.attach(this)
    }

    override fun onDestroy() {
        release()
    }

    override fun pause() {
        primaryPlayer?.pause()
        codecPlayer?.pause()
    }

    override fun prepare() {
        DecoderBinder.prepare(this)
    }

    override fun release() {
        // Runs in GlobalScope rather than coroutineScope, so cancelling scope at the end cannot
        // cancel this cleanup; release returns before the decoders are actually freed.
        GlobalScope.launch(context = Dispatchers.IO) {
            startJob?.cancel()
            prepareJob?.cancel()
            seekJob?.cancel()
            playJob?.cancel()
            resumeJob?.cancel()
            // Each decoder release has its own try, so an exception from the audio decoder still
            // lets the video decoder be released.
            try {
                primaryPlayer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                codecPlayer?.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            sourceReader?.close()
            setListener(null)

            // Cancelled last, after the decoders are released, so any child coroutines still
            // running are stopped.
            scope.cancel()
        }
    }


    override fun setSurface(surface: Surface?) {
        DecoderBinder.bindSurface(this, surface)
    }
}
