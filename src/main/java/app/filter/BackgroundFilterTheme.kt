/*
 * A one-group theme renderer that installs a BackgroundFilter when built and, in each setup
 * action, hands that filter the item's first mipmap bitmap only while the filter has no bitmap
 * yet.
 */
package app.filter

import app.theme.render.BaseThemeRenderer
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter

class BackgroundFilterTheme : BaseThemeRenderer() {
    init {
        backgroundFilter = BackgroundFilter()
    }

    override fun getGroupCount(): Int {
        return 1
    }

    fun isBackgroundEnabled(): Boolean {
        return true
    }

    // 背景纹理为空时，使用第一张 mipmap 位图
    override fun setupAction(renderer: Any?, item: MediaItem?, position: Int) {
        super.setupAction(renderer, item, position)
        // The !! calls need the filter set and a non-null item with at least one mipmap bitmap.
        if (backgroundFilter!!.getBitmap() == null) {
            backgroundFilter!!.setBackgroundTexture(item!!.getMimapBitmaps()[0])
        }
    }
}
