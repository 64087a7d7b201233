/*
 * Builds a five-layer animated scene. The constructor creates five ActionFrame layers and gives
 * each its enter and out animations. init then gives each layer one bitmap from mimaps by index
 * and places and scales it for the output size. drawWiget draws the layers in a fixed order, and
 * onDestroy releases them. The whole action enters with a move set to TOP, has a StayAction of
 * 2500 and leaves with a move set to LEFT, and the 1200, 2500, 1200 passed to the superclass match
 * those durations.
 */
package app.theme.effect6

import android.graphics.Bitmap
import app.ixtefen.StayAction
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

/**
 * viewWidth and viewHeight only pick the enter anchors of the left and right layers. They must
 * describe the same size later passed to init, or an anchor will not match where its layer is
 * placed.
 */
class FiveLayerMoveRender(duration: Int, isNoZaxis: Boolean, viewWidth: Int, viewHeight: Int) : ThemeAction2(
    duration,
    1200,
    2500,
    1200
) {
    private val mainLayer: ActionFrame
    private val backLayer: ActionFrame
    private val topLayer: ActionFrame
    private val leftLayer: ActionFrame
    private val rightLayer: ActionFrame
    override fun drawWiget() {
        mainLayer.drawFrame()
        backLayer.drawFrame()
        topLayer.drawFrame()
        leftLayer.drawFrame()
        rightLayer.drawFrame()
    }

    override fun init(firstBitmap: Bitmap?, secondBitmap: Bitmap?, mimaps: List<Bitmap>, width: Int, height: Int) {
        super.init(firstBitmap, secondBitmap, mimaps, width, height)
        // Indexes 0 to 4 are read with no size check, so mimaps must hold at least five bitmaps;
        // the main layer takes index 0 and the inherited pos as its vertex.
        mainLayer.init(mimaps[0], width, height)
        mainLayer.vertex = pos
        // Square output gives scale 4 and ty 0.8, portrait gives 3 and 0.85, and landscape gives 3
        // and 0.78; for 1080 by 1920 the back layer gets scale 3 at x -0.8, y 0.85.
        val backScale = if (width == height) 4f else 3f
        val backTY = when {
            width == height -> 0.8f
            width < height -> 0.85f
            else -> 0.78f
        }
        backLayer.init(mimaps[1], width, height)
        backLayer.adjustScaling(
            width, height, mimaps[1].width, mimaps[1].height,
            -0.8f, backTY, backScale, backScale
        )

        // Uses the same size rule as the back layer with the sign of ty flipped, at x 0.
        val topScale = if (width == height) 4f else 3f
        val topTY = when {
            width == height -> -0.8f
            width < height -> -0.85f
            else -> -0.78f
        }
        topLayer.init(mimaps[2], width, height)
        topLayer.adjustScaling(
            width, height, mimaps[2].width, mimaps[2].height,
            0f, topTY, topScale, topScale
        )

        // The second test covers the first, so this is width >= height: 0.6 for square or
        // landscape, 0.4 for portrait.
        val leftTY = if (width == height || width >= height) {
            0.6f
        } else {
            0.4f
        }
        leftLayer.init(mimaps[3], width, height)
        leftLayer.adjustScaling(
            width, height, mimaps[3].width, mimaps[3].height,
            0.82f, leftTY, 10f, 10f
        )
        // Square or landscape gives 0.2 and portrait gives -0.4; this value and leftTY must agree
        // with the anchors the constructor computes from viewWidth and viewHeight.
        val rightTY = if (width == height || width >= height) {
            0.2f
        } else {
            -0.4f
        }
        rightLayer.init(mimaps[4], width, height)
        rightLayer.adjustScaling(
            width, height, mimaps[4].width, mimaps[4].height,
            -0.85f, rightTY, 10f, 10f
        )
    }

    /**
     * The superclass is destroyed first, then each layer, with main last.
     */
    override fun onDestroy() {
        super.onDestroy()
        backLayer.onDestroy()
        topLayer.onDestroy()
        leftLayer.onDestroy()
        rightLayer.onDestroy()
        mainLayer.onDestroy()
    }

    /**
     * Runs at construction, after the superclass constructor, and assigns every layer val before
     * init or drawWiget can be called.
     */
    init {
        stayAction = StayAction(2500, true, 3f, 0.1f, 1f)
        enterAnimation = MoveAnimation(
            MoveActionBuilder(1200)
                .setOffset(0f, -2f, 0f, 0f)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
        )
        outAnimation = MoveAnimation(
            MoveActionBuilder(1200)
                .setOffset(0f, 0f, 2f, 0f)
                .setOrientation(AnimateInfo.ORIENTATION.LEFT)
        )
        this.isNoZaxis = isNoZaxis
        mainLayer = ActionFrame(duration, 1200, 2500, 1200, true)
        val mainItemEnterAn = MoveAnimation(
            MoveActionBuilder(1200)
                .setOffset(0f, -2f, 0f, 0f)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
        )
        mainLayer.enterAnimation = mainItemEnterAn

        mainLayer.setOutAnimation(
            MoveAnimation(
                MoveActionBuilder(1200)
                    .setOffset(0f, 0f, 2f, 0f)
                    .setOrientation(AnimateInfo.ORIENTATION.LEFT)
            )
        )
        mainLayer.zView = 0f
        // The back layer fades, alpha 0 to 1 on enter and 1 to 0 on out, with 0 in the third
        // timing slot where main has 2500.
        backLayer = ActionFrame(duration, 1200, 0, 1200, true)
        backLayer.enterAnimation = MoveActionBuilder(1200).setAlphaRange(0f, 1f).setFillEnabled(true).build()
        backLayer.zView = 0f
        backLayer.setOutAnimation(
            MoveActionBuilder(1200).setDelay(0f).setFillEnabled(true).setAlphaRange(1f, 0f)
                .build()
        )
        // The top layer gets shortened timing: for a duration of 5000 it receives 3800 and 1700,
        // and its enter move is set to 500. It leaves by fading, like the back layer.
        topLayer = ActionFrame(duration - 1200, 1200 + 500, 0, 1200, true)
        val topLayerEnterAn = EnterMoveAction(
            MoveActionBuilder(1200)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
                .setOffset(0f, -1f, 0f, 0f).setDuration(500)
                .setFillEnabled(true)
        )
        topLayer.enterAnimation = topLayerEnterAn
        topLayer.zView = 0f
        val topLayerOutAn = MoveActionBuilder(1200).setDelay(0f).setFillEnabled(true).setAlphaRange(1f, 0f)
            .build()
        topLayer.setOutAnimation(topLayerOutAn)

        leftLayer = ActionFrame(duration, 1200, 2500, 1200, true)
        leftLayer.zView = 0f
        // The left layer grows with a scale range of 0.01 to 1, and no out animation is set for it
        // here.
        val leftEnterAn = MoveActionBuilder(1200).setFillEnabled(true).setDelay(0f).setScale(0.01f, 1f).build()
        // Uses the same rule as leftTY in init, applied to the view size instead of the init size;
        // for 0 by 0, as before any layout, it gives 0.6.
        val leftTY = if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            0.6f
        } else {
            0.4f
        }
        leftLayer.enterAnimation = leftEnterAn
        // scale in around the layer's anchor point
        leftLayer.enterAnimation.setAnchor(true, 0.82f, leftTY)


        // The right layer mirrors the left one, with its anchor at x -0.85 and y set by the same
        // test as rightTY in init.
        rightLayer = ActionFrame(duration, 1200, 2500, 1200, true)
        rightLayer.zView = 0f
        val rightEnterAn = MoveActionBuilder(1200).setFillEnabled(true).setDelay(0f).setScale(0.01f, 1f).build()
        val rightTY = if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            0.2f
        } else {
            -0.4f
        }
        rightLayer.enterAnimation = rightEnterAn
        rightLayer.enterAnimation.setAnchor(true, -0.85f, rightTY)
    }
}
