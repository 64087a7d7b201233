/*
 * Gives per-ratio path rows for a four-layout template, all using a fade-in transition. In each
 * row the first path is specific to the ratio, and the remaining overlay paths have the same names
 * in all three ratios. The fourth row has one overlay instead of two, and valid indexes are 0 to
 * 3.
 */
package app.frames

import app.music.AssetPathProvider
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType

class LayoutTemplates : AssetPathProvider() {

    /**
     * pathTable exposes the 9:16 rows; the other two ratios are reached by index through paths16x9
     * and paths1x1.
     */
    override fun pathTable(): Array<Array<String>> = PATHS[0]

    override fun paths16x9(index: Int) = PATHS[1][index]

    override fun paths1x1(index: Int) = PATHS[2][index]

    override fun getTransitionAt(index: Int): TransitionFilter? {
        // Every index gets a new fade-in filter.
        return TransitionFactory.createFilter(TransitionType.FADE_IN)
    }

    companion object {
        private val PATHS = arrayOf(
            // 9:16
            arrayOf(
                arrayOf("/916-1", "/1lb", "/1rt"),
                arrayOf("/916-2", "/2lt", "/2rb"),
                arrayOf("/916-3", "/3lt", "/3rb"),
                arrayOf("/916-4", "/4rb")
            ),
            // 16:9
            arrayOf(
                arrayOf("/169-1", "/1lb", "/1rt"),
                arrayOf("/169-2", "/2lt", "/2rb"),
                arrayOf("/169-3", "/3lt", "/3rb"),
                arrayOf("/169-4", "/4rb")
            ),
            // 1:1
            arrayOf(
                arrayOf("/11-1", "/1lb", "/1rt"),
                arrayOf("/11-2", "/2lt", "/2rb"),
                arrayOf("/11-3", "/3lt", "/3rb"),
                arrayOf("/11-4", "/4rb")
            )
        )
    }

}
