/*
 * Adds PAG particle overlays to the six-cell rotating theme. The first bindItem that sees theme
 * PAG files builds one FilterItem per non-null file. After that, onDraw draws each overlay at a
 * time wrapped into its file's duration before the base frame. drawInViewport does the same draw
 * once, at the viewport origin saved by setVideoLayout.
 */
package actiontheme

import android.graphics.Bitmap
import android.opengl.GLES20
import app.util2.PagUtils
import app.util2.StringUtils
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer
import com.prisario.mediasdk.module.opengl.filter.FilterItem
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import org.libpag.PAGFile

/**
 * 在 [RotatingActionTheme] 之上叠加 PAG 粒子滤镜的主题。
 */
class PagParticleTheme : RotatingActionTheme() {

    private var viewportX = 0
    private var viewportY = 0

    /**
     * Cleared after the first drawInViewport call, and nothing here sets it back to true.
     */
    private var needsDraw = true

    private var particleFilters2: ArrayList<FilterItem> = ArrayList()

    /**
     * pagFiles is indexed by the positions of list, so it needs at least as many entries. Null
     * files are skipped, which can leave the filter list empty. Each kept file is warmed up at the
     * current width and height before its FilterItem is created and sized.
     */
    override fun createParticleFilters(
        list: List<BitmapEntity>, pagFiles: List<PAGFile?>,
    ) {
        // Clearing first keeps repeated calls from stacking duplicate filters.
        particleFilters2.clear()
        val count = list.size
        for (i in 0 until count) {
            if (pagFiles[i] == null) continue
            val item = FilterItem(list[i])
            val file = pagFiles[i]
            if (file != null) {
                PagUtils.warmUp(file, width, height)
            }
            println("pagFiles" + file?.width())
            item.setPagFile(file)
            item.create()
            item.onSizeChanged(width, height)
            particleFilters2.add(item)
        }
    }

    /**
     * There is only one entity, so createParticleFilters reads only the first theme PAG file.
     */
    override fun createEntities(): List<BitmapEntity> =
        listOf(BitmapEntity(0L, Long.MAX_VALUE))

    override fun loadMipmaps(mimaps: List<Bitmap?>) {}

    final override fun getGridSize() = 6

    override fun setVideoLayout(
        x: Int, y: Int, w: Int, h: Int, lw: Int, lh: Int
    ) {
        super.setVideoLayout(x, y, w, h, lw, lh)
        viewportX = x
        viewportY = y
    }

    override fun onDraw(tex: Int) {
        for (item in particleFilters2) {
            // Wrapping tex makes the overlay loop. With tex 5000 and a duration of 2000, it draws
            // frame 1000.
            item.drawFrame(tex % item.getParticle()!!.pagFile.duration().toInt())
        }
        super.drawFrame()
    }

    override fun onDestroy() {
        super.onDestroy()
        for (item in particleFilters2) item.onDestroy()
    }

    override fun bindItem(
        renderer: ParticleTransitionRenderer?,
        item: MediaItem?,
        direction: Int,
    ) {
        super.bindItem(renderer, item, direction)
        // 首次拿到带 PAG 的 item 时创建粒子滤镜
        if (!StringUtils.isEmpty(item!!.getThemePags()) && StringUtils.isEmpty(particleFilters2)) {
            // If the first file is null, nothing is added and the list stays empty, so the next
            // bind tries again.
            createParticleFilters(createEntities(), item.getThemePags())
        }
    }

    // 只在首次调用时按保存的视口绘制一次
    fun drawInViewport(time: Int) {
        if (!needsDraw) return
        // The viewport is reset to the origin afterwards, so later drawing is not shifted.
        GLES20.glViewport(viewportX, viewportY, width, height)
        for (it in particleFilters2) {
            it.drawFrame(time % it.getParticle()!!.pagFile.duration().toInt())
        }
        GLES20.glViewport(0, 0, width, height)
        needsDraw = false
    }

    override fun onWidgetSized(
        row: Int,
        index: Int,
        widget: ActionFrame,
        bitmapWidth: Int, bitmapHeight: Int,
    ) {
    }

    override var mipmapList: List<Any> = emptyList()
    override var triplesGrid: Array<Array<Triple<Int, Int, Int>>> = emptyArray()
}
