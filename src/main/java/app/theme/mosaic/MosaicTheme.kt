/*
 * Builds a mosaic from widget bitmaps: a base entity whose background bitmap follows the aspect
 * ratio, plus two rings of seven duplicated tile entities that scale 1→1.1 on enter and 1.1→1 on
 * exit. One GlFilter, fed from the first dynamic mipmap list, gets a bottom-oriented move
 * animation on every resize. setupEntities adds the targets in a fixed order, and onSizeChanged
 * and pickBitmapBySize later reach them by index. Adding, removing or reordering an addTarget call
 * therefore shifts every alignment and the base-bitmap swap.
 */
package app.theme.mosaic

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import util.MathUtils

class MosaicTheme : RotateMoveTheme() {
    /**
     * Holds the widget mipmaps from index 7 onward, and only indices 0–2 are ever read. addAll
     * appends on each setupEntities call, so entries from an earlier call stay at the front.
     */
    private val bitmaps: MutableList<Bitmap> = ArrayList(3)
    /**
     * A null dynamicMipmaps throws at the !!, and an empty one fails at [0]. The size listener is
     * attached before onCreate and the explicit onSizeChanged call, so it is already in place for
     * that first size.
     */
    override fun setupFilters(dynamicMipmaps: List<*>?, type: Int) {
        val filter = GlFilter()
        filter.setMipmaps(dynamicMipmaps!![0] as List<*>)
        filter.setOnSizeChangedListener { width, height -> animateBottom(filter, width, height) }
        filter.onCreate()
        filter.onSizeChanged(width, height)
        filters.add(filter)
    }

