/*
 * Renders a theme clip with a background picked by aspect ratio and up to three overlay filters
 * built from each media item. onCreate installs a BackgroundFilter as mainFilter, and onStart
 * loads one background bitmap into it according to AppConfig.ratioType. onPrepareItem fills the
 * shared widgets list with three GlFilter objects, at indexes 0, 1 and 2. resizeOverlays,
 * drawFirst and drawLayer read that list by those indexes, so onPrepareItem has to run first.
 * getActionList supplies five three-step action groups, the same count as the five triples in
 * getDurationTriples and the value of getGridSize.
 */
package theme.animate

import android.graphics.Bitmap
import app.imagecache.AppConfig
import app.theme.particle.ThemeManager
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
import app.util.ListUtils

open class RatioAnimateTheme : ThemeClipRenderer() {

    override fun onCreate() {
        // Assigned before super.onCreate(), so the BackgroundFilter is already in place when the
        // base setup runs.
        mainFilter = BackgroundFilter()
        super.onCreate()
    }

    override fun getDurationTriples(): Array<out Triple<*, *, *>> {
        // Five identical triples, one for each of the five action groups returned by
        // getActionList().
        return arrayOf(
            Triple(tripleFilter(), tripleFilter(), tripleEndFilter()),
            Triple(tripleFilter(), tripleFilter(), tripleEndFilter()),
            Triple(tripleFilter(), tripleFilter(), tripleEndFilter()),
            Triple(tripleFilter(), tripleFilter(), tripleEndFilter()),
            Triple(tripleFilter(), tripleFilter(), tripleEndFilter())
        )
    }

    /**
     * Left empty: the overlay bitmaps come from mediaItem.dynamicMitmaps in onPrepareItem, not
     * from these mipmaps.
     */
    override fun loadMipmaps(mipmaps: List<Bitmap?>) {

    }

    /**
     * No grid of triples is used, and getActionGrid() is likewise empty.
     */
    override fun getTriplesGridOf(): Array<out Array<out Triple<*, *, *>>> {
        return arrayOf()
    }

    override fun onStart() {
        val filter = this.mainFilter
        filter?.let {
            // Ratios share images: 16:9 and 4:3 both load "169", and 3:4 and 9:16 both load "916".
            // Any other ratio, or a null mainFilter, leaves the background unchanged.
            when (AppConfig.ratioType) {
                RatioType._1_1 -> {
                    it.setBackgroundTexture(BitmapLoader.loadBitmap("${AppConfig.themeDir}/11"))
                }
                RatioType._16_9,
                RatioType._4_3 -> {
                    it.setBackgroundTexture(BitmapLoader.loadBitmap("${AppConfig.themeDir}/169"))
                }
                RatioType._3_4,
                RatioType._9_16 -> {
                    it.setBackgroundTexture(BitmapLoader.loadBitmap("${AppConfig.themeDir}/916"))
                }
                else -> {}
            }
        }
    }

    protected override fun onPrepareItem(mediaItem: MediaItem?, index: Int) {
        if (mediaItem == null) return
        // With fewer than three bitmaps this returns before widgets is replaced, so the previous
        // value of widgets (or null) stays in place.
        if (mediaItem.dynamicMitmaps.size < 3) {
            return
        }
        val list = ArrayList<GlFilter>()
        // widgets is pointed at the new list before it is filled, so adding through list or
        // through widgets!! reaches the same object.
        widgets = list
        val first = GlFilter()
        first.setFrameBitmaps(mediaItem.dynamicMitmaps[0])
        list.add(first)
        val second = GlFilter()
        second.setFrameBitmaps(mediaItem.dynamicMitmaps[1])
        widgets!!.add(second)
        val third = GlFilter()
        third.setFrameBitmaps(mediaItem.dynamicMitmaps[2])
        widgets!!.add(third)
    }

    override fun getGridSize(): Int {
        return 5
    }

    /**
     * Empty, because the actions come only from the flat list in getActionList().
     */
    override fun getActionGrid(): List<Array<Array<Action>>> {
        return ListUtils.emptyList()
    }

