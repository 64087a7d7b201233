/*
 * Builds a MediaPlayer only when both a path and the TextureView's Surface exist. openPlayer runs
 * from setVideoPath and from onSurfaceTextureAvailable, and whichever comes second opens the
 * video. Seeks and play requests made before preparation are held in pendingSeek and
 * playWhenReady, then applied in the prepared listener. The controller's ticker refreshes the
 * button and seek bar every 500 ms on the main handler while the bar is visible and the video
 * plays. Losing the surface releases the player and surface.
 */
package player

import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar

/**
 * Plays one video inside a screen's view (the preview pages of the picker and the clip preview):
 * a [TextureView] showing a [MediaPlayer], and a control bar (play/pause, position) that can be shown
 * and hidden. With [autoPlay] the video starts as soon as it is ready.
 */
open class DraftLoader(
    private val root: View,
    private val activity: Activity,
    private var path: String?,
    private val autoPlay: Boolean,
) : TextureView.SurfaceTextureListener {

    constructor(root: View, activity: Activity, autoPlay: Boolean) : this(root, activity, null, autoPlay)

    private val textureView = TextureView(activity)
    private val controller = Controller()
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var prepared = false
    /**
     * -1 means no seek is waiting.
     */
    private var pendingSeek = -1
    /**
     * start and pause flip this, and the prepared listener reads it to decide whether to begin
     * playing.
     */
    private var playWhenReady = autoPlay

    /**
     * The video goes in at index 0, beneath the root's children, and the bar is added last, on top
     * at the bottom edge. If root is not a ViewGroup, neither view is attached, so no surface
     * arrives and no video plays.
     */
    init {
        textureView.surfaceTextureListener = this
        (root as? ViewGroup)?.let { group ->
            group.addView(textureView, 0, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
            group.addView(controller.bar, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
    }

    fun getController(): Controller = controller

    fun setPath(path: String?) {
        setVideoPath(path)
    }

    /** Plays [path] instead of the current video. */
    fun setVideoPath(path: String?) {
        this.path = path
        openPlayer()
    }

    fun start() {
        playWhenReady = true
        // Before preparation this only records the wish to play.
        if (prepared) {
            player?.start()
            controller.update()
        }
    }

    fun pause() {
        playWhenReady = false
        if (prepared && player?.isPlaying == true) player?.pause()
        controller.update()
    }

    fun resume() {
        start()
    }

    /** Pauses and goes back to the start. */
    fun stop() {
        pause()
        // Before preparation the seek to 0 is stored and applied once the player is ready.
        seekTo(0)
    }

    fun seekTo(positionMs: Int) {
        if (prepared) player?.seekTo(positionMs) else pendingSeek = positionMs
    }

    /**
     * Returns 0 until prepared instead of querying a player that isn't ready.
     */
    fun getCurrentPosition(): Int = if (prepared) player?.currentPosition ?: 0 else 0

    fun getDuration(): Int = if (prepared) player?.duration ?: 0 else 0

    fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    fun release() {
        // Drops any queued ticker so no update runs after the player is gone.
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        prepared = false
        surface?.release()
        surface = null
    }

    private fun openPlayer() {
        val p = path
        val s = surface
        // Any earlier player is discarded, so a new path replaces the old video, and prepared
        // stays false until the new one reports ready.
        player?.release()
        player = null
        prepared = false
        // Missing path or surface: no player is made; the later of setVideoPath and
        // onSurfaceTextureAvailable calls this again.
        if (p.isNullOrEmpty() || s == null) return
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(p)
            mp.setSurface(s)
            mp.setOnPreparedListener {
                prepared = true
                // A stored seek is applied once and then cleared.
                if (pendingSeek >= 0) {
                    it.seekTo(pendingSeek)
                    pendingSeek = -1
                }
                if (playWhenReady) it.start()
                controller.update()
            }
            mp.setOnCompletionListener { controller.update() }
            mp.prepareAsync()
        } catch (e: Exception) {
            // On a failed setup the player is released and cleared, so the getters report 0 and
            // not playing.
            e.printStackTrace()
            mp.release()
            player = null
        }
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        openPlayer()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        release()
        // True lets the TextureView free the texture itself. A later onSurfaceTextureAvailable
        // builds a new Surface and reopens the path.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    /** The control bar: play/pause button and position bar. */
    inner class Controller {
        internal val bar = LinearLayout(activity)
        private val playButton = ImageButton(activity)
        private val seekBar = SeekBar(activity)
        /**
         * While hidden, update does not reschedule the ticker. setHidden changes only this flag,
         * not the bar's visibility or the ticker.
         */
        private var hidden = false
        private val ticker = object : Runnable {
            override fun run() {
                update()
            }
        }

        init {
            bar.orientation = LinearLayout.HORIZONTAL
            bar.gravity = Gravity.CENTER_VERTICAL
            bar.addView(playButton)
            bar.addView(seekBar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            playButton.setOnClickListener { if (isPlaying()) pause() else start() }
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only drags by the user seek; progress set by update does not loop back into
                    // a seek.
                    if (fromUser) seekTo(progress)
                }

                override fun onStartTrackingTouch(bar: SeekBar) {}
                override fun onStopTrackingTouch(bar: SeekBar) {}
            })
            update()
        }

        fun isHidden(): Boolean = hidden

        fun setHidden(hidden: Boolean) {
            this.hidden = hidden
        }

        fun show() {
            hidden = false
            bar.visibility = View.VISIBLE
            handler.removeCallbacks(ticker)
            // Removing before posting keeps at most one ticker queued.
            handler.post(ticker)
        }

        fun hide() {
            hidden = true
            bar.visibility = View.GONE
            handler.removeCallbacks(ticker)
        }

        internal fun update() {
            playButton.setImageResource(
                if (isPlaying()) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
            seekBar.max = getDuration()
            seekBar.progress = getCurrentPosition()
            // Reschedules itself only while visible and playing, so a pause or completion that
            // calls update ends the polling.
            if (!hidden && isPlaying()) {
                handler.removeCallbacks(ticker)
                handler.postDelayed(ticker, 500)
            }
        }
    }
}
