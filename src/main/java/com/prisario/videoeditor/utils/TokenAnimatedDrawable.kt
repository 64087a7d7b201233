/*
 * Wraps a drawable and runs its animation only while at least one token is held. acquire starts
 * the animation when the first token arrives, release stops it when the last one leaves, and start
 * and stop share one fixed token. Tokens live in a set, so acquiring the same token twice counts
 * once.
 */
package com.prisario.videoeditor.utils

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import app.util2.AdLogger
import java.io.Closeable

class TokenAnimatedDrawable(drawable: Drawable) : DrawableWrapper(drawable), Animatable {

    companion object {
        private val STATIC_TOKEN = Any()
    }

    private val tokens = mutableSetOf<Any>()
    private val animatable = drawable as? Animatable

    fun clearTokens() {
        tokens.clear()
        if (animatable?.isRunning == true) {
            animatable.stop()
        }
    }

    /**
     * Closing releases its token, so a holder can wrap its work in Kotlin's use block.
     */
    inner class AcquiredToken(private val token: Any) : Closeable {
        override fun close() {
            release(token)
        }
    }

    override fun isRunning(): Boolean {
        return animatable?.isRunning == true
    }

    override fun start() {
        acquire(STATIC_TOKEN)
    }

    override fun stop() {
        release(STATIC_TOKEN)
    }

    fun acquire(token: Any): AcquiredToken {
        // Drawables that cannot animate are not tracked, and release likewise does nothing for
        // them.
        if (animatable == null) return AcquiredToken(token)
        val wasEmpty = tokens.isEmpty()
        tokens += token
        if (wasEmpty && !animatable.isRunning) {
            animatable.start()
            AdLogger.Instance.log()
        }
        AdLogger.Instance.log()
        return AcquiredToken(token)
    }

    fun release(token: Any) {
        if (animatable == null) return
        if (tokens.remove(token) && tokens.isEmpty() && animatable.isRunning) {
            animatable.stop()
            AdLogger.Instance.log()
        }
        AdLogger.Instance.log()
    }
}
