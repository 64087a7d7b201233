/*
 * A 10000 ms widget theme with four bitmaps. The first bitmap stays for the whole duration,
 * aligned to the top. Each of the other three has its own enter move and a fade-out exit, and
 * configureWidget aligns them to the bottom. Indices 0 and 1 choose different offsets and sizes
 * for landscape versus other images, while indices 2 and 3 use fixed values mirrored left and
 * right. At least four bitmaps are needed, or initWidgets throws.
 */
package app.theme.effect5

import android.graphics.Bitmap
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import widgets.WidgetTheme

class SlideInTheme : WidgetTheme() {

    override fun getDuration(): Int {
        return 10000
    }

    override fun createEntity(i: Int): BitmapEntity? {
        return null
    }

    override fun configureWidget(i: Int, target: ActionTarget2?) {
        super.configureWidget(i, target)
        if (target == null) return
        when (i) {
            0 -> {
                // Only width strictly greater than height counts as landscape; square images take
                // the second branch.
                if (target.imageWidth() > target.imageHeight()) {
                    target.alignTo(ORIENTATION.TOP, 0f, 2.2f)
                } else {
                    target.alignTo(ORIENTATION.TOP, 0f, 1f)
                }
            }

            1 -> {
                if (target.imageWidth() > target.imageHeight()) {
                    target.alignTo(ORIENTATION.BOTTOM, 0.6f, 2.2f)
                } else {
                    target.alignTo(ORIENTATION.BOTTOM, 0.5f, 3.2f)
                }
            }

            2 -> {
                // Indices 2 and 3 differ only in the sign of the horizontal offset, -0.5 versus
                // 0.5.
                target.alignTo(ORIENTATION.BOTTOM, -0.5f, 2.2f)
            }

            3 -> {
                target.alignTo(ORIENTATION.BOTTOM, 0.5f, 2.2f)
            }
        }
    }

    override fun initWidgets(widgetMipmaps: List<Bitmap>): Boolean {
        run {
            // Uses 10000 in the same places as getDuration, like the full-length entities of
            // FadeStayTheme.
            val bitmapEntity = BitmapEntity(0, 10000, 0, 0, 10000)
            bitmapEntity.setBitmap(widgetMipmaps[0])
            addEntity(bitmapEntity)
        }

        run {
            // Only this one enters with a 2000 ms oriented move; the next two use 800 ms.
            val bitmapEntity = BitmapEntity(1200, 0, 1000, 0, 2400)
            bitmapEntity.setBitmap(widgetMipmaps[1])
            addEntity(bitmapEntity).apply {
                setEnterAction(ActionFactory.createOrientedMove(2000, ORIENTATION.BOTTOM))
                setExitAction(MoveActionBuilder().alpha(1f, 0f))
            }
        }

        run {
            val bitmapEntity = BitmapEntity(1200, 0, 800, 3200, 5600)
            bitmapEntity.setBitmap(widgetMipmaps[2])
            addEntity(bitmapEntity).apply {
                setEnterAction(ActionFactory.createOrientedMove(800, ORIENTATION.BOTTOM))
                setExitAction(MoveActionBuilder().alpha(1f, 0f))
            }
        }

        run {
            // The last bitmap slides in from the right edge with an edge move rather than an
            // oriented move from the bottom.
            val bitmapEntity = BitmapEntity(800, 0, 800, 6400, 8800)
            bitmapEntity.setBitmap(widgetMipmaps[3])
            addEntity(bitmapEntity).apply {
                setEnterAction(ActionFactory.createEdgeMove(800, ORIENTATION.RIGHT))
                setExitAction(MoveActionBuilder().alpha(1f, 0f))
            }
        }
        return true
    }

}
