/*
 * Supplies one fixed PAG setup: a single ratio-path group, one text.pag file and TEXT transitions
 * picked by index.
 */
package app.cynono

import app.imagecache.AppConfig
import app.music.PagTemplate
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import org.libpag.PAGFile

class TextPagTemplate : PagTemplate() {

    /**
     * The requested type is ignored, so every ratio gets the same single group holding the one
     * path "/rec".
     */
    override fun ratioPaths(type: RatioType?): Array<Array<String>> {
        return arrayOf<Array<String>>(arrayOf<String>("/rec"))
    }

    override fun loadPags(): MutableList<PAGFile> {
        // The file is loaded again from AppConfig.basePath on each call.
        return mutableListOf<PAGFile>(PAGFile.Load(AppConfig.basePath + "/text.pag"))
    }

    /**
     * Cycles through the TEXT transitions. index must be non-negative: with 4 types, 6 picks
     * index 2.
     */
    override fun createTransition(index: Int): TransitionFilter {
        return TransitionGroup.TEXT.getTransitionTypes().let {
            TransitionFilterFactory.create(it[index % it.size])
        }
    }
}