    override fun setupEntities(widgetMipmaps: List<Bitmap>?): Boolean {
        // A null or empty list reports success without adding any target or background bitmap.
        if (widgetMipmaps.isNullOrEmpty()) return true
        val size = getDuration()
        val base = BitmapEntity(0, size, 0, 0L, size.toLong())
        // Everything after the first seven mipmaps is a background: square, portrait, landscape
        bitmaps.addAll(widgetMipmaps.subList(7, widgetMipmaps.size))
        // The list needs at least ten entries (seven tiles plus three backgrounds) or this
        // indexing throws. For example, a 720x1280 surface is portrait, so it picks index 1.
        base.setBitmap(bitmaps[if (width < height) 1 else if (width > height) 2 else 0])
        // On each later resize this listener swaps the base bitmap to match the new aspect ratio.
        addTarget(base).setOnSizeChangedListener { width: Int, height: Int ->
            pickBitmapBySize(this, width, height)
        }
        // Worked example: a duration of 1000 gives sizeChild1 = 500. Calling the MathUtils.scale
        // result B, offsetChild1 is (500 − B) / 2. The fifth BitmapEntity argument, B + (500 − B),
        // reduces to 500, so it always equals sizeChild1.
        val sizeChild1 = size / 2
        val borderChild1 = MathUtils.scale(sizeChild1.toLong(), 17, 32)
        val offsetChild1 = (sizeChild1 - borderChild1) / 2
        val baseChild1 = BitmapEntity(0, offsetChild1, offsetChild1, borderChild1.toLong(), (borderChild1 + (sizeChild1 - borderChild1)).toLong())
        // Each first-ring tile is its own duplicate of baseChild1 with widget mipmaps 0 to 6 in
        // turn. The exit scale arguments are the enter ones reversed.
        val actionTarget1: ActionTarget = baseChild1.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[0])
        }.let { addTarget(it) }
        actionTarget1.setEnterAction(MoveActionBuilder(offsetChild1)
            .scale(1f, 1.1f))
        actionTarget1.setExitAction(MoveActionBuilder(offsetChild1)
            .scale(1.1f, 1f))
        val actionTarget2: ActionTarget = baseChild1.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[1])
        }.let { addTarget(it) }
        actionTarget2.setEnterAction(MoveActionBuilder(offsetChild1)
            .scale(1f, 1.1f))
        actionTarget2.setExitAction(MoveActionBuilder(offsetChild1)
            .scale(1.1f, 1f))
        val actionTarget3: ActionTarget = baseChild1.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[2])
        }.let { addTarget(it) }
        actionTarget3.setEnterAction(MoveActionBuilder(offsetChild1)
            .scale(1f, 1.1f))
        actionTarget3.setExitAction(MoveActionBuilder(offsetChild1)
            .scale(1.1f, 1f))
        val actionTarget4: ActionTarget = baseChild1.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[3])
        }.let { addTarget(it) }
        actionTarget4.setEnterAction(MoveActionBuilder(offsetChild1)
            .scale(1f, 1.1f))
        actionTarget4.setExitAction(MoveActionBuilder(offsetChild1)
            .scale(1.1f, 1f))
        val actionTarget5: ActionTarget = baseChild1.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[4])
        }.let { addTarget(it) }
        actionTarget5.setEnterAction(MoveActionBuilder(offsetChild1)
            .scale(1f, 1.1f))
        actionTarget5.setExitAction(MoveActionBuilder(offsetChild1)
            .scale(1.1f, 1f))
        val actionTarget6: ActionTarget = baseChild1.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[5])
        }.let { addTarget(it) }
        actionTarget6.setEnterAction(MoveActionBuilder(offsetChild1)
            .scale(1f, 1.1f))
        actionTarget6.setExitAction(MoveActionBuilder(offsetChild1)
            .scale(1.1f, 1f))
        val actionTarget7: ActionTarget = baseChild1.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[6])
        }.let { addTarget(it) }
        actionTarget7.setEnterAction(MoveActionBuilder(offsetChild1)
            .scale(1f, 1.1f))
        actionTarget7.setExitAction(MoveActionBuilder(offsetChild1)
            .scale(1.1f, 1f))

        // This repeats the MathUtils.scale call behind borderChild1, so sizeChild2 = sizeChild1 −
        // borderChild1. Continuing the example: sizeChild2 = 500 − B, borderChild2 = 500 + B, and
        // offsetChild2 = (500 − B) / 2, exactly offsetChild1. The fifth argument becomes 1000,
        // twice sizeChild1.
        val sizeChild2 = sizeChild1 - MathUtils.scale(sizeChild1.toLong(), 17, 32)
        val borderChild2 = borderChild1 + (borderChild1 + sizeChild2)
        val offsetChild2 = sizeChild2 / 2
        val baseChild2 = BitmapEntity(0, offsetChild2, offsetChild2, borderChild2.toLong(), (borderChild2 + sizeChild2).toLong())
        // The second ring reuses mipmaps 0 to 6 in the same order, so each of those bitmaps
        // appears in both rings.
        val actionTarget8: ActionTarget = baseChild2.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[0])
        }.let { addTarget(it) }
        actionTarget8.setEnterAction(MoveActionBuilder(offsetChild2)
            .scale(1f, 1.1f))
        actionTarget8.setExitAction(MoveActionBuilder(offsetChild2)
            .scale(1.1f, 1f))
        val actionTarget9: ActionTarget = baseChild2.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[1])
        }.let { addTarget(it) }
        actionTarget9.setEnterAction(MoveActionBuilder(offsetChild2)
            .scale(1f, 1.1f))
        actionTarget9.setExitAction(MoveActionBuilder(offsetChild2)
            .scale(1.1f, 1f))
        val actionTarget10: ActionTarget = baseChild2.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[2])
        }.let { addTarget(it) }
        actionTarget10.setEnterAction(MoveActionBuilder(offsetChild2)
            .scale(1f, 1.1f))
        actionTarget10.setExitAction(MoveActionBuilder(offsetChild2)
            .scale(1.1f, 1f))
        val actionTarget11: ActionTarget = baseChild2.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[3])
        }.let { addTarget(it) }
        actionTarget11.setEnterAction(MoveActionBuilder(offsetChild2)
            .scale(1f, 1.1f))
        actionTarget11.setExitAction(MoveActionBuilder(offsetChild2)
            .scale(1.1f, 1f))
        val actionTarget12: ActionTarget = baseChild2.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[4])
        }.let { addTarget(it) }
        actionTarget12.setEnterAction(MoveActionBuilder(offsetChild2)
            .scale(1f, 1.1f))
        actionTarget12.setExitAction(MoveActionBuilder(offsetChild2)
            .scale(1.1f, 1f))
        val actionTarget13: ActionTarget = baseChild2.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[5])
        }.let { addTarget(it) }
        actionTarget13.setEnterAction(MoveActionBuilder(offsetChild2)
            .scale(1f, 1.1f))
        actionTarget13.setExitAction(MoveActionBuilder(offsetChild2)
            .scale(1.1f, 1f))
        val actionTarget14: ActionTarget = baseChild2.duplicate().also { it: BitmapEntity ->
            it.setBitmap(widgetMipmaps[6])
        }.let { addTarget(it) }
        actionTarget14.setEnterAction(MoveActionBuilder(offsetChild2)
            .scale(1f, 1.1f))
        actionTarget14.setExitAction(MoveActionBuilder(offsetChild2)
            .scale(1.1f, 1f))
        return true
    }

    fun loadExtra(widgetId: Int): Void? {
        return null
    }

    /**
     * The filter list is replaced after super runs, which drops whatever filters it held.
     * setupFilters later appends into the fresh list.
     */
    override fun onItemChanged(mediaItem: MediaItem, type: Int) {
        super.onItemChanged(mediaItem, type)
        filters = ArrayList()
    }

    override fun onSizeChanged(
        currentProgress: Int,
        totalProgress: Int,
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int,
    ) {
        // super runs first, so these alignments are applied after the base class handles the
        // resize.
        super.onSizeChanged(
            currentProgress,
            totalProgress,
            width,
            height,
            oldWidth,
            oldHeight
        )
        // The indices follow the addTarget order in setupEntities: 0 is the base, 1–7 the first
        // ring, 8–14 the second. The ring goes LEFT_BOTTOM, LEFT, LEFT_TOP, TOP, RIGHT_TOP, RIGHT,
        // RIGHT_BOTTOM. Corners take 2.5 as the last value and edges take 5.
        targets[1].alignTo(
            AnimateInfo.ORIENTATION.LEFT_BOTTOM,
            0f,
            2.5f
        )
        targets[2].alignTo(
            AnimateInfo.ORIENTATION.LEFT,
            0f,
            5f
        )
        targets[3].alignTo(
            AnimateInfo.ORIENTATION.LEFT_TOP,
            0f,
            2.5f
        )
        targets[4].alignTo(
            AnimateInfo.ORIENTATION.TOP,
            0f,
            5f
        )
        targets[5].alignTo(
            AnimateInfo.ORIENTATION.RIGHT_TOP,
            0f,
            2.5f
        )
        targets[6].alignTo(
            AnimateInfo.ORIENTATION.RIGHT,
            0f,
            5f
        )
        targets[7].alignTo(
            AnimateInfo.ORIENTATION.RIGHT_BOTTOM,
            0f,
            2.5f
        )
        // The second ring repeats the first ring's orientation and value sequence exactly.
        targets[8].alignTo(
            AnimateInfo.ORIENTATION.LEFT_BOTTOM,
            0f,
            2.5f
        )
        targets[9].alignTo(
            AnimateInfo.ORIENTATION.LEFT,
            0f,
            5f
        )
        targets[10].alignTo(
            AnimateInfo.ORIENTATION.LEFT_TOP,
            0f,
            2.5f
        )
        targets[11].alignTo(
            AnimateInfo.ORIENTATION.TOP,
            0f,
            5f
        )
        targets[12].alignTo(
            AnimateInfo.ORIENTATION.RIGHT_TOP,
            0f,
            2.5f
        )
        targets[13].alignTo(
            AnimateInfo.ORIENTATION.RIGHT,
            0f,
            5f
        )
        targets[14].alignTo(
            AnimateInfo.ORIENTATION.RIGHT_BOTTOM,
            0f,
            2.5f
        )
    }

    companion object {
        /**
         * This is the filter's size listener from setupFilters. It reapplies a BOTTOM move
         * animation with values 0 and 2 for the new width and height.
         */
        private fun animateBottom(`object`: GlFilter, width: Int, height: Int) {
            `object`.setMoveAnimation(
                width,
                height,
                AnimateInfo.ORIENTATION.BOTTOM,
                0f,
                2f
            )
        }

        /**
         * Runs from the base target's size listener and picks a bitmap by the same aspect rule as
         * setupEntities. It sets that bitmap on the entity, then re-initialises the frame of
         * targets[0] with it at the new size and prepares the frame. targets[0] must be the base
         * added first in setupEntities.
         */
        private fun pickBitmapBySize(`object`: MosaicTheme, width: Int, height: Int) {
            // 1 for portrait, 2 for landscape, 0 for square
            val index = if (width < height) 1 else if (width > height) 2 else 0
            (`object`.targets[0] as ActionTarget).getEntity().setBitmap(`object`.bitmaps[index])
            `object`.targets[0].frame.init(`object`.bitmaps[index], width, height)
            `object`.targets[0].frame.prepare()
        }
    }
}
