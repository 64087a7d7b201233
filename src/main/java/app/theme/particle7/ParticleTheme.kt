/*
 * Renders one GlFilter over the item's first dynamic mipmap list beneath a particle effect built
 * from the widget bitmaps. The effect is a repeating, rotating center-expand effect attached to a
 * single BitmapEntity spanning 0 to the duration. On resize, the filter's TOP move animation takes
 * a last value chosen by aspect ratio.
 */
package app.theme.particle7

import android.graphics.Bitmap
import app.particle.effects.SparkleTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig
import com.prisario.mediasdk.module.opengl.particle.ParticleType
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import app.util.ListUtils

class ParticleTheme : SparkleTheme() {
    override fun setupEntities(widgetMipmaps: List<Bitmap>): Boolean {
        // This config asks for 30 particles sized 2–20 at speed 2, drawing from a new ArrayList
        // copy of widgetMipmaps. onStart runs before the action is registered.
        val videoControl = ParticleConfig(
            ParticleType.CENTER_EXPAND,
            ArrayList(widgetMipmaps)
        )
            .setCount(30)
            .setSizeRange(2, 20)
            .setSpeed(2f)
            .setRepeat(true)
            .setRotate(true)
            .build()
        videoControl.onStart()
        mediaActions.add(MediaPlayAction(ListUtils.listOf(BitmapEntity(0L, getDuration().toLong())), videoControl))
        return true
    }

    override fun onItemLoaded(mediaItem: MediaItem, type: Int) {
        val effect = GlFilter()
        // The filters list is replaced with a one-element list, so filters[0] in onSizeChanged is
        // this effect.
        filters = ListUtils.listOf(effect)
        effect.setMipmaps(mediaItem.getDynamicMitmaps()[0])
    }

    override fun onSizeChanged(progress: Int, width: Int, height: Int) {
        val filters = filters
        if (filters == null) {
            return
        }
        // Portrait uses 1, landscape 2 and square 1.5; for example, 1080x1920 is portrait and gets
        // 1. Before onItemLoaded fills filters, a null list returns early.
        if (width < height) {
            filters[0]?.setMoveAnimation(
                width,
                height,
                AnimateInfo.ORIENTATION.TOP,
                0f,
                1f
            )
        } else if (width > height) {
            filters[0]?.setMoveAnimation(
                width,
                height,
                AnimateInfo.ORIENTATION.TOP,
                0f,
                2f
            )
        } else {
            filters[0]?.setMoveAnimation(
                width,
                height,
                AnimateInfo.ORIENTATION.TOP,
                0f,
                1.5f
            )
        }
    }
}
