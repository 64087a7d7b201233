/*
 * Acts as a theme with no content or animation. isReady is always true, there is one BitmapEntity
 * spanning 0L to Long.MAX_VALUE, and the action, filter-item and triple-group lists are empty. The
 * resize, layout, timed-draw and mipmap-check methods are empty, and drawFrames only passes the
 * frame to each filter in filterList. It declares three textures backed by three stored triples.
 */
package theme.effect2

import app.theme.render.ThemeRendererBase
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.FilterItem
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import app.util.ListUtils

open class BlankThemeC : ThemeRendererBase() {

    override fun isReady(): Boolean {
        return true
    }


    override fun createItems(): List<BitmapEntity> {
        return ListUtils.singletonList(BitmapEntity(0L, Long.MAX_VALUE))
    }

    override fun getActionList(): List<Any> {
        return ArrayList()
    }



    override fun createEmptyList(): List<FilterItem> {
        return ListUtils.emptyList()
    }

    override fun resizeOverlays(index: Int, width: Int, height: Int) {

    }

    override fun drawTimed(frame: Int) {

    }

    override fun layoutTextures(index: Int, step: Int, widget: ActionFrame, width: Int, height: Int) {

    }


    override fun drawFrames(frame: Int) {
        // A null filterList skips drawing. Otherwise each filter is called in order with the same
        // frame.
        filterList?.forEach {  it.drawFrame(frame) }

    }


    /**
     * Filled once per instance, so every call to getTriples() hands back this identical array.
     */
    private val triples: Array<Triple<*, *, *>> = arrayOf(
        Triple(tripleStartFilter(), tripleMiddleFilter(), tripleEndFilter()),
        Triple(tripleStartFilter(), tripleMiddleFilter(), tripleEndFilter()),
        Triple(tripleStartFilter(), tripleMiddleFilter(), tripleEndFilter())
    )
    override fun getTriples(): Array<Triple<*,*,*>> {
        return triples
    }

    override fun getTextureCount(): Int {
        // Kept equal to the number of triples above.
        return 3;
    }

    override fun validateMimaps(mimaps: List<*>) {

    }





    override fun getTripleGroups(): Array<Array<Triple<*,*,*>>>? {
        // Always an empty array, never null.
        return emptyArray<Array<Triple<*,*,*>>>() }
}
