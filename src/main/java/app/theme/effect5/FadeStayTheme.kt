/*
 * A 6400 ms theme that shows three widget bitmaps for the whole duration and one filter over the
 * media. initWidgets adds the three entities in order. configureWidget places widgets by index.
 * Index 0 is aligned to the left-bottom corner at a size chosen by the image's shape. Indices 1
 * and 2 get mirrored vertical offsets and a 2400 ms vertex stay action built from their scaled
 * positions. The single filter takes the media item's first dynamic mipmap and is laid out against
 * the top edge.
 */
package app.theme.effect5

import android.graphics.Bitmap
import app.theme.render.ValueSelector
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import stay.StayTheme
import java.util.Arrays

class FadeStayTheme : StayTheme() {

    override fun getDuration(): Int {
        return 6400
    }

    override fun hasStayAction(): Boolean {
        return true
    }

    override fun createEntity(i: Int): BitmapEntity? {
        return null
    }

    override fun configureWidget(i: Int, target: ActionTarget2?) {
        super.configureWidget(i, target)
        if (target == null) return
        when (i) {
            0 -> {
                // Portrait images (width below height) take 0.9, while landscape and square ones
                // take 1.2; the selector's result is cast to Float.
                target.alignTo(
                    ORIENTATION.LEFT_BOTTOM, 0f,
                    ValueSelector.select((target.imageWidth() < target.imageHeight()), 0.9f, 1.2f) as Float
                )
            }

            1 -> {
                target.adjustScaling(0.6f, 0.7f, 3.2f)
                // The position is read after adjustScaling, so the stay action starts from the
                // scaled placement; swapping these two steps would change it.
                val fs = target.pos
                target.setStayAction(ActionFactory.createVertexAction(2400, fs))
            }

            2 -> {
                // Same as index 1 with the vertical offset negated.
                target.adjustScaling(0.6f, -0.7f, 3.2f)
                val fs = target.pos
                target.setStayAction(ActionFactory.createVertexAction(2400, fs))
            }
        }
    }

    override fun initWidgets(widgetMipmaps: List<Bitmap>): Boolean {
        run {
            // Every entity uses 6400 like getDuration, and widgetMipmaps needs at least three
            // bitmaps or the indexing below throws.
            val bitmapEntity = BitmapEntity(0, 6400, 0, 0, 6400)
            bitmapEntity.setBitmap(widgetMipmaps[0])
            addEntity(bitmapEntity)
        }

        run {
            val bitmapEntity = BitmapEntity(0, 6400, 0, 0, 6400)
            bitmapEntity.setBitmap(widgetMipmaps[1])
            addEntity(bitmapEntity)
        }

        run {
            val bitmapEntity = BitmapEntity(0, 6400, 0, 0, 6400)
            bitmapEntity.setBitmap(widgetMipmaps[2])
            addEntity(bitmapEntity)
        }

        return true
    }

    override fun adjustFilters(index: Int, w: Int, h: Int) {
        val list = filters ?: return
        // Only the first filter is laid out; a null list or a null first entry is skipped.
        list[0]?.layout(w, h, ORIENTATION.TOP, -0.6f, 1.4f)
    }

    override fun initFilters(mediaItem: MediaItem, i: Int) {
        val glBlurFilter = GlFilter()
        glBlurFilter.setMipmaps(mediaItem.dynamicMitmaps[0])
        filters = Arrays.asList(glBlurFilter)
    }
}
