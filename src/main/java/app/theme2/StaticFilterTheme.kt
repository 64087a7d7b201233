/*
 * Hands ThemeRendererBase constant answers: widgets on, an empty widget time grid, empty filter
 * lists, one BitmapEntity, and a layer count of Integer.MAX_VALUE. The only state it keeps is
 * triples. That array is made once per instance and returned each time layerTimeTriples is called.
 * Frame drawing is done only by drawFilterItems.
 */
package app.theme2

import app.theme.render.ThemeRendererBase
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.FilterItem
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame

/**
 * Draws every item of frameFilterItems each frame and places nothing; layoutOverlays,
 * onClipChanged, loadWidgetMaps and onWidgetBuilt are left empty.
 */
class StaticFilterTheme : ThemeRendererBase() {

    /**
     * Three identical triples, each calling generateSeed(), generateDuration() and generateCount()
     * again, built at construction after the base constructor has run.
     */
    private val triples: Array<Triple<*, *, *>> = arrayOf(Triple(generateSeed(), generateDuration(), generateCount()),
            Triple(generateSeed(), generateDuration(), generateCount()),
            Triple(generateSeed(), generateDuration(), generateCount()))
    /**
     * Returns the stored array itself, so changes to its elements carry over to later calls.
     */
    override fun layerTimeTriples(): Array<Triple<*, *, *>>? {
        return triples
    }

    /**
     * A new empty ArrayList per call, so filling one does not change the next.
     */
    override fun V(): MutableList<FilterItem> {
       return ArrayList()
    }

    override fun Z(): List<FilterItem> {
        return emptyList();
    }

    override fun widgetTimeGrid(): Array<Array<Triple<*, *, *>>> {
       return emptyArray()
    }

    /**
     * One BitmapEntity made from 0 and Long.MAX_VALUE, in a list rebuilt on each call.
     */
    override fun filterTimeRanges(): List<BitmapEntity> {
        return listOf(BitmapEntity(0, Long.MAX_VALUE));
    }

    override fun loadWidgetMaps(mimaps: MutableList<Mitmap>) {

    }

    /**
     * Integer.MAX_VALUE, the largest Int, where the three-layer themes in this package return 3.
     */
    override fun themeLayerCount(): Int {
        return Integer.MAX_VALUE
    }


    override fun showsWidgets(): Boolean {
        return true
    }

    override fun layoutOverlays(index: Int, width: Int, height: Int) {

    }

    override fun onClipChanged(index: Int) {

    }



    /**
     * Items are drawn in list order, each with the same frame.
     */
    override fun drawFilterItems(frame: Int) {
        frameFilterItems.forEach { item ->

            item.drawFrame(frame);
        }
    }

    override fun onWidgetBuilt(
        totalFrame: Int,
        currentFrame: Int,
        widget: ActionFrame,
        subIndex: Int,
        index: Int
    ) {

    }

}
