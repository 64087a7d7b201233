/*
 * Gives the theme one overlay filter made from the item's first dynamic mipmap. After the base
 * applyFilter runs, it animates that overlay with 0, 0.5 and scale 2.
 */
package themes.travel17

import app.theme.render.ActionFactory
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.themecontent.travel.travel17.Travel17Action

class Travel17Theme : ActionFactory.ActionListProvider() {
    override fun getActionClasses(): List<Class<*>> = listOf(Travel17Action::class.java)

    override fun applyFilter(
        index: Int,
        width: Int,
        height: Int
    ) {
        super.applyFilter(index, width, height)
        overlays?.let {
            it[0]?.animate(width, height, 0f, 0.5f, 2f)
        }
    }

    override fun setupFilter(
        item: MediaItem?,
        index: Int
    ) {
        // The overlay is created only once, so later calls keep the first item's mipmap.
        if (overlays == null) {
            // item must not be null and must have at least one dynamic mipmap.
            overlays = listOf(GlFilter().apply { setMipmaps(item!!.dynamicMitmaps[0]) })
        }
    }

}
