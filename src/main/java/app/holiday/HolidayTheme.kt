/*
 * Builds a scene of four framed entities placed along the top and bottom, a PAG particle overlay
 * spanning 0 to 10600, and a filter action from 6600 to 10600 that plays the first item's dynamic
 * frames. onLoadBitmaps resets the particle renderer and adds its action. applyWidgetTime gives
 * each target an enter move and a placement, and setupAction for index 0 appends the filter action
 * once.
 */
package app.holiday

import android.graphics.Bitmap
import app.imagecache.AppConfig
import app.theme.render.BaseTheme
import app.theme.render.PagParticleRenderer
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.FilterAction
import com.prisario.mediasdk.module.opengl.theme.action.ParticleAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

open class HolidayTheme : BaseTheme() {

    /**
     * Indices 0 to 2 share one shape and index 3 has another. All four end at 6600, where
     * setupAction's FilterAction begins, and higher indices get no entity.
     */
    override fun createEntity(index: Int): BitmapEntity? {
        if (index < 3) {
            return BitmapEntity(1000, 5600, 0, 0L, 6600L)
        } else if (index == 3) {
            return BitmapEntity(2000, 2600, 2000,  0L, 6600L)
        }
        return null
    }

    override fun onLoadBitmaps(bitmaps: MutableList<out Bitmap>?): Boolean {

        // The old renderer is destroyed before a new one, sized to the current width and height,
        // replaces it.
        renderer?.onDestroy()
        renderer = PagParticleRenderer(width, height)

        var action =  ParticleAction(
            BitmapEntity(0L, 10600L),
            PAGNoBgParticle(true, "${AppConfig.resourcePath}/holiday29.pag"),
            renderer
        )
        action.create2()

        actions.add(action)

        return false
    }

    override fun applyWidgetTime(
        index: Int,
        target: ActionTarget2?
    ) {
        // Every target gets the same enter move before alignment, and indices above 3 get only
        // that.
        target?.setEnterAction(MoveActionBuilder(1000).range(0f, 1f))
        when (index) {
            0 -> target?.alignTo(
                ORIENTATION.LEFT_TOP,
                0f,
                if (width > height) 1.33f else 1.2f
            )

            // Unlike indices 0 and 2, this case tests for a square: a square gives 2, while both
            // landscape and portrait give 2.4.
            1 -> target?.alignTo(
                ORIENTATION.TOP,
                0f,
                if (width == height) 2f else 2.4f
            )

            2 ->  target?.alignTo(
                ORIENTATION.RIGHT_TOP,
                0f,
                if (width > height) 1.33f else 1.2f
            )

            // Portrait uses adjustScaling with the bitmap size. Square and landscape anchor to
            // BOTTOM, the same split that applyScaling makes for the filter.
            3 -> {
                if (width < height) {
                    target?.frame?.adjustScaling(
                        target.width,
                        target.height,
                        target.entity.bitmap.width,
                        target.entity.bitmap.height,
                        0f,
                        0.6f,
                        1.2f,
                        1.2f
                    )
                } else {
                    target?.frame?.adjustPosition(
                        target.width,
                        target.height,
                        target.entity.bitmap.width,
                        target.entity.bitmap.height, ORIENTATION.BOTTOM, 0f, 2f
                    )

                }

            }
        }
    }

    override fun setupAction(
        renderer: Any?,
        item: MediaItem?,
        index: Int
    ) {
        super.setupAction(renderer, item, index)
        if (index == 0) {
            // onLoadBitmaps has already added the particle action, so the first call brings
            // actions to 2 and later calls skip. item must be non-null here, or the !! throws.
            if (actions.size < 2) {
                val filter = GlFilter()
                filter.setFrames(item!!.dynamicMitmaps[0] as List<Bitmap>)
                filter.onCreate()
                // The listener is registered before the first onSizeChanged call, so any
                // notification that call triggers already reaches applyScaling.
                filter.setOnSizeChangedListener { newWidth, newHeight ->
                    applyScaling(filter, newWidth, newHeight)
                }
                filter.onSizeChanged(width, height)
                actions.add(
                    FilterAction(
                        BitmapEntity(6600L, 10600L),
                        filter
                    )
                )
            }
        }
    }

    companion object {

        /**
         * A portrait size scales with fixed factors. A square or landscape size scales from the
         * BOTTOM edge instead, matching index 3 in applyWidgetTime.
         */
        private fun applyScaling(filter: GlFilter, width: Int, height: Int) {
            if (width < height) {
                filter.adjustScaling(
                    width,
                    height,
                    0f,
                    0.6f,
                    1.2f,
                    1.2f
                )
            } else {
                filter.scaleFromEdge(width, height, ORIENTATION.BOTTOM, 0f, 2f)
            }
        }

    }
}
