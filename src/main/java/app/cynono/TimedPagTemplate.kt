/*
 * Gives five PAG items a fixed repeating duration cycle and loads them through PagFileLoader.
 */
package app.cynono

import app.music.ListLoader
import app.music.PagFileLoader
import org.libpag.PAGFile

class TimedPagTemplate : ListLoader() {

    override fun count() = 5

    override fun durationAt(index: Int): Long {
        // The index wraps every 5, so 7 gives 2 and then 480. A negative index leaves a negative
        // remainder and falls to 1200.
        return when (index % count()) {
            0 -> 600
            1, 2, 3 -> 480
            4 -> 2400
            else -> 1200
        }
    }

    override fun loadItems(): List<PAGFile> {
        return PagFileLoader.loadPags(this)
    }

    override fun createItems(): MutableList<PAGFile>? {
        return null
    }
}
