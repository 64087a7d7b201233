/*
 * Wraps one Player2, chosen once from playerType, and passes playback calls straight through to
 * it. release and onDestroy instead launch player.release on a main-thread coroutine, so the
 * release happens after the calling method returns; onDestroy also cancels that scope's job.
 * PlayParams holds the settings handed to the chosen player.
 */
package app.player

import android.graphics.SurfaceTexture
import android.view.Surface
import app.sdk.SdkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PlayerController(
    private var playerType: Int,
    private val param: PlayParams,
    private var source: DataSource2?,
    private val listener: DataSource2.Listener?,
) : Player2 {

    val player: Player2

    private var released: Boolean = false

    init {
        // Type 1 builds a CompositePlayer that also gets the listener; 0 and any other value fall
        // back to IjkPlayer.
        player = when (playerType) {
            0 -> {
                IjkPlayer(param, source)
            }

            1 -> {
                CompositePlayer(
                    param, source,
                    listener
                )
            }

            else -> {
                IjkPlayer(param, source)
            }
        }
    }

    fun onReleased() {

    }

    override fun prepare() {
        player.prepare()
    }

    override fun prepareAsync() {
        player.prepareAsync()
    }

    override fun start() {
        player.start()
    }

    /**
     * Calls start only when isPlaying reports false, so start is not called again on a playing
     * player.
     */
    fun startIfIdle(){
        if(!isPlaying()){
            start()
        }
    }

    override fun pausePlayback() {
        player.pausePlayback()
    }

    override fun setCrop(left: Int, top: Int, width: Int, height: Int, z: Int, l: Int) {
        player.setCrop(left, top, width, height, z, l)
    }

    override fun getCurrentPosition(): Long {
        return player.getCurrentPosition()
    }

    override fun isPlaying(): Boolean =
        player.isPlaying

    override fun pause() {
        player.pause()
    }

    override fun stopPlayback() {
        player.stopPlayback()
    }

    /**
     * The flag is set at once, but player.release runs later on the main dispatcher, so the player
     * may still be live when this returns.
     */
    override fun release() {
        released = true
        scope.launch {
            player.release()
        }
    }

    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    override fun onDestroy() {
        scope.launch {
            player.release()
            job.cancel()
        }
    }

    /**
     * Initialized after the init block, since initializers run in declaration order, so the init
     * block must not use scope. SupervisorJob keeps one failed launch from cancelling the others.
     */
    val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    companion object

    data class PlayParams(
        var path: String,
        var speed: Float = 1F,
        var volume: Float = 1F,
        var removeSound: Boolean = false,
        var isLoop: Boolean = false,
        var autoPlay: Boolean = false,
        var isAudioDisabled: Boolean = false,
        var width: Int,
        var height: Int,
        var surface: Surface?,
        var isMurging: Boolean,
        var surfaceTexture: SurfaceTexture?,
        var isAccurateSeek: Boolean = true,
        var isNextPrepare: Boolean = false,
        var seekOnStart: Long = 0,
    ) {
        /**
         * No-argument form with an empty path and zero size, which also calls SdkState.check each
         * time it is used.
         */
        constructor() : this(
            "", 1F, 1F, false, false, false, false, 0, 0, null, false, null, true
        ) {
            SdkState.check()
        }
    }
}
