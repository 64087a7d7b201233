/*
 * Builds a five-layer slide transition. The widget and its main frame enter with a -2 first
 * translate value and LEFT orientation, and leave with BOTTOM orientation. Two fade frames animate
 * only alpha, and two side frames grow in from a 0.01 horizontal scale. The constructor fixes
 * every frame's timing and animations, and picks the side frames' entry centers from the two
 * bitmap widths. init then binds bitMaps[0] to [4] to the frames in that order and places each one
 * for the screen shape. It must run before drawWiget, and onDestroy releases the parent and then
 * each frame.
 */
package app.theme.effect6

import android.graphics.Bitmap
import app.ixtefen.StayAction
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

/**
 * The 1200, 2500 and 1200 passed to the parent match the 1200-ms enter and exit builders and the
 * 2500 StayAction below. The two width parameters are read only here, to choose the side frames'
 * entry centers.
 */
class SlideLeftWidget(width: Int, noZAxis: Boolean, firstBitMapWidth: Int, secondBitMapWidth: Int) :
    ThemeAction2(width, 1200, 2500, 1200) {

    /**
     * Bound to bitMaps[0] in init, where it also takes the parent's pos as its vertex array.
     */
    private val mainAction: ActionFrame
    /**
     * The two fade frames, bound to bitMaps[1] and [2], pass 0 where the other frames pass 2500,
     * and animate only alpha with fillAfter(true).
     */
    private val firstFadeAction: ActionFrame
    private val secondFadeAction: ActionFrame
    /**
     * The two side frames, bound to bitMaps[3] and [4], get only an enter animation: a scale from
     * 0.01 to 1 around a fixed center.
     */
    private val firstSideAction: ActionFrame
    private val secondSideAction: ActionFrame

    init {

        // 等待动画
        stayAction = StayAction(2500, true, 1f, 0.1f, 1f)
        // 进入和退出动画
        enterAnimation =
            MoveAnimation(MoveActionBuilder(1200).translate(-2f, .0f, .0f, .0f)
                .orientation(AnimateInfo.ORIENTATION.LEFT).scale(1f, 1f))
        outAnimation =
            MoveAnimation(MoveActionBuilder(1200).translate(.0f, .0f, .0f, -2f)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM))

        isNoZaxis = noZAxis
        // 主图
        mainAction = ActionFrame(width, 1200, 2500, 1200, true).apply {
            // Repeats the widget's entry translate and orientation but without its scale(1f, 1f)
            // call.
            enterAnimation =
                MoveAnimation(MoveActionBuilder(1200).translate(-2f, .0f, .0f, .0f)
                    .orientation(AnimateInfo.ORIENTATION.LEFT))
            outAnimation =
                MoveAnimation(MoveActionBuilder(1200).translate(.0f, .0f, .0f, -2f)
                    .orientation(AnimateInfo.ORIENTATION.BOTTOM))
            zView = 0f
        }
        // 第一张淡入淡出图
        firstFadeAction = ActionFrame(width, 1200, 0, 1200, true).apply {
            enterAnimation = MoveActionBuilder(1200).alpha(0f, 1f).fillAfter(true).build()
            zView = 0f
            outAnimation = MoveActionBuilder(1200).zOffset(0f).fillAfter(true).alpha(1f, 0f).build()
        }
        // 第二张淡入淡出图
        secondFadeAction = ActionFrame(width, 1200, 0, 1200, true).apply {
            enterAnimation = MoveActionBuilder(1200).alpha(0f, 1f).fillAfter(true).build()
            zView = 0f
            outAnimation = MoveActionBuilder(1200).zOffset(0f).fillAfter(true).alpha(1f, 0f).build()
        }
        // 第一张图在左侧缩放进入
        val xOffset = if (firstBitMapWidth != secondBitMapWidth && firstBitMapWidth < secondBitMapWidth) {
            -0.2f
        } else {
            -0.6f
        }
        // xOffset is -0.2 only when firstBitMapWidth is smaller. The != test excludes nothing
        // beyond what < already does. For example, widths 400 and 600 give -0.2, while 600 and
        // 400, or 500 and 500, give -0.6.
        firstSideAction = ActionFrame(width, 1200, 2500, 1200, true).apply {
            zView = 0f
            enterAnimation = MoveActionBuilder(1200).fillAfter(true).zOffset(.0f).scale(0.01f, 1f).build()
            // setCenter is applied to the built animation. Its -0.82 matches the fifth
            // adjustScaling argument that init passes for bitMaps[3].
            enterAnimation.setCenter(true, -0.82f, xOffset)
        }

        // 第二张图在右侧缩放进入
        val xOffsetSecond = when {
            // Equal widths give 0.2, a narrower first bitmap (400 against 600) gives 0.4, and a
            // wider one gives -0.2.
            firstBitMapWidth == secondBitMapWidth -> {
                0.2f
            }

            firstBitMapWidth < secondBitMapWidth -> {
                0.4f
            }

            else -> {
                -0.2f
            }
        }
        secondSideAction = ActionFrame(width, 1200, 2500, 1200, true).apply {
            zView = 0f
            enterAnimation = MoveActionBuilder(1200).fillAfter(true).zOffset(.0f).scale(0.01f, 1f).build()
            // 0.85 mirrors the fifth adjustScaling argument for bitMaps[4] in init.
            enterAnimation.setCenter(true, 0.85f, xOffsetSecond)
        }
    }

    /**
     * Draws in a fixed order: main frame, both fades, then both side frames. It relies on init
     * having bound a bitmap to each frame.
     */
    override fun drawWiget() {
        mainAction.drawFrame()
        firstFadeAction.drawFrame()
        secondFadeAction.drawFrame()
        firstSideAction.drawFrame()
        secondSideAction.drawFrame()
    }

    /**
     * bitMaps must hold at least five entries, indices 0 to 4; fewer throws
     * IndexOutOfBoundsException. Each frame is initialised with its bitmap before adjustScaling
     * gets that bitmap's width and height.
     */
    override fun init(
        inputBitMap: Bitmap?,
        outputBitMap: Bitmap?,
        bitMaps: MutableList<Bitmap>,
        screenWidth: Int,
        screenHeight: Int,
    ) {
        // Runs before any frame is set up, so the pos copied into mainAction below is read after
        // the parent's init.
        super.init(inputBitMap, outputBitMap, bitMaps, screenWidth, screenHeight)

        // 初始化
        mainAction.init(bitMaps[0], screenWidth, screenHeight)
        mainAction.vertex = pos

        // 第一张淡入淡出图参数
        val isSquare = screenWidth == screenHeight
        // A square screen gets 4.0 on both axes and any other shape gets 3.0. For example,
        // 1080x1080 gives 4.0 and 1080x1920 gives 3.0.
        val fadeScaleX = if (isSquare) 4.0f else 3.0f
        val fadeScaleY = if (isSquare) 4.0f else 3.0f
        // Square gives -0.8, portrait (width < height) gives -0.85, and landscape gives -0.78. The
        // result goes into the sixth adjustScaling argument.
        val fadeOffsetX = when {
            screenWidth == screenHeight -> {
                -0.8f
            }

            screenWidth < screenHeight -> {
                -0.85f
            }

            else -> {
                -0.78f
            }
        }

        // 初始化第一张淡入淡出图
        firstFadeAction.init(bitMaps[1], screenWidth, screenHeight)
        firstFadeAction.adjustScaling(
            screenWidth,
            screenHeight,
            bitMaps[1].width,
            bitMaps[1].height,
            0.8f, fadeOffsetX, fadeScaleX, fadeScaleY
        )

        // 第二张淡入淡出图参数
        val isSquareSecond = screenWidth == screenHeight
        // Same rule as the first fade, so both fade frames always get equal scales.
        val fadeScaleXSecond = if (isSquareSecond) 4.0f else 3.0f
        val fadeScaleYSecond = if (isSquareSecond) 4.0f else 3.0f
        // Same magnitudes as fadeOffsetX, but positive.
        val fadeOffsetXSecond = when {
            screenWidth == screenHeight -> {
                0.8f
            }

            screenWidth < screenHeight -> {
                0.85f
            }

            else -> {
                0.78f
            }
        }

        // 初始化第二张淡入淡出图
        secondFadeAction.init(bitMaps[2], screenWidth, screenHeight)
        // The fifth argument is -0.8 here, against 0.8 for the first fade.
        secondFadeAction.adjustScaling(
            screenWidth,
            screenHeight,
            bitMaps[2].width,
            bitMaps[2].height,
            -0.8f, fadeOffsetXSecond, fadeScaleXSecond, fadeScaleYSecond
        )

        // 第一张缩放图参数
        val xO = when {
            // xO is keyed on screen shape, not on the bitmap widths behind the constructor's
            // xOffset. Square and landscape give -0.6, and portrait gives -0.2.
            screenWidth == screenHeight -> {
                -0.6f
            }

            screenWidth < screenHeight -> {
                -0.2f
            }

            else -> {
                -0.6f
            }
        }
        // 初始化第一张缩放图
        firstSideAction.init(bitMaps[3], screenWidth, screenHeight)
        // The side frames scale by 10 on both axes, against 3 to 4 for the fades.
        firstSideAction.adjustScaling(
            screenWidth,
            screenHeight,
            bitMaps[3].width,
            bitMaps[3].height,
            -0.82f, xO, 10f, 10f
        )

        // 第二张缩放图参数
        val xOE = when {
            // Uses the same values as the constructor's second-side offset, but chosen by screen
            // shape: square 0.2, portrait 0.4, landscape -0.2.
            screenWidth == screenHeight -> {
                0.2f
            }

            screenWidth < screenHeight -> {
                0.4f
            }

            else -> {
                -0.2f
            }
        }
        // 初始化第二张缩放图
        secondSideAction.init(bitMaps[4], screenWidth, screenHeight)
        secondSideAction.adjustScaling(
            screenWidth,
            screenHeight,
            bitMaps[4].width,
            bitMaps[4].height,
            0.85f, xOE, 10f, 10f
        )
    }

    /**
     * The parent is released first, then the four secondary frames, and mainAction last.
     */
    override fun onDestroy() {
        super.onDestroy()
        firstFadeAction.onDestroy()
        secondFadeAction.onDestroy()
        firstSideAction.onDestroy()
        secondSideAction.onDestroy()
        mainAction.onDestroy()
    }
}
