/*
 * A four-group theme renderer with no mipmaps, no theme actions and empty widget and step
 * callbacks. It supplies default duration slots and a per-group triple grid, and draws whatever
 * group filters the base class holds. Frames reach the base class only while the layout is
 * enabled.
 */
package app.filter

import app.theme.render.ThemeRendererBase
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import app.util.ListUtils

class BlankThemeLayout : ThemeRendererBase() {
    /**
     * One default triple per group, so its length matches the 4 returned by getGroupCount.
     */
    private val slots: Array<Triple<Int?, Int?, Int?>> = arrayOf(
        Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird()),
        Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird()),
        Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird()),
        Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird())
    )
    /**
     * One single-triple row per group, returned as the triples grid, so the grid is four rows of
     * one cell each.
     */
    private val slotGroup = arrayOf(
        arrayOf(Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird())),
        arrayOf(Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird())),
        arrayOf(Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird())),
        arrayOf(Triple(defaultTripleFirst(), defaultTripleSecond(), defaultTripleThird()))
    )
    /**
     * Backs isEnabled and starts false; while it stays false, onFrame skips the base frame
     * handling entirely.
     */
    private var enabled = false


    override fun isSupported(): Boolean {
        return true
    }


    override fun getDurationTriples(): Array<Triple<Int?, Int?, Int?>> {
        return slots
    }

    override fun getMipmapList(): List<Any> {
        return ArrayList()
    }


    override fun setMipmaps(mimaps: List<Any>) {

    }


    override fun getGroupCount(): Int {
        return 4
    }


    override fun getTriplesGrid(): Array<Array<Triple<Int, Int, Int>>> {
        return slotGroup
    }


    override fun getThemeActions(): MutableList<Any> {
        return ListUtils.emptyList()
    }


    override fun onWidgetBound(
        cellIndex: Int,
        type: Int,
        widget: ActionFrame,
        sequenceIndex: Int,
        totalSequence: Int
    ) {
    }


    override fun onFrame(mipmapIndex: Int) {
        if (isEnabled) {
            super.onFrame(mipmapIndex)
        }
    }


    override fun onStep(elapsedTime: Int, cycleTime: Int, progressInCycle: Int) {
    }

    val isEnabled: Boolean
        get() = enabled


    /**
     * Draws each group filter in list order with the same mipmap index; a null list draws nothing.
     */
    override fun drawFilters(mipmapIndex: Int) {
        if (groupFilters != null) {
            for (groupFilter in groupFilters!!) {
                groupFilter.drawFrame(mipmapIndex)
            }
        }
    }
}
