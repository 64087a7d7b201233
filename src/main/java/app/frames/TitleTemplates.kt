package app.frames

import app.music.AssetPathProvider

/**
 * Exposes one table of six title path rows; it has no per-ratio variants, and the rows hold 1, 4,
 * 5, 5, 5 and 5 paths.
 */
class TitleTemplates : AssetPathProvider() {

    /**
     * Only passes the call to the base class.
     */
    override fun count(): Int = super.count()

    override fun pathTable(): Array<Array<String>> = PATHS

    companion object {
        private val PATHS = arrayOf(
            arrayOf("/title1"),
            arrayOf("/1lbf", "/hd1", "/qt1", "/bee1"),
            arrayOf("/lttext2", "/lbf2", "/rbf2", "/rf2", "/rtf2"),
            arrayOf("/rf2", "/yz3", "/hd3", "/qt3", "/ltflower3"),
            arrayOf("/text4", "/rbf2", "/rf2", "/lf4", "/rf4"),
            arrayOf("/rtext5", "/ltext5", "/rtf2", "/lf5", "/rf4")
        )
    }

}
