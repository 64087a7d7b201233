package app.util2

import org.libpag.PAGFile
import org.libpag.PAGPlayer
import org.libpag.PAGSurface

/** PAG helpers of the renderer. */
object PagUtils {

    /**
     * Renders the first frame of [file] once, off screen at [width] x [height], so that its
     * images and fonts are decoded before the theme draws it for the first time. The file is left
     * free to be set on the theme's own player.
     */
    @JvmStatic
    fun warmUp(file: PAGFile, width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        val surface = PAGSurface.MakeOffscreen(width, height) ?: return
        val player = PAGPlayer()
        try {
            player.surface = surface
            player.composition = file
            player.progress = 0.0
            player.flush()
        } finally {
            player.composition = null
            player.release()
            surface.release()
        }
    }
}
