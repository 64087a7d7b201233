/*
 * A cycle theme with nine segments: four of 1300 ms, then five of 1000 ms, which makes the 10200
 * ms that getDuration reports. For each segment, initWidgets adds a background and one or two
 * foreground entities and registers each one as a target. Each entity gets a size listener that
 * sets its scale. createMoveActions gives the first four segments a 1.0 to 1.1 to 1.0 pulse and
 * the rest a 1.2 to 1.0 shrink, padded to the requested length. Segment i uses bitmaps 2i+1 and
 * 2i+2, and the first four also share bitmap 0, so at least 19 bitmaps are needed.
 */
package app.theme.zoom

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import render.CycleTheme

class ZoomInTheme : CycleTheme() {

    override fun getSegmentCount(): Int {
        // 一个循环的片段数
        return 9
    }

    override fun createEntity(i: Int): BitmapEntity? {
        return null
    }

    override fun createMoveActions(index: Int, tm: Long): ArrayList<Any?> {
        // index % 9 maps repeated cycles onto one layout: remainders 0 to 3 are the 1300 ms
        // segments and 4 to 8 are the 1000 ms ones.
        if (index % 9 < 4) {
            // 前四张图
            val arrayList = ArrayList<Any?>()
            arrayList.add(
                MoveActionBuilder(
                    134, viewWidth, viewHeight, true
                ).scale(
                    1.0f, 1.1f
                ).build()
            )
            // 266ms 内从 1.1 缩回 1.0
            arrayList.add(
                MoveActionBuilder(
                    266, viewWidth, viewHeight, true
                ).scale(
                    1.1f, 1.0f
                ).build()
            )
            // 再进行900ms
            arrayList.add(MoveActionBuilder(900, viewWidth, viewHeight, true).build())
            // The three steps take 134 + 266 + 900 = 1300 ms; a longer tm adds a still step for
            // the rest, e.g. tm 1500 adds 200 ms, and a shorter tm adds nothing.
            if (tm > 1300) {
                // 需要填充
                arrayList.add(MoveActionBuilder((tm - 1300).toInt(), viewWidth, viewHeight, true).build())
            }
            return arrayList
        } else {
            val arrayList = ArrayList<Any?>()
            // 400ms 内从 1.2 缩小到 1.0
            arrayList.add(
                MoveActionBuilder(
                    400, viewWidth, viewHeight, true
                ).scale(
                    1.2f, 1.0f
                ).build()
            )
            // 再进行600ms
            arrayList.add(MoveActionBuilder(600, viewWidth, viewHeight, true).build())
            // 400 + 600 = 1000 ms here, padded the same way when tm is longer.
            if (tm > 1000) {
                arrayList.add(MoveActionBuilder((tm - 1000).toInt(), viewWidth, viewHeight, true).build())
            }
            return arrayList
        }
    }

    override fun getDuration(): Int {
        return 10200
    }

    override fun initWidgets(widgetMipmaps: List<Bitmap>?): Boolean {
        for (i in 0..3) {
            // Segment i starts at 1300 * i, e.g. segment 2 covers 2600 to 3900 ms.
            val offset = 1300 * i
            // 创建背景
            addEntity(BitmapEntity(offset.toLong(), (offset + 1300).toLong(), widgetMipmaps!![i * 2 + 1])).let {
                it.setOnSizeChangedListener { w, h ->
                    zoomInOne(it, w, h)
                }
                targets.add(it)
            }
            // 前 400ms 显示第一张图
            addEntity(BitmapEntity(offset.toLong(), (offset + 400).toLong(), widgetMipmaps[0])).let {
                it.setOnSizeChangedListener { w, h ->
                    zoomInTwo(it, w, h)
                }
                targets.add(it)
            }
            // 400ms 后显示下一张图
            addEntity(BitmapEntity(offset + 400L, (offset + 1300L), widgetMipmaps[i * 2 + 2])).let {
                it.setOnSizeChangedListener { w, h ->
                    zoomInThree(it, w, h)
                }
                targets.add(it)
            }
        }
        for (i in 4..8) {
            // These segments follow the first 5200 ms, e.g. i = 6 covers 7200 to 8200 ms.
            val offset = (i - 4) * 1000
            // 创建背景
            addEntity(BitmapEntity(offset + 5200L, (offset + 6200L), widgetMipmaps!![i * 2 + 1])).let {
                it.setOnSizeChangedListener { w, h ->
                    zoomInFour(it, w, h)
                }
                targets.add(it)
            }
            // The foreground takes the same 5200 + offset and 6200 + offset window as its
            // background.
            val bitmapEntity = BitmapEntity(400, 600, 0, offset + 5200L, (offset + 6200L))
            bitmapEntity.setBitmap(widgetMipmaps[i * 2 + 2])
            addEntity(bitmapEntity).let {
                it.setOnSizeChangedListener { w, h ->
                    zoomInFive(it, w, h)
                }
                targets.add(it)
            }
        }
        return true
    }

    /**
     * Left empty: each entity's scale is set by its size listener.
     */
    override fun configureWidget(i: Int, target: ActionTarget2?) {
    }

    /**
     * Backgrounds get scale 1, and every foreground gets scale 2 through zoomInTwo, zoomInThree or
     * zoomInFive.
     */
    private fun zoomInOne(target: ActionTarget2, w: Int, h: Int) {
        target.adjustScaling(0f, 0f, 1f)
    }

    private fun zoomInTwo(target: ActionTarget2, w: Int, h: Int) {
        target.adjustScaling(0f, 0f, 2f)
    }

    private fun zoomInThree(target: ActionTarget2, w: Int, h: Int) {
        target.adjustScaling(0f, 0f, 2f)
    }

    private fun zoomInFour(target: ActionTarget2, w: Int, h: Int) {
        target.adjustScaling(0f, 0f, 1f)
    }

    private fun zoomInFive(target: ActionTarget2, w: Int, h: Int) {
        target.adjustScaling(0f, 0f, 2f)
    }
}
