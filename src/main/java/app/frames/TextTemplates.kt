/*
 * Path tables for a five-row text template, with transitions taken in turn from the text group.
 * Rows 0 and 3 use the same text asset names in every ratio, and valid indexes run from 0 to 4.
 */
package app.frames

import app.music.AssetPathProvider
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup

class TextTemplates: AssetPathProvider() {

    override fun pathTable(): Array<Array<String>> = PATHS[0]

    /**
     * Looks up the 16:9 row; an index outside 0 to 4 throws.
     */
    override fun paths16x9(index: Int) = PATHS[1][index]

    override fun paths1x1(index: Int) = PATHS[2][index]

    override fun getTransitionAt(index: Int): TransitionFilter? {
        val group = TransitionGroup.TEXT.types
        // Index 7 maps to group[2]; this needs at least five types in the group.
        return TransitionFactory.createFilter(group[index % 5])
    }

    companion object {
        private val PATHS = arrayOf(
            // 9:16
            arrayOf(
                arrayOf("/text1"),
                arrayOf("/9_16_1"),
                arrayOf("/9_16_2"),
                arrayOf("/text2"),
                arrayOf("/9_16_3")
            ),
            // 16:9
            arrayOf(
                arrayOf("/text1"),
                arrayOf("/16_9_1"),
                arrayOf("/16_9_2"),
                arrayOf("/text2"),
                arrayOf("/16_9_3")
            ),
            // 1:1
            arrayOf(
                arrayOf("/text1"),
                arrayOf("/1_1_1"),
                arrayOf("/1_1_2"),
                arrayOf("/text2"),
                arrayOf("/1_1_3")
            )
        )
    }

}
