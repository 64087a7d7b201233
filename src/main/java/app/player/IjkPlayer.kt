/*
 * Wraps an IjkMediaPlayer that is configured entirely in init from PlayParams. init sets the
 * surface, path, accurate seek, audio, start-on-prepared, speed, decoding, volume and start
 * offset, then calls prepareAsync, so preparation begins at construction. With accurate seek
 * enabled, an info listener works through seekQueue each time a seek completes. The control
 * methods forward to the player and catch IllegalStateException where the player can reject a call
 * in its current state.
 */
package app.player

import android.view.Surface
import app.util2.AdLogger
import com.prisario.mediasdk.module.playControl.PlayerBinder
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkPlayer(
    private val params: PlayerController.PlayParams,
    private val listener: DataSource2?
) :
    Player2 {

    private var mediaPlayer: IjkMediaPlayer? = null
    /**
     * Seeks waiting on a running accurate seek; the target position is the first value of each
     * pair, read as a Number.
     */
    private val seekQueue = ArrayDeque<Pair<Any, Any>>(2)
    private var paused = false

    init {
        val startTime = System.currentTimeMillis()

        mediaPlayer = IjkMediaPlayer()
        mediaPlayer?.setSurface(params.surface)
        mediaPlayer?.dataSource = params.path
        IjkMediaPlayer.native_setLogLevel(8)
        if (mediaPlayer != null) {
            params.isMurging
            mediaPlayer!!.setOption(4, "framedrop", 0)
        }
        val isAccurateSeek = params.isAccurateSeek
        if (isAccurateSeek) {
            mediaPlayer?.setOption(4, "enable-accurate-seek", 1)
            mediaPlayer?.setOnInfoListener { mp, what, extra ->
                var flag: Boolean
                // 10100: an accurate seek finished; continue with the queued seek
                if (what == 10100){
                    AdLogger.log()
                    // With queue [a, b, c], a is dropped, b is removed and sought to, and c stays
                    // queued; a single entry is simply cleared.
                    if (seekQueue.size > 1){
                        seekQueue.removeAt(0)
                        AdLogger.log()
                        mediaPlayer?.seekTo((seekQueue.removeAt(0).first as Number).toLong())
                    }else if (seekQueue.size == 1){
                        seekQueue.clear()
                    }
                    flag = false
                }
                else{
                     flag = false
                }
                // False is returned for every info code, so the event is reported as not handled.
                flag
            }
        }
        // Audio is turned off both when it is disabled and in merging mode.
        if (params.isAudioDisabled || params.isMurging) {
            AdLogger.log()
            mediaPlayer?.setOption(4, "an", 1)
        }
        // Auto-start is set only when isNextPrepare is false; a player prepared ahead of time must
        // be started through start.
        if (!params.isNextPrepare) {
            mediaPlayer?.setOption(4, "start-on-prepared", 1)
        }
        mediaPlayer?.setOption(4, "soundtouch", 1L)


        // A speed of 0 leaves the player's default speed in place.
        if (params.speed != 0f) {
            mediaPlayer?.setSpeed(params.speed)
        }
        // The smaller side decides: 1920x1080 gives 1080 and keeps the default decoder setting,
        // while 3840x2160 gives 2160 and sets mediacodec.
        if (params.width.coerceAtMost(params.height) > 1080) {
            mediaPlayer?.setOption(4, "mediacodec", 1)
        }


        mediaPlayer?.setVolume(params.volume, params.volume)
        // Zero means starting from the beginning, so the option is set only for a nonzero offset.
        if(params.seekOnStart != 0L){
            mediaPlayer?.setOption(4, "seek-at-start", params.seekOnStart)

        }
        // Asynchronous, so the constructor returns before the media is prepared.
        mediaPlayer?.prepareAsync()
        AdLogger.log()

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

    override fun start() {
        try {
            mediaPlayer?.start()
            AdLogger.log()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer?.currentPosition ?: 0
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    override fun onStop() {
        AdLogger.log()
        // Pauses only outside autoPlay and merging, and only on the first call, because paused
        // becomes true here and nothing in this class resets it.
        if(!params.autoPlay && !params.isMurging && !paused){
            paused = !paused
            mediaPlayer?.pause()
        }
    }

    override fun onDestroy() {
        // Unlike release, this frees the player without calling stop and also empties seekQueue.
        mediaPlayer?.release()
        seekQueue.clear()
    }

    override fun pause() {
        // Skipped when the player is absent or not playing, so a second pause call does nothing.
        if (mediaPlayer?.isPlaying == true) {
            try {
                mediaPlayer?.pause()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun prepare() {
        return
    }

    /**
     * stop and release share one try, so if stop throws IllegalStateException, release is not
     * reached.
     */
    override fun release() {
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer?.setSurface(surface)

    }


}
