/*
 * Tracks and reports playback progress over a list of media items, using a HandlerThread that
 * re-posts message 100 to itself so each tick advances the offset within the current item. Photos
 * advance only on that timer. Video items get a PlayerController that draws into a Surface over a
 * SurfaceTexture bound to a GL external OES texture. A second texture and surface pair lets
 * switchItem hand playback to nextPlayer, when one is set, instead of preparing a new player. init
 * must run before ticking or destroying, since those paths use the worker handler with !!, and the
 * GLES calls in onStart and onDestroy need a current GL context.
 */
package com.prisario.mediasdk.module.playControl

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Surface
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import app.imagecache.AppConfig
import app.imagecache.ImageLoader
import app.player.DataSource2
import player.Decoder
import app.player.PlayerController
import app.theme.render.BaseTheme
import app.util2.AdLogger

class ThemeProgressPlayer : VideoControl, DataSource2 {

    private val defaultListener: DataSource2 = DefaultListener()
    /**
     * Used in play mode 1: it forwards init failures, seek starts and frame times to
     * clipperListener, starts the player when playing turns on, and asks for a redraw when ready
     * or when playing turns off.
     */
    private val altListener: DataSource2 = object : DataSource2 {
        override fun onInitFailed() {
            clipperListener?.onInitFailed()
        }

        override fun onReady() {
            playCallback?.refresh()
        }

        override fun onSeekStart(decoder: Decoder?) {
            clipperListener?.onSeekStart()
        }

        override fun onFrameTime(time: Long) {
            clipperListener?.onFrameTime(time)
        }

        override fun onPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                player?.start()
            } else {
                playCallback?.refresh()
            }
        }
    }
    /**
     * Passed as the controller's second listener; a successful prepare calls onReleased on the
     * current player.
     */
    private val progressListener: DataSource2.Listener = object : DataSource2.Listener {
        override fun onPrepared(prepared: Boolean) {
            if (prepared) {
                player?.onReleased()
            }
        }

        override fun onInitFailed() {}
    }

    private var config: MediaConfig? = null
    private var mediaItems: List<MediaItem>? = null
    private var currentItem: MediaItem? = null
    private var currentIndex = 0
    private val bufferQueue = ArrayDeque<Any>(3)
    private var playing = false
    private var playCallback: PlayCallback? = null
    private var eventBus: ThemeRenderer? = null
    private var workerThread: HandlerThread? = null
    private var workerHandler: Handler? = null
    /**
     * Length of the current item in the same unit as elapsedOffset; tickProgress finishes the item
     * once the offset passes it.
     */
    private var sourceDuration: Long = 0
    /**
     * Position within the current item; switchItem resets it to 0 and each tick adds
     * getFrameInterval.
     */
    private var elapsedOffset: Long = 0
    private var imageDuration = 0
    /**
     * Set by setPlayMode and never cleared in this class; while true, ticks stop, onPause does
     * nothing, no frame listener is put on the active texture, and prepareVideoPlayer rebuilds the
     * surface with audio disabled.
     */
    private var textureDirty = false
    private var pendingRefresh = false
    private var wasReset = false
    private var autoPauseArmed = false
    var player: PlayerController? = null
        private set
    private var texture: SurfaceTexture? = null
    private var surface: Surface? = null
    /**
     * One-element array because glGenTextures writes its result into an array; 0 means no texture
     * has been generated yet.
     */
    private val textureIds = IntArray(1)
    private var nextPlayer: PlayerController? = null
    private var nextTexture: SurfaceTexture? = null
    private var nextSurface: Surface? = null
    private val secondTextureIds = IntArray(1)
    /**
     * 0 selects defaultListener and 1 selects altListener; setPlayMode maps decoder mode to 0.
     */
    private var playMode = ImageLoader.mode
    /**
     * Compared by identity with texture to choose the returned texture id and which texture
     * updateTexture latches.
     */
    private var activeTexture: SurfaceTexture? = null
    private var started = false
    /**
     * Stays false until the active texture reports a frame; until then tickProgress asks for a
     * redraw on every tick, even for video.
     */
    private var frameRendered = false
    var clipperListener: MediaClipper.FrameListener? = null
    private val logTag = "ThemeProgressTrigger"

    /**
     * The current item becomes the first element: an empty list throws IndexOutOfBoundsException,
     * a null list leaves currentItem null, and currentIndex is left unchanged.
     */
    override fun setItems(list: List<MediaItem>?, config: MediaConfig?) {
        mediaItems = list
        this.config = config
        currentItem = list?.get(0)
    }

    override fun onItemsChanged(list: List<MediaItem>?) {}

    override fun setCurrentMediaItem(item: MediaItem?) {
        currentItem = item
        // indexOf gives -1 for an item not in the list, which getElapsedTime treats as no earlier
        // items; this throws if setItems has not supplied a list.
        currentIndex = mediaItems!!.indexOf(item)
    }

    fun setRefreshPending(pending: Boolean) {
        pendingRefresh = pending
    }

    fun setProgressOffset(offset: Long) {
        elapsedOffset = offset
    }

    private fun updateSourceDuration() {
        // Preview measures against the video's original duration; otherwise the item's final
        // duration is used.
        sourceDuration = when {
            config?.isPreview() == true -> currentItem!!.videoOriginDuration
            else -> currentItem!!.getFinalDuration()
        }
        if (AppConfig.theme == ThemeEnum.NONE || eventBus!!.isTimeTheme()) {
            return
        }
        currentItem?.isVideo()
    }

    fun hasVideoItem(): Boolean {
        return mediaItems?.any { it.isVideo() } ?: false
    }

    /**
     * Always releases the existing player first, then builds a new controller only for a video
     * item whose path resolves; for photos or a null path, player stays null afterwards.
     */
    fun prepareVideoPlayer(autoStart: Boolean, seekOnStart: Long = 0L) {
        try {
            player?.setSurface(null)
            player?.release()
            player = null
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // In dirty mode the surface is rebuilt on the existing texture id on every call, and
        // frames go to clipperListener instead of triggering redraws.
        if (textureDirty) {
            texture?.release()
            surface?.release()
            texture = SurfaceTexture(textureIds[0])
            texture?.setOnFrameAvailableListener { clipperListener?.onFrameAvailable(it) }
            surface = Surface(texture)
        }
        AdLogger.trace()
        val item = currentItem
        if (item is VideoMediaItem) {
            val path = item.getFinalPath(config?.isPreview() ?: false) ?: return
            // No GL texture exists yet, for example when onStart has not run, so one is generated
            // before the surface is made.
            if (textureIds[0] == 0) {
                deleteTextures()
                createTexture(textureIds)
                texture = SurfaceTexture(textureIds[0])
                surface = Surface(texture)
            }
            val mode = playMode
            val params = PlayerController.PlayParams().apply {
                this.path = path
                speed = currentItem!!.getSpeed()
                autoPlay = autoStart
                isAudioDisabled = textureDirty
                isMurging = textureDirty
                this.surface = this@ThemeProgressPlayer.surface
                volume = (currentItem as VideoMediaItem).getPlayVolume()
                this.seekOnStart = seekOnStart
            }

            // The listener depends on playMode, so a setPlayMode call affects only players built
            // after it.
            val listener: DataSource2 = getPlayerListener()
            player = PlayerController(mode, params, listener, progressListener)
            // The item learns which texture carries its frames, and the frame listener moves to
            // this texture before prepare, so frames produced after prepare reach it.
            currentItem?.setVideoTexture(textureIds[0])
            setActiveTexture(texture)
            player?.prepare()
        }
    }

    /**
     * If activeTexture is anything other than texture, including null, the second id is returned.
     */
    fun getCurrentTextureId(): Int {
        return if (activeTexture == texture) textureIds[0] else secondTextureIds[0]
    }

    override fun getSecondTextureId(): Int {
        return secondTextureIds[0]
    }

    override fun getCurrentPosition(): Int {
        return player?.getCurrentPosition()?.toInt() ?: 0
    }

    /**
     * Mode 0, or any value other than 1, gets defaultListener, whose callbacks do nothing.
     */
    fun getPlayerListener(): DataSource2 {
        when (playMode) {
            0 -> return defaultListener
            1 -> return altListener
        }
        return defaultListener
    }

    fun setPlayMode(isDecoder: Boolean) {
        textureDirty = true
        playMode = if (isDecoder) 0 else 1
    }

    /**
     * index must be in range, and a null list throws at item!!. autoAdvance false marks the player
     * as playing and restarts the ticker; true leaves the playing flag as it was.
     */
    fun switchItem(index: Int, autoAdvance: Boolean) {
        AdLogger.trace()
        currentIndex = index
        val item = mediaItems?.get(index)
        currentItem = item
        elapsedOffset = 0
        if (wasReset) {
            wasReset = false
            autoPauseArmed = true
        }
        if (item!!.isImage()) {
            player?.release()
            player = null
            if (!autoAdvance) {
                playing = true
                // Removing any pending message 100 before ticking keeps a single self-rescheduling
                // chain; without it each switch would add another chain and progress would advance
                // too fast.
                workerHandler?.post { workerHandler?.removeMessages(100); tickProgress() }
            }
            return
        }
        val hasNextPlayer = nextPlayer != null
        // Hands playback to the waiting player only on a manual switch; otherwise a fresh player
        // is prepared.
        if (hasNextPlayer && !autoAdvance) {
            player?.release()
            player = null
            AdLogger.trace()
            switchToNextPlayer(autoAdvance)
        } else {
            AdLogger.trace()
            // In dirty mode item 0 is not prepared here.
            if (!textureDirty || index > 0) {
                prepareVideoPlayer(!autoAdvance)
            }
        }
        if (!autoAdvance) {
            playing = true
            workerHandler?.post { workerHandler?.removeMessages(100); tickProgress() }
        }
    }

    /**
     * player takes nextPlayer's reference while nextPlayer keeps it too, and the active texture
     * flips between the two pairs; a null nextPlayer leaves player null.
     */
    fun switchToNextPlayer(autoAdvance: Boolean) {
        player = nextPlayer
        if (activeTexture == texture) {
            setActiveTexture(nextTexture)
        } else {
            setActiveTexture(texture)
        }
        if (!autoAdvance) {
            player?.onPrepared()
            player?.start()
        }
    }

    /**
     * Runs on the worker thread. Returns without rescheduling when not playing or in dirty mode,
     * so pause ends the chain after at most one more message.
     */
    fun tickProgress() {
        if (!playing || textureDirty) {
            AdLogger.trace()
            return
        }
        elapsedOffset += getFrameInterval()
        imageDuration = if (currentItem!!.getPagDuration() != 0L) {
            currentItem!!.getPagDuration().toInt()
        } else {
            1800
        }
        if (autoPauseArmed && elapsedOffset > imageDuration) {
            autoPauseArmed = false
            pause()
            playCallback?.onPause()
            return
        }
        updateSourceDuration()
        // Uses a strict >: with an interval of 40 and sourceDuration 3000, the 75th tick reaches
        // 3000 and continues, and the 76th reaches 3040 and finishes.
        if (elapsedOffset > sourceDuration) {
            playCallback?.refresh()
            if (currentItem is VideoMediaItem) {
                player?.pause()
            }
            workerHandler!!.removeMessages(100)
            playing = false
            playCallback?.onFinish()
            AdLogger.trace()
            return
        }
        // Photos have nothing else driving redraws, while video redraws come from the frame
        // listener once a frame has arrived.
        if (currentItem is PhotoMediaItem || !frameRendered) {
            playCallback?.refresh()
        }
        playCallback?.onProgress(getElapsedTime())
        val handler = workerHandler
        // Throws if init has not created the handler.
        handler!!.sendMessageDelayed(handler.obtainMessage(100), getFrameInterval())
    }

    /**
     * Speed 0 and 1 both use the default, which avoids dividing by zero; otherwise the interval is
     * divided by speed and truncated, so a default of 40 at speed 0.3 gives 133.
     */
    fun getFrameInterval(): Long {
        val item = currentItem
        if (item is PhotoMediaItem) {
            return AppConfig.defaultImageDuration
        }
        if (item != null && item.getSpeed() != 0.0f && item.getSpeed() != 1.0f) {
            return (AppConfig.defaultImageDuration / item.getSpeed()).toLong()
        }
        return AppConfig.defaultImageDuration
    }

    /**
     * Sums the final durations of earlier items plus the in-item offset: items of 3000 and 5000,
     * currentIndex 1 and offset 1200 give 4200. An index past the end is clamped and written back,
     * so it counts every item.
     */
    fun getElapsedTime(): Long {
        if (mediaItems != null && currentIndex >= mediaItems!!.size) {
            currentIndex = mediaItems!!.size
        }
        var total: Long = 0
        for (i in 0 until currentIndex) {
            total += mediaItems!![i].getFinalDuration()
        }
        return total + elapsedOffset
    }

    /**
     * Regenerates the primary texture on each call, resetting the second id to 0 so it is
     * recreated only when the second item is a video with AppConfig enabled or the theme is a
     * BaseTheme; the == 0 checks keep it from being created twice.
     */
    override fun onStart() {
        if (hasVideoItem()) {
            deleteTextures()
            secondTextureIds[0] = 0
            nextTexture?.release()
            nextSurface?.release()
            createTexture(textureIds)
            texture?.release()
            surface?.release()
            texture = SurfaceTexture(textureIds[0])
            surface = Surface(texture)
            if (mediaItems!!.size > 1) {
                if (mediaItems!![1].isVideo() && AppConfig.isEnabled() && secondTextureIds[0] == 0) {
                    createTexture(secondTextureIds)
                    nextTexture = SurfaceTexture(secondTextureIds[0])
                    nextSurface = Surface(nextTexture)
                }
            }
            if (eventBus?.getThemeManager() is BaseTheme && secondTextureIds[0] == 0) {
                createTexture(secondTextureIds)
                nextTexture = SurfaceTexture(secondTextureIds[0])
                nextSurface = Surface(nextTexture)
            }
        }
        // Autoplay happens only for a video current item that has a refresh pending, is in dirty
        // mode or was already playing.
        val needPlay = (pendingRefresh || textureDirty || playing) && (currentItem?.isVideo() ?: false)
        prepareVideoPlayer(needPlay)
        setActiveTexture(texture)
        pendingRefresh = false
    }

    /**
     * Ignores the geometry; it only sets up textures and the player on the first call that finds
     * video items and no active texture.
     */
    override fun setVideoLayout(x: Int, y: Int, width: Int, height: Int, rotation: Int, scaleType: Int) {
        if (hasVideoItem() && activeTexture == null) {
            onStart()
        }
    }

    /**
     * Latches the standby texture, the one not active, and lets nextPlayer start if it is idle;
     * exceptions from updateTexImage are printed and swallowed.
     */
    fun updateTexture() {
        nextPlayer?.startIfIdle()
        try {
            if (texture == activeTexture) {
                nextTexture?.updateTexImage()
            } else {
                texture?.updateTexImage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AdLogger.trace()
    }

    /**
     * Latches any pending video frame into the active texture; does nothing in dirty mode.
     */
    override fun onPause() {
        if (textureDirty) {
            return
        }
        try {
            if (player != null && currentItem is VideoMediaItem) {
                activeTexture?.updateTexImage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the callback and pending messages before quitting the thread, so no tick reports
     * after destroy; requires init to have run.
     */
    override fun onDestroy() {
        playCallback = null
        workerHandler!!.removeCallbacksAndMessages(null)
        workerThread?.quit()
        workerThread = null
        player?.onDestroy()
        nextPlayer?.onDestroy()
        nextPlayer = null
        texture?.release()
        nextTexture?.release()
        surface?.release()
        nextSurface?.release()
        deleteTextures()
    }

    /**
     * Clearing playing makes the next tick return without rescheduling, and both players pause
     * only if they are currently playing.
     */
    override fun pause() {
        playing = false
        if (player?.isPlaying() == true) {
            player?.pause()
        }
        if (nextPlayer?.isPlaying() == true) {
            nextPlayer?.pause()
        }
    }

    override fun onSeekStart(decoder: Decoder?) {
    }

    override fun onReady() {
    }

    fun updateVideoFrame() {
        try {
            if (player != null && currentItem is VideoMediaItem) {
                activeTexture?.updateTexImage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Moves the position within the current item (ms). */
    override fun setPlayProgress(curMicroseconds: Int) {
        setProgressOffset(curMicroseconds.toLong())
    }

    /** The player's part of a video frame: latching it into the shown texture. */
    override fun drawVideoFrame(isRender: Int) {
        updateVideoFrame()
    }

    /** The clip volume is given to each player as it is prepared (PlayParams.volume). */
    override fun setVolume(volume: Int) {
    }

    /**
     * Detaches the old texture's listener so it stops triggering refreshes, and resets both flags
     * for the new texture.
     */
    fun setActiveTexture(surfaceTexture: SurfaceTexture?) {
        activeTexture?.setOnFrameAvailableListener(null)
        activeTexture = surfaceTexture
        started = false
        frameRendered = false
        // Counts frames of this texture; while paused, playback is stopped once a second frame arrives.
        var frameCount = 0
        if (!textureDirty) {
            activeTexture?.setOnFrameAvailableListener {
                playCallback?.refresh()
                frameCount++
                if (!playing && !started && frameCount > 1) {
                    player?.stopPlayback()
                    started = true
                }
                frameRendered = true
            }
        }
    }

    /**
     * Must be called before any tick. Message 100 on the "imagePlayer" thread drives tickProgress,
     * so all ticking runs on that thread.
     */
    override fun init(bus: ThemeRenderer, playCallback: PlayCallback?) {
        this.eventBus = bus
        this.playCallback = playCallback
        val thread = HandlerThread("imagePlayer")
        this.workerThread = thread
        thread.start()
        this.workerHandler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 100) {
                    tickProgress()
                }
            }
        }
    }

    private class DefaultListener : DataSource2 {
        override fun onSeekStart(decoder: Decoder?) {

        }

        override fun onReady() {

        }
    }

    /**
     * Generates one external OES texture, the type a SurfaceTexture needs, with linear filtering,
     * writes its id into textureIds[0] and leaves it bound.
     */
    private fun createTexture(textureIds: IntArray) {
        GLES20.glGenTextures(1, textureIds, 0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0])
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
    }

    /**
     * Deletes both textures but leaves the ids in the arrays, so callers reset or regenerate them.
     */
    private fun deleteTextures() {
        GLES20.glDeleteTextures(1, textureIds, 0)
        GLES20.glDeleteTextures(1, secondTextureIds, 0)
    }

    companion object
}
