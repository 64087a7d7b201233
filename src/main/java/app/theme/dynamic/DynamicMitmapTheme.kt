/*
 * Provides a reversible one-layer theme. Its only real work is `loadFilters`, which gives a media
 * item a single filter. The triple, mitmap and widget queries return fixed defaults or empty
 * values, and the setter and widget callback do nothing.
 */
package app.theme.dynamic

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import app.theme.render.ThemeRendererBase

class DynamicMitmapTheme : ThemeRendererBase() {

    /**
     * Holds one triple made from the three defaults. It is built once per instance and returned on
     * every `getTriples` call.
     */
    private val defaultTriples = arrayOf(
        Triple(defaultFirst(), defaultSecond(), defaultThird())
    )
    private val emptyTripleArrays = emptyArray<Array<Triple<*, *, *>>>()

    override fun isReversible() = true
    override fun getTriples() = defaultTriples

    /**
     * A null item leaves everything unchanged.
     */
    override fun loadFilters(item: MediaItem?, duration: Int) {
        item?.apply {

            // The item's `mitmaps` list is replaced, not appended to. `dynamicMitmaps` must
            // contain at least one entry.
            mitmaps = mutableListOf<GlFilter>().also {
                it.add(GlFilter().also { filter ->
                    filter.setBitmaps(dynamicMitmaps[0])
                })
            }
        }
    }

    override fun getLayerCount() = 1
    override fun getTriplesArray() = emptyTripleArrays
    override fun getMitmapsList() = emptyList<Any>()
    override fun getWidgets() = emptyList<Any>()
    override fun setMitmaps(mimaps: List<*>) {}
    override fun onWidgetChanged(d: Int, start: Int, widget: ActionFrame, end: Int, progress: Int) {}
}
