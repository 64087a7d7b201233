/*
 * Supplies two PAG files and picks TOP_BOTTOM transitions by index, keeping the inherited ratio
 * paths.
 */
package app.cynono

import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import org.libpag.PAGFile

class TopBottomPagTemplate : PagTemplate() {

    override fun loadPags(): MutableList<PAGFile> {
        // t.pag is element 0 and b.pag element 1. Both are loaded again from AppConfig.basePath on
        // every call.
        return mutableListOf(
            PAGFile.Load(AppConfig.basePath + "/t.pag"),
            PAGFile.Load(AppConfig.basePath + "/b.pag"),
        )
    }

    /**
     * Cycles through the TOP_BOTTOM transitions. A negative index gives a negative list index.
     */
    override fun createTransition(index: Int): TransitionFilter {
        // With 3 types, index 7 picks 7 % 3 = 1. An empty type list would make index % 0 throw.
        return TransitionGroup.TOP_BOTTOM.getTransitionTypes().let {
            TransitionFilterFactory.create(it[index % it.size])
        }
    }
}
