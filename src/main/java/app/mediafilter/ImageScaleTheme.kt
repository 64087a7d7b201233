/*
 * Renders one bitmap in a single stage for an unbounded time through an ImageOriginFilter, scaling
 * it by 1.5 in portrait and by 2 otherwise whenever the view size changes.
 */
package app.mediafilter

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.ImageOriginFilter
import app.theme.render.BaseThemeRenderer

class ImageScaleTheme : BaseThemeRenderer() {
    override fun createBitmapEntities(): List<BitmapEntity> {
        return listOf(BitmapEntity(0, Long.MAX_VALUE))
    }

    override fun getStageCount(): Int {
        return 1
    }

    override fun setMipmaps(mimaps: List<Any>) {
        val filter = ImageOriginFilter().apply {
            create()
            onSizeChanged(viewWidth, viewHeight)
            initTexture(mimaps[0] as Bitmap)
            setOnSizeChangedListener { width, height ->
                applyAspectScaling(this, width, height)
            }
            // The listener is attached only after the first onSizeChanged, so this repeat call
            // lets it apply the scaling at the current view size.
            onSizeChanged(viewWidth, viewHeight)
        }
        filters = mutableListOf(filter)
    }

    private fun applyAspectScaling(filter: ImageOriginFilter, width: Int, height: Int) {
        // Square views fall to the else branch and get factor 2.
        if (width < height) {
            filter.adjustScaling(width, height, 0f, 0f, 1.5f, 1.5f)
        } else {
            filter.adjustScaling(width, height, 0f, 0f, 2f, 2f)
        }
    }

    override fun isRatioKept(): Boolean {
        return true;
    }
}
