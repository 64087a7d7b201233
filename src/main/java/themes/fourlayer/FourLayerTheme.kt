/*
 * Renders a background filter whose image is chosen by aspect ratio, plus four overlay filters
 * built from the item's first four dynamic mipmaps. onCreate installs the background filter and
 * onStart loads its texture. onPrepareItem builds the overlays and resizeOverlays animates them.
 * drawLayer then shows one overlay at a time, based on the time. getActionList supplies one row
 * per overlay: a 1200 ms slide-and-rotate entry, a hold of baseHeight, and a 1200 ms fade out. The
 * grid, triple-grid, mipmap and widget hooks return empty results or do nothing.
 */
package themes.fourlayer

import android.graphics.Bitmap
import app.imagecache.AppConfig
import app.theme.render.ThemeClipRenderer
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

open class FourLayerTheme : ThemeClipRenderer() {

    /**
     * Every action built in getActionList gets this offset.
     */
    private val offset = -3f
    override fun onCreate() {
        // mainFilter is assigned before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        mainFilter = BackgroundFilter()
        super.onCreate()
    }

    override fun getGridSize(): Int {
        // Matches the four overlays, the four action rows and the four duration triples.
        return 4
    }

    override fun getTriplesGridOf(): Array<Array<Triple<Int, Int, Int>>> {
        return emptyArray()
    }

    override fun resizeOverlays(index: Int, width: Int, height: Int) {
        // The base resize runs first. Overlays 0, 1 and 3 use 0.5 with ±0.8 and scale 2, while
        // overlay 2 is anchored at the bottom with scale 2.5.
        super.resizeOverlays(index, width, height)
        overlays?.let {
            // The ?. only guards against a null element, and indexing still fails if the list has
            // fewer than four entries.
            it[0]?.animate(width, height, 0.5f, 0.8f, 2f)
            it[1]?.animate(width, height, 0.5f, -0.8f, 2f)
            it[2]?.animate(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0.5f, 2.5f)
            it[3]?.animate(width, height, 0.5f, -0.8f, 2f)
        }
    }

    override fun onPrepareItem(item: MediaItem?, index: Int) {
        item?.let {
            // An item with fewer than four mipmaps leaves overlays as it was, which may be null or
            // the previous item's filters.
            if (it.dynamicMitmaps == null || it.dynamicMitmaps.size < 4) return
            val filterList = mutableListOf<GlFilter>()
            // The empty list is assigned first, and the four adds below fill the same list object.
            overlays = filterList
            filterList.add(GlFilter().apply { setMipmaps(it.dynamicMitmaps[0]) })
            filterList.add(GlFilter().apply { setMipmaps(it.dynamicMitmaps[1]) })
            filterList.add(GlFilter().apply { setMipmaps(it.dynamicMitmaps[2]) })
            filterList.add(GlFilter().apply { setMipmaps(it.dynamicMitmaps[3]) })
        }
    }

    /**
     * Left empty, because drawLayer does the overlay drawing.
     */
    override fun drawOverlays() {
    }

    override fun onStart() {
        mainFilter?.let {
            // 16:9 and 4:3 share one image, and 3:4 and 9:16 share another. Any other ratio sets
            // no background texture.
            when (AppConfig.ratioType) {
                RatioType._16_9, RatioType._4_3 -> {
                    // load returns a nullable Bitmap, which is passed to setBackgroundTexture
                    // unchecked.
                    val bitmap: Bitmap? = BitmapLoader.load(AppConfig.resourcePath + "/169_bg")
                    it.setBackgroundTexture(bitmap)
                }
                RatioType._1_1 -> {
                    val bitmap: Bitmap? = BitmapLoader.load(AppConfig.resourcePath + "/11_bg")
                    it.setBackgroundTexture(bitmap)
                }
                RatioType._3_4, RatioType._9_16 -> {
                    val bitmap: Bitmap? = BitmapLoader.load(AppConfig.resourcePath + "/916_bg")
                    it.setBackgroundTexture(bitmap)
                }
                else -> {}
            }
        }
    }

    override fun onWidgetSized(
        row: Int,
        index: Int,
        widget: ActionFrame,
        bitmapWidth: Int,
        bitmapHeight: Int
    ) {
    }

    override fun isOffsetDisabled(): Boolean = false

    override fun getActionGrid(): List<Array<Array<Action>>> {
        return emptyList()
    }

    override fun getActionList(): MutableList<Array<Action>> {
        // Each array is one overlay's sequence: entry, hold, fade. Rows 0 and 1 enter from y −1.5
        // with rotations of 90 and −90 degrees to 0. Rows 2 and 3 enter from +1.5 with rotations
        // of −90 and 90 degrees.
        return mutableListOf(
            arrayOf(
                MoveActionBuilder(1200).setSize(width, height)
                    .setTranslation(0f, -1.5f, 0f, 0f).setRotate(AnimateInfo.ROTATION.Z_ANXIS, 90f, 0f)
                    .setOffset(offset).build(),
                MoveActionBuilder(baseHeight).setOffset(offset).build(),
                MoveActionBuilder(1200).setAlpha(1f, 0f).setOffset(offset).build(),
            ), arrayOf(
                MoveActionBuilder(1200).setSize(width, height)
                    .setTranslation(0f, -1.5f, 0f, 0f).setRotate(AnimateInfo.ROTATION.Z_ANXIS, -90f, 0f)
                    .setOffset(offset).build(),
                MoveActionBuilder(baseHeight).setOffset(offset).build(),
                MoveActionBuilder(1200).setAlpha(1f, 0f).setOffset(offset).build(),
            ), arrayOf(
                MoveActionBuilder(1200).setSize(width, height)
                    .setTranslation(0f, 1.5f, 0f, 0f).setRotate(AnimateInfo.ROTATION.Z_ANXIS, -90f, 0f)
                    .setOffset(offset).build(),
                MoveActionBuilder(baseHeight).setOffset(offset).build(),
                MoveActionBuilder(1200).setAlpha(1f, 0f).setOffset(offset).build(),
            ), arrayOf(
                MoveActionBuilder(1200).setSize(width, height)
                    .setTranslation(0f, 1.5f, 0f, 0f).setRotate(AnimateInfo.ROTATION.Z_ANXIS, 90f, 0f)
                    .setOffset(offset).build(),
                MoveActionBuilder(baseHeight).setOffset(offset).build(),
                MoveActionBuilder(1200).setAlpha(1f, 0f).setOffset(offset).build(),
            )
        )
    }

    override fun loadMipmaps(mimaps: List<Bitmap?>) {
    }

    override fun getDurationTriples(): Array<Triple<Int, Int, Int>> {
        // Four identical triples, one for each overlay slot.
        return arrayOf(
            Triple(baseWidth, baseHeight, mipWidth),
            Triple(baseWidth, baseHeight, mipWidth),
            Triple(baseWidth, baseHeight, mipWidth),
            Triple(baseWidth, baseHeight, mipWidth),
        )
    }

    // Each of the four overlays is shown for a 3 s slot of a 12 s cycle.
    override fun drawLayer(time: Int) {
        // For example, 13500 gives 1500, which draws overlay 0, and 7000 draws overlay 2. A
        // negative time keeps its sign under %, so it falls into the first branch. overlays must
        // hold four filters or this throws.
        val l = time % 12000
        if (l < 3000) {
            overlays!![0].draw()
        } else if (l >= 3000 && l < 6000) {
            overlays!![1].draw()
        } else if (l >= 6000 && l < 9000) {
            overlays!![2].draw()
        } else {
            overlays!![3].draw()
        }
    }

}
