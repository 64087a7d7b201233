/*
 * A 5400 ms particle theme. A looping random particle system is drawn from the third widget
 * bitmap. The first two widget bitmaps each enter from the bottom and fade out. One filter is fed
 * by the media's first dynamic mipmap. initWidgets builds the particle action and both entities.
 * configureWidget then scales index 0 by image shape and aligns index 1 to the bottom, and
 * adjustFilters scales and offsets the filter.
 */
package app.theme.effect5

import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig
import com.prisario.mediasdk.module.opengl.particle.ParticleType
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import android.graphics.Bitmap
import particles.ParticleTheme
import java.util.Arrays
import java.util.Collections

class ScaleFlipTheme : ParticleTheme() {

    override fun getDuration(): Int {
        return 5400
    }

    override fun createEntity(i: Int): BitmapEntity? {
        return null
    }

    override fun configureWidget(i: Int, target: ActionTarget2?) {
        super.configureWidget(i, target)
        if (target == null) return
        when (i) {
            0 -> {
                // Width strictly greater than height takes 2.5; portrait and square images take
                // 3.2.
                if (target.imageWidth() > target.imageHeight()) {
                    target.adjustScaling(0f, 0.7f, 2.5f)
                } else {
                    target.adjustScaling(0f, 0.7f, 3.2f)
                }
            }

            1 -> {
                target.alignTo(ORIENTATION.BOTTOM, 0f, 1.2f)
            }
        }
    }

    override fun initWidgets(widgetMipmaps: List<Bitmap>): Boolean {
        run {
            // subList(2, 3) holds only the third bitmap and is copied into a new list; at least
            // three bitmaps must be passed.
            val particleControl = ParticleConfig(
                ParticleType.RANDOM, ArrayList(widgetMipmaps.subList(2, 3))
            ).setCount(8).setSpeed(0.04f).setLoop(true).setFade(false).build()
            // The control is started as soon as it is built, before being wrapped in its play
            // action.
            particleControl.onStart()
            mediaActions.add(
                MediaPlayAction(
                    Collections.singletonList(
                        BitmapEntity(
                            1200L, 4200L
                        )
                    ), particleControl
                )
            )
        }

        run {
            // The first bitmap enters with a 2000 ms oriented move from the bottom and leaves with
            // a fade from alpha 1 to 0.
            val bitmapEntity = BitmapEntity(1200, 0, 1000, 0, 2200)
            bitmapEntity.setBitmap(widgetMipmaps[0])
            addEntity(bitmapEntity).apply {
                setEnterAction(ActionFactory.createOrientedMove(2000, ORIENTATION.BOTTOM))
                setExitAction(MoveActionBuilder().alpha(1f, 0f))
            }
        }

        run {
            // The second bitmap uses an 800 ms edge move from the bottom instead, with the same
            // fade-out.
            val bitmapEntity = BitmapEntity(800, 0, 800, 2400, 5000)
            bitmapEntity.setBitmap(widgetMipmaps[1])
            addEntity(bitmapEntity).apply {
                setEnterAction(ActionFactory.createEdgeMove(800, ORIENTATION.BOTTOM))
                setExitAction(MoveActionBuilder().alpha(1f, 0f))
            }
        }

        return true
    }

    override fun adjustFilters(index: Int, w: Int, h: Int) {
        val list = filters ?: return
        // The -0.85 vertical value mirrors the 0.85 used by ScaleWaveTheme with otherwise equal
        // values; a null list is skipped.
        list[0]?.adjustScaling(w, h, 0f, -0.85f, 1.2f, 1.2f)
    }

    override fun initFilters(mediaItem: MediaItem, i: Int) {
        val glBlurFilter = GlFilter()
        glBlurFilter.setMipmaps(mediaItem.dynamicMitmaps[0])
        filters = Arrays.asList(glBlurFilter)
    }
}
