/*
 * Owns at most one MediaPlayerWrapper for previewing a music entity and fans its events out to
 * registered PlayerListeners. addMusic releases any previous player, clears listeners and builds a
 * new wrapper from the entity's local path. attachListeners then installs a single forwarding
 * listener and an error handler on it. Every registered callback receives each progress,
 * play-state and position event through that forwarder. Errors run the optional completion action,
 * so callers should set it before playback can fail.
 */
package com.prisario.videoeditor.fragment

import android.media.MediaPlayer
import app.player2.MediaPlayerWrapper
import app.player2.MediaPlayerWrapper.PlayerListener
import com.prisario.videoeditor.entity.MusicEntity
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class MusicPreviewPlayer : MusicFragmentController {
    private var player: MediaPlayerWrapper? = null

    private var completionAction: Runnable? = null

    /**
     * Copy-on-write lets the forwarder iterate while listeners add or remove themselves during a
     * dispatched event.
     */
    private val callbacks = CopyOnWriteArrayList<PlayerListener>()

    /**
     * The single listener installed on the wrapper; it relays each event to every entry in
     * callbacks.
     */
    private val listener: PlayerListener = object : PlayerListener {
        override fun onProgress(progress: Int) {
            for (listener in callbacks) listener.onProgress(progress)
        }

        override fun onPlayStateChanged(isStart: Boolean) {
            for (listener in callbacks) listener.onPlayStateChanged(isStart)
        }

        override fun onPositionChanged(position: Int, duration: Int) {
            for (listener in callbacks) listener.onPositionChanged(position, duration)
        }
    }

    override fun addListener(callback: PlayerListener) {
        // The contains check keeps repeated registrations of one listener from receiving duplicate
        // events.
        if (!callbacks.contains(callback)) callbacks.add(callback)
        // Re-attaching on every add ensures a wrapper created by addMusic gets the forwarder; with
        // no player, nothing is installed.
        attachListeners()
    }

    private fun attachListeners() {
        player?.setOnErrorListener { mp, what, extra ->
            this.onPlaybackCompleted(mp, what, extra)
            true
        }
        player?.setListener(listener)
    }

    override fun clear() {
        if (player?.isPlaying == true) {
            player?.pause()
        }
    }

    override fun addMusic(music: MusicEntity?) {
        // The old player is released and its listeners cleared before anything else, so a null or
        // blank path leaves no player at all.
        player?.release()
        player = null
        callbacks.clear()
        if (music == null) {
            releasePlayer()
            return
        }
        val localPath = music.localPath
        if (localPath.isNullOrBlank()) {
            releasePlayer()
            return
        }
        val sourcePath = File(localPath).absolutePath
        player = MediaPlayerWrapper(sourcePath, true).apply {
            setOnErrorListener { mp, what, extra ->
                onPlaybackError(mp, what, extra)

            }
        }
        attachListeners()
    }

    private fun releasePlayer() {
        player?.clearListeners()
        callbacks.clear()
    }

    override fun getPlayer(): MediaPlayerWrapper? = player

    /**
     * Releases and drops the current player and all callbacks; addMusic must run again before
     * there is anything to play.
     */
    override fun play() {
        callbacks.clear()
        player?.release()
        player = null
    }

    override fun removeListener(callback: PlayerListener) {
        callbacks.remove(callback)
    }

    override fun stop() {
        // Delegates to the wrapper, flipping between playing and paused.
        player?.toggleState()
    }

    fun setCompletionAction(action: Runnable?) {
        completionAction = action
    }

    private fun onPlaybackCompleted(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        completionAction?.run()
        return true
    }

    private fun onPlaybackError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        completionAction?.run()
        return true
    }

}
