/*
 * A 12000 ms theme with no widgets of its own: initFilters wraps the media item's first dynamic
 * mipmap in one filter, and adjustFilters scales that filter with a 0.85 vertical offset, doing
 * nothing when filters is null.
 */
package app.theme.effect5

import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import filters.FilterTheme
import java.util.Arrays

class ScaleWaveTheme : FilterTheme() {
    override fun createEntity(i: Int): BitmapEntity? {
        return null
    }

    override fun getDuration(): Int {
        return 12000
    }

    override fun initFilters(mediaItem: MediaItem, i: Int) {
        val glBlurFilter = GlFilter()
        glBlurFilter.setMipmaps(mediaItem.dynamicMitmaps[0])
        filters = Arrays.asList(glBlurFilter)
    }

    override fun adjustFilters(index: Int, w: Int, h: Int) {
        val glBlurFilters = filters ?: return
        glBlurFilters[0]?.adjustScaling(w, h, 0f, 0.85f, 1.2f, 1.2f)
    }
}
