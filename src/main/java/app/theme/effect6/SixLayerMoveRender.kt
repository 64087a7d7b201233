/*
 * Builds a six-layer animated scene in the same pattern as FiveLayerMoveRender, but with the back
 * and top positions flipped vertically and an extra overlay layer. The constructor creates the six
 * ActionFrame layers with their animations, and init assigns bitmaps 0 to 5 and places each layer
 * for the output size. drawWiget draws the layers in declaration order, and onDestroy releases
 * them. The whole action and its main layer enter with a move set to LEFT and leave with a move
 * set to LEFT.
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
 * viewWidth and viewHeight only choose the anchors of the left and overlay layers, and they must
 * describe the same size later passed to init.
 */
class SixLayerMoveRender(duration: Int, isNoZaxis: Boolean, viewWidth: Int, viewHeight: Int) : ThemeAction2(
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
    private val overlayLayer: ActionFrame
    override fun drawWiget() {
        mainLayer.drawFrame()
        backLayer.drawFrame()
        topLayer.drawFrame()
        leftLayer.drawFrame()
        rightLayer.drawFrame()
        overlayLayer.drawFrame()

    }

    override fun init(firstBitmap: Bitmap?, secondBitmap: Bitmap?, mimaps: List<Bitmap>, width: Int, height: Int) {
        super.init(firstBitmap, secondBitmap, mimaps, width, height)
        // With fewer than six bitmaps, init stops after super.init and no layer receives a bitmap;
        // indexes 0 to 5 are read below.
        if (mimaps.size < 6) {
            return
        }
        mainLayer.init(mimaps[0], width, height)
        mainLayer.vertex = pos
        // Square output gives scale 4 and ty -0.8, portrait gives 3 and -0.85, and landscape gives
        // 3 and -0.78; for 1920 by 1080 the back layer gets scale 3 at x -0.8, y -0.78.
        val backScale = if (width == height) 4f else 3f
        val backTY = when {
            width == height -> -0.8f
            width < height -> -0.85f
            else -> -0.78f
        }
        backLayer.init(mimaps[1], width, height)
        backLayer.adjustScaling(
            width, height, mimaps[1].width, mimaps[1].height,
            -0.8f, backTY, backScale, backScale
        )

        // The top layer uses the same scale with the opposite sign of ty, at x 0.8.
        val topScale = if (width == height) 4f else 3f
        val topTY = when {
            width == height -> 0.8f
            width < height -> 0.85f
            else -> 0.78f
        }
        topLayer.init(mimaps[2], width, height)
        topLayer.adjustScaling(
            width, height, mimaps[2].width, mimaps[2].height,
            0.8f, topTY, topScale, topScale
        )
        // Reduces to width >= height: -0.6 for square or landscape, -0.4 for portrait. It must
        // match the constructor's anchor for the left layer.
        val leftTY = if (width == height || width >= height) {
            -0.6f
        } else {
            -0.4f
        }
        leftLayer.init(mimaps[3], width, height)
        leftLayer.adjustScaling(
            width, height, mimaps[3].width, mimaps[3].height,
            0.82f, leftTY, 10f, 10f
        )
        val rightScaleX = if (width == height || width >= height) {
            0f
        } else {
            10f
        }
        val rightScaleY = if (width == height || width >= height) {
            0f
        } else {
            10f
        }
        // The right layer is placed at a fixed x -0.85, y 0 and scale 10 for every size, the same
        // point the constructor uses as its anchor.
        rightLayer.init(mimaps[4], width, height)
        rightLayer.adjustScaling(
            width, height, mimaps[4].width, mimaps[4].height,
            -0.85f, 0f, 10f, 10f
        )

        // The overlay shares the left layer's x 0.82 with the opposite y, so for a portrait 1080
        // by 1920 the two layers sit at y -0.4 and 0.4.
        val overLeftTY = if (width == height || width >= height) {
            0.6f
        } else {
            0.4f
        }
        overlayLayer.init(mimaps[5], width, height)
        overlayLayer.adjustScaling(
            width, height, mimaps[5].width, mimaps[5].height,
            0.82f, overLeftTY, 10f, 10f
        )
    }

    /**
     * The superclass is destroyed first, then every layer, with main last.
     */
    override fun onDestroy() {
        super.onDestroy()
        backLayer.onDestroy()
        topLayer.onDestroy()
        leftLayer.onDestroy()
        rightLayer.onDestroy()
        overlayLayer.onDestroy()
        mainLayer.onDestroy()
    }

    init {
        // The stay passes 2f as its third argument where FiveLayerMoveRender passes 3f; the other
        // arguments match.
        stayAction = StayAction(2500, true, 2f, 0.1f, 1f)
        enterAnimation = MoveAnimation(
            MoveActionBuilder(1200)
                .setOffset(-2f, 0f, 0f, 0f)
                .setOrientation(AnimateInfo.ORIENTATION.LEFT)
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
                .setOffset(-2f, 0f, 0f, 0f)
                .setOrientation(AnimateInfo.ORIENTATION.LEFT)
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
        // The back and top layers are set up exactly as in FiveLayerMoveRender: back fades in and
        // out over 1200, and top gets timing shortened by 1200 with a 500 enter move.
        backLayer = ActionFrame(duration, 1200, 0, 1200, true)
        backLayer.enterAnimation = MoveActionBuilder(1200).setAlphaRange(0f, 1f).setFillEnabled(true).build()
        backLayer.zView = 0f
        backLayer.setOutAnimation(
            MoveActionBuilder(1200).setDelay(0f).setFillEnabled(true).setAlphaRange(1f, 0f)
                .build()
        )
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
        // The left, right and overlay layers all grow with a scale range of 0.01 to 1 around their
        // anchors, and none of them sets an out animation here.
        val leftEnterAn = MoveActionBuilder(1200).setFillEnabled(true).setDelay(0f).setScale(0.01f, 1f).build()
        // Computed from the view size with the same rule init applies to its own size; for 0 by 0,
        // before any layout, the anchor y is -0.6.
        val leftTY = if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            -0.6f
        } else {
            -0.4f
        }
        leftLayer.enterAnimation = leftEnterAn
        // scale in around the layer's anchor point
        leftLayer.enterAnimation.setAnchor(true, 0.82f, leftTY)

        rightLayer = ActionFrame(duration, 1200, 2500, 1200, true)
        rightLayer.zView = 0f
        val rightEnterAn = MoveActionBuilder(1200).setFillEnabled(true).setDelay(0f).setScale(0.01f, 1f).build()
        rightLayer.enterAnimation = rightEnterAn
        rightLayer.enterAnimation.setAnchor(true, -0.85f, 0f)


        overlayLayer = ActionFrame(duration, 1200, 2500, 1200, true)
        overlayLayer.zView = 0f
        val overlayEnterAn = MoveActionBuilder(1200).setFillEnabled(true).setDelay(0f).setScale(0.01f, 1f).build()
        // Uses the same rule as overLeftTY in init, so square or landscape gives 0.6 and portrait
        // gives 0.4.
        val overLeftTY = if (viewWidth == viewHeight || viewWidth >= viewHeight) {
            0.6f
        } else {
            0.4f
        }
        overlayLayer.enterAnimation = overlayEnterAn
        overlayLayer.enterAnimation.setAnchor(true, 0.82f, overLeftTY)
    }
}
