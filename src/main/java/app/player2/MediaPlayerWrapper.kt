/*
 * Wraps an Android MediaPlayer so one source can be prepared, played, paused and seeked. Creation,
 * start and teardown run in background tasks under a fair lock. Preparation starts in the
 * constructor; until the prepared callback fires, most controls return without effect, and after
 * release() they all return early. A main-looper handler polls the position every 100 ms while
 * playing and reports it through PlayerListener. Once the position reaches duration, it pauses and
 * seeks back to position. Exceptions from player calls go to resetAfterError, which drops the
 * player and reports an error.
 */
package app.player2

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util2.AdLogger
import com.prisario.videoeditor.utils.CoroutineUtils
import coroutine.AppScope
import java.util.concurrent.locks.ReentrantLock

open class MediaPlayerWrapper(private var dataSource: String?, autoPlay: Boolean) :
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private var player: MediaPlayer? = null
    /**
     * Also the point that playback returns to on completion and when the poll reaches duration.
     */
    private var position = 0 //播放点
    /**
     * End point for the progress poll; it is 0 until setDuration sets it or the prepared callback
     * fills it from the player.
     */
    private var duration = 0
    @Volatile
    private var listener: PlayerListener? = null

    @Volatile
    private var errorListener: MediaPlayer.OnErrorListener? = null

    @Volatile
    private var released = false

    @Volatile
    private var prepared = false

    /**
     * Fair lock that serializes the background tasks creating, starting and releasing the player,
     * so teardown cannot run while prepare() or start() is using it.
     */
    private val lock = ReentrantLock(true)

    /**
     * Message 0 drives the progress poll: each run reads the position and reposts itself after 100
     * ms until the end. Example: with duration 5000, a read of 5030 is clamped to 5000, playback
     * pauses and seeks back to position, and 5000 is reported.
     */
    private val handler: Handler = object : Handler(
        Looper.getMainLooper()
    ) {
        override fun handleMessage(msg: Message) {
            if (released) return
            if (isPlaying) {
                var currDuration: Int = player?.currentPosition ?: 0
                if (currDuration >= duration) {
                    currDuration = duration
                    pause()
                    seekTo(position)
                } else {
                    this.sendEmptyMessageDelayed(0, 100)
                }
                if (listener != null) listener!!.onProgress(currDuration)
            }
        }
    }

    init {
        // Built off the main thread because prepare() blocks. With a null source, player stays
        // null and prepared stays false.
        if (dataSource != null) CoroutineUtils.launchTask(AppScope, CoroutineUtils.Contexts.background()) {
            lock.lock()
            try {
                // release() may already have run before this task got the lock.
                if (released) return@launchTask
                player = MediaPlayer()
                player!!.setOnCompletionListener {
                    onCompletion(it)
                }
                player?.setOnErrorListener { mp, which, extra ->
                    this@MediaPlayerWrapper.onError(mp, which, extra)
                }
                player?.setDataSource(dataSource)
                player?.setOnPreparedListener {
                    onPreparedListener(autoPlay, it)
                }
                player?.prepare()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed setup drops the partial player and reports through onError with a null
                // player and codes 0.
                resetAfterError()
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Restores a position set before preparation, optionally starts playback, and reads the
     * player's duration only when none was set, so a value from setDuration wins.
     */
    private fun onPreparedListener(autoPlay: Boolean, mp: MediaPlayer) {
        if (released) return
        // Set first because toggleState returns early while prepared is false.
        prepared = true
        if (player != null) {
            player?.setVolume(1f, 1f)
            if (position > 0) {
                try {
                    player?.seekTo(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (autoPlay) toggleState()
            if (duration == 0)
                duration = player?.duration ?: 0
        }
    }

    /**
     * Removing message 0 first keeps at most one poll queued; starting restarts the poll at once.
     */
    fun toggleState() {
        if (released) return
        if (!prepared) return
        try {
            handler.removeMessages(0)
            if (hasPlayer()) {
                if (isPlaying) {
                    player?.pause()
                    postPlayState(false)
                } else {
                    player?.start()
                    postPlayState(true)
                    handler.sendEmptyMessage(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetAfterError()
        }
    }

     /**
      * Marks the wrapper released and clears pending handler work and listeners on the caller's
      * thread, so no poll or state notice reaches a listener afterwards. The player itself is torn
      * down later in a background task under the lock.
      */
     open fun release() {
        released = true
        handler.removeCallbacksAndMessages(null)
        clearListeners()

        CoroutineUtils.launchTask(AppScope, CoroutineUtils.Contexts.background()) {
            lock.lock()
            try {
                if (hasPlayer()) {
                    // Detached first so the player's own callbacks no longer reach this wrapper
                    // during teardown.
                    player?.setOnErrorListener(null)
                    player?.setOnCompletionListener(null)
                    player?.setOnPreparedListener(null)
                    pause()
                    player?.stop()
                    player?.reset()
                    player?.release()
                    player = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                lock.unlock()
            }
        }
    }

    fun clearListeners() {
        this.listener = null
        this.errorListener = null
    }

    /**
     * Only moves the playhead; it neither changes play state nor restarts the poll.
     */
    fun seekTo(position: Int) {
        if (released) return
        if (!prepared) return
        try {
            if (hasPlayer()) player?.seekTo(position)
        } catch (e: Exception) {
            e.printStackTrace()
            resetAfterError()
        }
    }

    /**
     * Unlike seekTo, this always ends in the playing state, restarts the poll and notifies
     * listeners.
     */
    fun seekAndPlay(pos: Int) {
        if (released) return
        if (!prepared) return
        try {
            if (hasPlayer()) {
                handler.removeMessages(0)
                if (isPlaying) player?.pause()
                player?.seekTo(pos)
                player?.start()
                handler.sendEmptyMessage(0)
                postPlayState(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetAfterError()
        }
    }

    fun setListener(listener: PlayerListener?) {
        this.listener = listener
    }

    /**
     * Example: with position 2000, setDuration(8000) leaves playback paused at 2000 and reports
     * (2000, 8000). Before preparation the pause and seek do nothing, but the listener still hears
     * the values.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
        pause()
        seekTo(position)
        if (this@MediaPlayerWrapper.listener != null) this@MediaPlayerWrapper.listener!!.onPositionChanged(
            position,
            this@MediaPlayerWrapper.duration
        )
    }

    /**
     * Sets the point that completion and the end-of-range poll return to; the prepared callback
     * also seeks there when it is above 0.
     */
    fun setPosition(position: Int) {
        this.position = position
        pause()
        seekTo(this.position)
        if (this@MediaPlayerWrapper.listener != null) this@MediaPlayerWrapper.listener!!.onPositionChanged(
            this@MediaPlayerWrapper.position,
            duration
        )
    }

    fun setOnErrorListener(errorListener: MediaPlayer.OnErrorListener?) {
        this.errorListener = errorListener
    }

    /**
     * Only stores the value returned by getDataSource; the player keeps the source it was built
     * with.
     */
    fun setDataSource(dataSource: String?) {
        this.dataSource = dataSource
    }

    /**
     * Returns 0 unless a prepared, unreleased player answers; an exception from the query also
     * yields 0.
     */
    fun getCurrentPosition(): Long {
        if (!hasPlayer()) return 0
        if (!prepared) return 0
        if (released) return 0

        try {
            return player?.currentPosition?.toLong() ?: 0
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * Asks the player for the media length, unlike getDuration, which returns the configured end
     * point.
     */
    fun getPlayerDuration(): Int {
        if (!hasPlayer()) return 0
        if (!prepared) return 0
        if (released) return 0

        try {
            return player?.duration ?: 0
        } catch (e: Exception) {
            return 0
        }
    }

    fun getDuration(): Int {
        return duration
    }

    fun getPosition1(): Int {
        return position
    }

    fun getDataSource(): String? {
        return dataSource
    }

    /**
     * pause() posts nothing once the player has stopped by itself, so the stopped state is posted
     * here explicitly.
     */
    override fun onCompletion(mp: MediaPlayer) {
        pause()
        seekTo(position)
        postPlayState(false)
    }

    /**
     * Posting to the main-looper handler delivers play-state changes on the main thread even from
     * start()'s background task; release() discards posts still pending.
     */
    private fun postPlayState(isPlaying: Boolean) {
        handler.post(
            {
                dispatchPlayState(isPlaying)
            }
        )
    }

    private fun dispatchPlayState(isPlaying: Boolean) {
        listener?.onPlayStateChanged(isPlaying)
    }

    /**
     * When no error listener is set, returning false makes MediaPlayer go on to call onCompletion.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        AdLogger.Instance.logError()
        if (errorListener != null) return errorListener!!.onError(player, what, extra)
        return false
    }

    /**
     * Leaves player null, so hasPlayer() reads false afterwards, while prepared keeps its value;
     * the error is reported with a null player and codes 0.
     */
    private fun resetAfterError() {
        try {
            player?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        player = null
        postPlayState(false)
        this.onError(null, 0, 0)
    }

    /**
     * False unless a prepared, unreleased player reports playing; an exception from the player
     * also reads as false.
     */
    val isPlaying: Boolean
        get() {
            try {
                if (!hasPlayer()) return false
                if (!prepared) return false
                if (released) return false
                return if (player != null && player!!.isPlaying) true else false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

    fun hasPlayer(): Boolean {
        return player != null
    }

    fun pause() {
        if (released) return
        if (!prepared) return
        try {
            handler.removeMessages(0)
            if (isPlaying) {
                player?.pause()
                postPlayState(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            resetAfterError()
        }
    }

    /**
     * Unlike toggleState and seekAndPlay, this calls the player from a background task under the
     * lock; the poll and the play-state notice still go through the main handler.
     */
    fun start() {
        if (released) return
        if (!prepared) return
        CoroutineUtils.launchTask(AppScope, CoroutineUtils.Contexts.background()) {
            lock.lock()
            try {
                if (released) return@launchTask
                player?.start()
                handler.removeMessages(0)
                handler.sendEmptyMessage(0)
                postPlayState(true)
            } catch (e: Exception) {
                e.printStackTrace()
                resetAfterError()
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * onProgress comes from the main-thread poll, onPositionChanged from setPosition and
     * setDuration on the caller's thread, and onPlayStateChanged through the main handler.
     */
    interface PlayerListener {
        fun onPositionChanged(position: Int, duration: Int)
        fun onProgress(position: Int)
        fun onPlayStateChanged(isPlaying: Boolean)
    }
}
