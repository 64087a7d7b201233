/*
 * Builds two overlay filters from the media item's first two dynamic mipmaps and lays them out in
 * opposite corners, scaled by whether the frame is landscape. setupFilter must run first, because
 * applyFilter does nothing while overlays is null.
 */
package themes.blurfreeze

import app.theme.render.ActionFactory
import app.theme.render.select
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.EmptyBlurFreezeAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

class BlurFreezeTheme : ActionFactory.ActionListProvider() {
    override fun getActionClasses(): List<Class<*>> =
        listOf(EmptyBlurFreezeAction::class.java)


    override fun applyFilter(
        index: Int,
        width: Int,
        height: Int
    ) {
        // Returns without any layout until setupFilter has filled overlays.
        val it = overlays ?: return
        // select gives 1.6 when width exceeds height, e.g. 1920x1080, and 2.5 for portrait or
        // square frames such as 1080x1080.
        it[0].layout(
            width,
            height,
            AnimateInfo.ORIENTATION.LEFT_TOP,
            0F,
            select(width > height, 1.6f, 2.5f)
        )
        it[1].layout(
            width,
            height,
            AnimateInfo.ORIENTATION.RIGHT_BOTTOM,
            0F,
            select(width > height, 1.6f, 2.5f)
        )
    }

    override fun setupFilter(
        mediaItem: MediaItem,
        index: Int
    ) {
        // Each call replaces any earlier overlays with two new filters.
        overlays = mutableListOf(GlFilter(), GlFilter())
        // The item needs at least two dynamic mipmaps, or reading index 1 fails.
        overlays!![0].setMipmaps(mediaItem.getDynamicMitmaps().get(0))
        overlays!![1].setMipmaps(mediaItem.getDynamicMitmaps().get(1))
    }
}
