package app.player

/**
 * Stop handling of a player: a stopped player is held paused where it is, so the preview can
 * resume it from that frame.
 */
object FilterHelper {
    @JvmStatic
    fun attach(player: Player2) {
        player.pause()
    }
}
