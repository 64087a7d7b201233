/*
 * Gives durations on a nine-step index cycle and picks a move transition from four directions in
 * rotation.
 */
package app.transition16

import app.music.DefaultPagTemplate
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionType

class TransitionProvider : DefaultPagTemplate() {

    companion object {
        private val transitionTypes = listOf(
            TransitionType.MOVE_LEFT,
            TransitionType.MOVE_RIGHT,
            TransitionType.MOVE_TOP,
            TransitionType.MOVE_BOTTOM,
        )
    }

    /**
     * Indexes 0 and 9 give 1733, indexes 8 and 17 give 2345, and all others give 3000.
     */
    override fun durationAt(index: Int): Long = when (index % 9) {
        0 -> 1733
        8 -> 2345
        else -> 3000
    }

    /**
     * The index wraps by list size, so index 5 gives 5 % 4 = 1, which is MOVE_RIGHT.
     */
    override fun createTransition(index: Int): TransitionFilter =
        TransitionFilterFactory.create(transitionTypes[index % transitionTypes.size])
}
