/*
 * A PAG-based template with five GIF overlays that do not depend on the ratio. It uses one kind of
 * two-layer PAG transition, and durations repeat on a nine-step cycle.
 */
package app.frames

import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.PAGDownTwoTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import org.libpag.PAGFile

class HaloTransitionEffect : PagTemplate() {

    override val count: Int
        get() = 5

    override fun pathsFor(ratio: RatioType?): Array<Array<String>> {
        return arrayOf(arrayOf("/1rt.gif"), arrayOf("/2lb.gif"), arrayOf("/3l.gif"), arrayOf("/4rb.gif"), arrayOf("/5.gif"))
    }

    override fun getTransitionAt(index: Int): TransitionFilter? {
        // Each call builds a new filter and loads the PAG file again; the index does not affect
        // the result.
        val transition: PAGTransitionFilter = PAGDownTwoTransitionFilter(TransitionType.PAG_TWO_BG)
        transition.setPAGFile(PAGFile.Load(AppConfig.assetDir + "/transition.pag"))
        return transition
    }

    override fun durationAt(index: Int): Long {
        // The cycle is nine long: index 9 maps to 0 (2866 ms), index 17 maps to 8 (2612 ms), and
        // the rest get 2800 ms.
        return when (index % 9) {
            0 -> 2866L
            8 -> 2612L
            else -> 2800L
        }
    }

    companion object

}
