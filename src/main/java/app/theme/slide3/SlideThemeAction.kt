/*
 * A theme with two entities. The first entity's bitmap is chosen from three by comparing values,
 * and the second entity shows the fourth bitmap. configureWidget gives every target a 1000 ms
 * fade-in and a scaling chosen by index. Before each draw, onDrawFrame swaps the first target's
 * bitmap by comparing frame with frameCount, then defers to the base class.
 */
package app.theme.slide3

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import themebase.BaseTheme

class SlideThemeAction : BaseTheme() {
    private val bitmaps = ArrayList<Bitmap>(3)
    override fun initWidgets(list: List<Bitmap>?): Boolean {
        // Copies the first three bitmaps; list must be non-null with at least four entries, since
        // list[3] is read below.
        bitmaps.addAll(list!!.subList(0, 3))
        // 根据宽高关系选择对应的图片
        val bitmapEntity3 = BitmapEntity(1000, 5600, 0, 0, 6600)
        // A portrait view takes bitmaps[0], a landscape view bitmaps[1] and a square view
        // bitmaps[2].
        bitmapEntity3.setBitmap(if (viewWidth < viewHeight) bitmaps[0] else if (viewWidth > viewHeight) bitmaps[1] else bitmaps[2])
        addEntity(bitmapEntity3)
        val bitmapEntity2 = BitmapEntity(6600, 10600)
        bitmapEntity2.setBitmap(list[3])
        addEntity(bitmapEntity2)
        return true
    }

    override fun configureWidget(i: Int, target: ActionTarget2?) {
        target?.setEnterBuilder(MoveActionBuilder(1000).alpha(0f, 1f))
        when (i) {
            0 -> target?.resetScaling()
            // A square view gets the portrait scaling of 2.0; only a wider view gets 4.0.
            1 -> if (viewWidth <= viewHeight) {
                target?.adjustScaling(0f, 0.6f, 2.0f)
            } else {
                target?.adjustScaling(0f, 0.7f, 4.0f)
            }
        }
    }

    override fun onDrawFrame(
        index: Int,
        elapsed: Int,
        frame: Int,
        frameCount: Int,
        framePosUs: Int,
        primitiveFps: Int
    ) {
        (targets[0] as ActionTarget2).getEntity().setBitmap(if (frame < frameCount) bitmaps[0] else if (frame > frameCount) bitmaps[1] else bitmaps[2])
        // The swap happens before the base draw, so it applies to this frame: frame below
        // frameCount picks bitmaps[0], above picks bitmaps[1], equal picks bitmaps[2].
        super.onDrawFrame(index, elapsed, frame, frameCount, framePosUs, primitiveFps)
    }
}
