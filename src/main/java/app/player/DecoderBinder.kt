package app.player

import android.view.Surface

/**
 * Ties a player's decoders to the preview. prepare() reports the player prepared: its decoders were
 * started when it was built. bindSurface(): the decoders draw to the surface of their play
 * parameters, fixed when the player is built, so a surface given later is not taken.
 */
object DecoderBinder {
    @JvmStatic
    fun prepare(player: Player2) {
        player.onPrepared()
    }

    @JvmStatic
    fun bindSurface(player: Player2, surface: Surface?) {
    }
}
