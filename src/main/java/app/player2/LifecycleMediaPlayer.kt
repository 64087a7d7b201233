/*
 * Ties a MediaPlayerWrapper to an AndroidX Lifecycle: when the owner pauses, playback pauses, and
 * on destruction the player is released and its listeners are dropped.
 */
package app.player2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleMediaPlayer(
    private val lifecycle: Lifecycle,
    source: String?,
    autoPlay: Boolean
) : MediaPlayerWrapper(source!!, autoPlay) {

    private val observer: LifecycleEventObserver

    init {
        observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    pause()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    release()
                    clearListeners()
                }

                else -> {}
            }
        }
        lifecycle.addObserver(observer)
    }


    /**
     * Removing the observer here also covers a direct release() before destruction, so the
     * lifecycle keeps no reference afterwards.
     */
    override fun release() {
        super.release()
        lifecycle.removeObserver(observer)
    }
}
