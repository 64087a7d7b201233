/*
 * Photo template path tables with four rows per ratio; the first row's "/text" path is the same in
 * every ratio. pathsFor ignores the ratio and returns fixed flower overlays for rows 0 and 2 only.
 */
package app.frames

import app.music.AssetPathProvider
import com.prisario.mediasdk.module.entity.RatioType

class PhotoTemplates : AssetPathProvider() {

    override fun pathTable(): Array<Array<String>> = PATHS[0]

    override fun pathsFor(ratio: RatioType?): Array<Array<String>> {
        // Rows 1 and 3 are empty arrays, so those indexes add no overlays.
        return arrayOf(arrayOf("/rFlower", "/lFlower"), arrayOf(), arrayOf("/rFlower"), arrayOf())
    }

    /**
     * index must be 0 to 3, the number of rows in each ratio table.
     */
    override fun paths16x9(index: Int) = PATHS[1][index]

    override fun paths1x1(index: Int) = PATHS[2][index]

    companion object {
        private val PATHS = arrayOf(
            // 9:16
            arrayOf(
                arrayOf("/text"),
                arrayOf("/916-2"),
                arrayOf("/916-3"),
                arrayOf("/916-4")
            ),
            // 16:9
            arrayOf(
                arrayOf("/text"),
                arrayOf("/169-2"),
                arrayOf("/169-3"),
                arrayOf("/169-4")
            ),
            // 1:1
            arrayOf(
                arrayOf("/text"),
                arrayOf("/11-2"),
                arrayOf("/11-3"),
                arrayOf("/11-4")
            )
        )
    }

}
