/*
 * Draws a background through a BackgroundFilter created at construction. After the base
 * setupAction runs, it copies the item's first mipmap bitmap into that filter only while the
 * filter has no bitmap yet. The first item set up therefore fixes the background, and later items
 * leave it alone.
 */
package theme.effect2

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import app.theme.render.BaseThemeRenderer

/**
 * 背景图主题：以 [BackgroundFilter] 作为主滤镜；主滤镜还没有图片时，用素材的第一张 mipmap 位图作为背景。
 */
class ImageBackgroundTheme : BaseThemeRenderer() {

    init {
        // Set in init, so the filter exists before any setupAction call dereferences it with !!.
        this.backgroundFilter = BackgroundFilter()
    }

    override fun getTextureCount(): Int {
        // One texture, the background.
        return 1
    }

    fun isBackgroundEnabled(): Boolean {
        return true
    }

    override fun setupAction(
        particleTransitionRenderer: Any?,
        mediaItem: MediaItem?,
        i: Int
    ) {
        super.setupAction(particleTransitionRenderer, mediaItem, i)
        val mainFilterTexture = this.backgroundFilter!!
        // When no bitmap is set yet, mediaItem must be non-null and mimapBitmaps[0] must be a
        // Bitmap; otherwise the !!, the index or the cast throws.
        if (mainFilterTexture.bitmap == null) {
            this.backgroundFilter!!.setBackgroundTexture(mediaItem!!.mimapBitmaps[0] as Bitmap)
        }
    }
}