    override fun getActionList(): List<Array<Action>> {
        // Every group below has the same three steps: a lead-in built with 1200, a middle built
        // with moveDuration(), and an end built with 1200. Each end step scales with (1f, 0.01f).
        val leftUpStart = MoveActionBuilder(1200) //左上偏移
            .translate(1.5f, 1.5f, 0f, 0f)
            .setZView(ThemeManager.zView).build()

        val leftUpMove =
            MoveActionBuilder(moveDuration()) //左上移动
                .setSize(width, height)
                .setZView(ThemeManager.zView).build()

        val leftUpEnd = MoveActionBuilder(1200) //左上结尾
            .scale(1f, 0.01f)
            .setZView(ThemeManager.zView).build()

        val rightUpStart = MoveActionBuilder(1200) //右上开始
            .translate(-1.5f, -1.5f, 0f, 0f)
            .setSize(width, height).rotate(
                AnimateInfo.ROTATION.Z_ANXIS, -3f, -3f
            ).setZView(ThemeManager.zView).build()

        val rightUpMove =
            MoveActionBuilder(moveDuration()) //右上移动
                .setSize(width, height)
                .rotate(
                    AnimateInfo.ROTATION.Z_ANXIS, -3f, -3f
                ).setZView(
                    ThemeManager.zView
                ).build()

        val rightUpEnd = MoveActionBuilder(1200) //右上结尾
            .scale(
                1f,
                0.01f
            ).setZView(
                ThemeManager.zView
            ).setSize(width, height).build()

        val rightDownStart = MoveActionBuilder(1200) //右下开始
            .translate(1.5f, -1.5f, 0f, 0f)
            .setZView(ThemeManager.zView).build()

        val rightDownMove =
            MoveActionBuilder(moveDuration()) //右下移动
                .setZView(ThemeManager.zView).build()

        val rightDownEnd = MoveActionBuilder(1200) //右下结尾
            .scale(1f, 0.01f)
            .setZView(ThemeManager.zView).build()

        val leftDownStart = MoveActionBuilder(1200) //左下开始
            .translate(-1.5f, -1.5f, 0f, 0f)
            .setSize(width, height)
            .rotate(
                AnimateInfo.ROTATION.Z_ANXIS, -3f, -3f
            )
            .setZView(ThemeManager.zView)
            .setSize(width, height).build()

        val leftDownMove =
            MoveActionBuilder(moveDuration()) //左下移动
                .rotate(
                    AnimateInfo.ROTATION.Z_ANXIS, -3f, -3f
                ).setSize(width, height).
            setZView(ThemeManager.zView).build()

        val leftDownEnd = MoveActionBuilder(1200) //左下结尾
            .scale(1f, 0.01f)
            .setZView(ThemeManager.zView).build()

        // The fifth group has the same three durations but applies no translate, rotate, scale or
        // size.
        val lastGroup: Array<Action> = arrayOf(
            MoveActionBuilder(1200).build(),
            MoveActionBuilder(moveDuration()).build(),
            MoveActionBuilder(1200).build()
        )


        // The group order is left-up, right-up, right-down, left-down, then the plain group, which
        // gives five groups to match getGridSize().
        return ListUtils.listOf(
            arrayOf(leftUpStart, leftUpMove, leftUpEnd),
            arrayOf(rightUpStart, rightUpMove, rightUpEnd),
            arrayOf(rightDownStart, rightDownMove, rightDownEnd),
            arrayOf(leftDownStart, leftDownMove, leftDownEnd),
            lastGroup
        )
    }

    override fun onWidgetSized(row: Int, index: Int, widget: ActionFrame, bitmapWidth: Int, bitmapHeight: Int) {

    }

    /**
     * Always true for this theme.
     */
    override fun usesFramebuffer(): Boolean {
        return true
    }

    protected override fun resizeOverlays(index: Int, width: Int, height: Int) {
        super.resizeOverlays(index, width, height)
        // This returns only when a list exists and holds fewer than three filters. A null widgets
        // falls through, and every safe call below then does nothing.
        if (widgets != null && widgets!!.size < 3) return
        //左上
        if (AppConfig.ratioType == RatioType._16_9) {
            widgets?.get(0)?.animate(
                width,
                height,
                AnimateInfo.ORIENTATION.TOP,
                0.0f,
                1.5f
            )
        } else {
            widgets?.get(0)?.setOrientation(
                width, height, AnimateInfo.ORIENTATION.TOP
            )
        }

        // Widget 1 gets the animate call without an orientation, using 0.0f, 0.0f and 2.0f. Widget
        // 2 is animated from BOTTOM with the same 0.0f and 1.5f that widget 0 gets under 16:9.
        widgets?.get(1)?.animate(width, height, 0.0f, 0.0f, 2.0f)
        //右下
        widgets?.get(2)?.animate(
            width,
            height,
            AnimateInfo.ORIENTATION.BOTTOM,
            0.0f,
            1.5f
        )
    }

    /**
     * This is not an override, and it always returns false.
     */
    fun isRepeatable(): Boolean {
        return false
    }

    /**
     * Left empty, because the overlays are drawn by drawFirst and drawLayer instead.
     */
    override fun drawOverlays() {}

    override fun drawLayer(time: Int) {
        // 每个 15000 周期内，只在 (10800, 13800) 区间绘制第二、三个挂件
        val timeInCycle = time % 15000
        // Both bounds are exclusive. At time 26000, 26000 % 15000 is 11000, so widgets 1 and 2 are
        // drawn. At 10800 or 14000 they are skipped. A negative time gives a negative remainder
        // and is never drawn.
        if (((timeInCycle > 10800)) && timeInCycle < (13800)) {
            widgets?.get(1)?.draw()
            widgets?.get(2)?.draw()
        }
    }

    override fun drawFirst() {
        // Widget 0 is drawn on every call, with no time window.
        widgets?.get(0)?.draw()
    }
}
