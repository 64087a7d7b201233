/*
 * Maps an index and aspect ratio to asset paths for one flower template, and picks transitions
 * from the flower group. The three ratio tables each have three single-path rows, so indexes for
 * paths16x9 and paths1x1 must stay between 0 and 2.
 */
package app.frames

import app.music.AssetPathProvider
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

class FlowerTemplates : AssetPathProvider() {

    /**
     * Returns the 9:16 table, the first entry of PATHS.
     */
    override fun pathTable(): Array<Array<String>> = PATHS[0]

    /**
     * Ignores the ratio and always returns one row holding the flower overlay.
     */
    override fun pathsFor(ratio: RatioType?): Array<Array<String>>? {
        return arrayOf(arrayOf("/flower"))
    }

    override fun paths16x9(index: Int) = PATHS[1][index]

    override fun paths1x1(index: Int) = PATHS[2][index]

    override fun getTransitionAt(index: Int): TransitionFilter? {
        val group = TransitionGroup.FLOWER.types
        // Cycles through the first three types of the group: index 4 uses group[1]. A negative
        // index gives a negative remainder and fails the array access.
        return TransitionFactory.createFilter(group[index % 3])
    }

    companion object {
        private val PATHS = arrayOf(
            // 9:16
            arrayOf(
                arrayOf("/9_16_1"),
                arrayOf("/9_16_2"),
                arrayOf("/9_16_3")
            ),
            // 16:9
            arrayOf(
                arrayOf("/16_9_1"),
                arrayOf("/16_9_2"),
                arrayOf("/16_9_3")
            ),
            // 1:1
            arrayOf(
                arrayOf("/1_1_1"),
                arrayOf("/1_1_2"),
                arrayOf("/1_1_3")
            )
        )
    }

}
