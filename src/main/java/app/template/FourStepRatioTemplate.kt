/*
 * Supplies the per-clip settings for a PagTemplate with 14 items: the resource directory for each
 * aspect ratio, how long each clip lasts, and which slide transition follows it. Portrait ratios
 * 9:16 and 3:4 share "/916", landscape 16:9 and 4:3 share "/169", and every other ratio uses
 * "/11". Durations repeat every 14 indices and transitions every 4.
 */
package app.template

import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory

class FourStepRatioTemplate : PagTemplate() {

    companion object {
        private const val END_DURATION = 1780L
        private const val FULL_DURATION = 1900L

    }

    override fun getItemCount(): Int {
        return 14
    }

    private val enabled = true

    override fun getRatioDirs(type: RatioType): Array<Array<String>> {
        return when (type) {
            RatioType._9_16 -> {
                arrayOf(
                    arrayOf("/916")
                )
            }

            RatioType._16_9 -> {
                arrayOf(
                    arrayOf(
                        "/169"
                    )
                )
            }

            RatioType._3_4 -> {
                arrayOf(
                    arrayOf(
                        "/916"
                    )
                )
            }

            RatioType._4_3 -> {
                arrayOf(
                    arrayOf(
                        "/169"
                    )
                )
            }

            else -> {
                arrayOf(
                    arrayOf(
                        "/11"
                    )
                )
            }
        }
    }

    override fun getDuration(index: Int): Long {
        // Index 0 gets 2170 ms, index 13 gets END_DURATION (1780 ms), and all others get 1900 ms;
        // index 14 wraps back to 2170. A negative index gives a negative remainder in Kotlin, so
        // it falls to FULL_DURATION.
        return when (index % 14) {
            0 -> 2170L
            13 -> END_DURATION
            else -> FULL_DURATION
        }
    }

    override fun getTransition(index: Int): TransitionFilter? {
        // The directions rotate left, top, right, bottom, so index 5 (5 % 4 = 1) gets MOVE_TOP.
        // Only a negative index reaches the null branch, because Kotlin's % keeps the sign.
        return when (index % 4) {
            0 -> {
                TransitionFactory.createTransition(TransitionType.MOVE_LEFT)
            }

            1 -> {
                TransitionFactory.createTransition(TransitionType.MOVE_TOP)
            }

            2 -> {
                TransitionFactory.createTransition(TransitionType.MOVE_RIGHT)
            }

            3 -> {
                TransitionFactory.createTransition(TransitionType.MOVE_BOTTOM)
            }

            else -> {
                null
            }
        }
    }
}
