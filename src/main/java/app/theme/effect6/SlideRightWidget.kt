/*
 * Builds the rightward variant of the five-layer transition. The widget and its main frame enter
 * with a +2 first translate value and RIGHT orientation, and leave with BOTTOM orientation using a
 * positive fourth value. One frame fades on alpha, and a second small frame slides in after a
 * 500-ms delay and then fades out. Two side frames grow from a 0.01 horizontal scale. init binds
 * bitMaps[0] to [4] in order, sizes each for the screen shape, and must run before drawWiget;
 * onDestroy releases the parent and then each frame.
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
 * Only the second side frame's entry center depends on the two bitmap widths; the first side frame
 * uses fixed values.
 */
class SlideRightWidget(width: Int, noZAxis: Boolean, firstBitMapWidth: Int, secondBitMapWidth: Int) :
    ThemeAction2(width, 1200, 2500, 1200) {

    /**
     * Bound to bitMaps[0] in init, where it also takes the parent's pos as its vertex array.
     */
    private val mainAction: ActionFrame
    private val firstFadeAction: ActionFrame
    private val secondFadeAction: ActionFrame
    private val firstSideAction: ActionFrame
    private val secondSideAction: ActionFrame

    init {

        // 等待动画
        stayAction = StayAction(2500, true, 1f, 0.1f, 1f)
        // 进入和退出动画 向右切换
        enterAnimation =
            MoveAnimation(MoveActionBuilder(1200).translate(2f, .0f, .0f, .0f)
                .orientation(AnimateInfo.ORIENTATION.RIGHT))
        outAnimation =
            MoveAnimation(MoveActionBuilder(1200).translate(.0f, .0f, .0f, 2f)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM))

        isNoZaxis = noZAxis
        // 主图
        mainAction = ActionFrame(width, 1200, 2500, 1200, true).apply {
            enterAnimation =
                MoveAnimation(MoveActionBuilder(1200).translate(2f, .0f, .0f, .0f)
                    .orientation(AnimateInfo.ORIENTATION.RIGHT))
            outAnimation =
                MoveAnimation(MoveActionBuilder(1200).translate(.0f, .0f, .0f, 2f)
                    .orientation(AnimateInfo.ORIENTATION.BOTTOM))
            zView = 0f
        }
        // 第一张淡入淡出图
        firstFadeAction = ActionFrame(width, 1200, 0, 1200, true).apply {
            enterAnimation = MoveActionBuilder(1200).alpha(0f, 1f).fillAfter(true).build()
            zView = 0f
            outAnimation = MoveActionBuilder(1200).zOffset(0f).fillAfter(true).alpha(1f, 0f).build()
        }
        // 第二张图延迟平移进入,之后淡出
        secondFadeAction = ActionFrame(width - 1200, 1700, 0, 1200, true).apply {
            // Its frame gets 1700 in the enter slot (the 1200-ms move plus the 500-ms delay) and
            // width - 1200 as its first argument, where the other frames pass width.
            enterAnimation = MoveActionBuilder(1200).translate(1f, .0f, .0f, .0f).delay(500).fillAfter(true).build()
            zView = 0f
            outAnimation = MoveActionBuilder(1200).zOffset(0f).fillAfter(true).alpha(1f, 0f).build()
        }
        // 第一张缩放进入的图
        firstSideAction = ActionFrame(width, 1200, 2500, 1200, true).apply {
            zView = 0f
            enterAnimation = MoveActionBuilder(1200).fillAfter(true).zOffset(.0f).scale(0.01f, 1f).build()
            // 0.82 and -0.8 match the fifth and sixth adjustScaling arguments for bitMaps[3] in
            // init.
            enterAnimation.setCenter(true, 0.82f, -0.8f)
        }
        // 第二张缩放进入的图
        val xOffset = when {
            // Widths 500 and 500 give 0.2, 400 and 600 give 0.0, and 600 and 400 give -0.2.
            firstBitMapWidth == secondBitMapWidth -> {
                0.2f
            }

            firstBitMapWidth < secondBitMapWidth -> {
                0.0f
            }

            else -> {
                -0.2f
            }
        }
        secondSideAction = ActionFrame(width, 1200, 2500, 1200, true).apply {
            zView = 0f
            enterAnimation = MoveActionBuilder(1200).fillAfter(true).zOffset(.0f).scale(0.01f, 1f).build()
            // -0.85 mirrors the fifth adjustScaling argument for bitMaps[4].
            enterAnimation.setCenter(true, -0.85f, xOffset)
        }
    }

    /**
     * Draws in a fixed order: main frame, both fades, then both side frames. It relies on init
     * having bound each frame's bitmap.
     */
    override fun drawWiget() {
        mainAction.drawFrame()
        firstFadeAction.drawFrame()
        secondFadeAction.drawFrame()
        firstSideAction.drawFrame()
        secondSideAction.drawFrame()
    }

    /**
     * bitMaps must hold at least five entries, indices 0 to 4, or IndexOutOfBoundsException is
     * thrown. Each frame is initialised with its bitmap, then scaled to that bitmap's size.
     */
    override fun init(
        inputBitMap: Bitmap?,
        outputBitMap: Bitmap?,
        bitMaps: MutableList<Bitmap>,
        screenWidth: Int,
        screenHeight: Int,
    ) {
        // Runs first, so the pos copied into mainAction is read after the parent's init.
        super.init(inputBitMap, outputBitMap, bitMaps, screenWidth, screenHeight)

        // 初始化
        mainAction.init(bitMaps[0], screenWidth, screenHeight)
        mainAction.vertex = pos

        // 第一张淡入淡出图参数
        val isSquare = screenWidth == screenHeight
        // A square screen gets 4.0 and any other shape 3.0. For example, 1080x1920 gives 3.0.
        val fadeScaleX = if (isSquare) 4.0f else 3.0f
        val fadeScaleY = if (isSquare) 4.0f else 3.0f
        // Square gives -0.8, portrait -0.85, and landscape -0.78. The result is passed as the
        // sixth adjustScaling argument.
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
            -0.8f, fadeOffsetX, fadeScaleX, fadeScaleY
        )

        // 第二张图参数
        val isSquareSecond = screenWidth == screenHeight || screenWidth >= screenHeight
        // isSquareSecond is true for square and landscape alike, so only portrait drops to 3.0.
        // For example, 1920x1080 gives 4.0 and 1080x1920 gives 3.0.
        val fadeScaleXSecond = if (isSquareSecond) 4.0f else 3.0f
        val fadeScaleYSecond = if (isSquareSecond) 4.0f else 3.0f
        // Here shape-dependent values fill both the fifth and sixth adjustScaling arguments:
        // square gives 0.73, portrait 0.66, and landscape 0.85.
        val fadeOffsetXSecond = when {
            screenWidth == screenHeight -> {
                0.73f
            }

            screenWidth < screenHeight -> {
                0.66f
            }

            else -> {
                0.85f
            }
        }
        // Square gives 0.75, portrait 0.72, and landscape 0.7.
        val fadeOffsetYSecond = when {
            screenWidth == screenHeight -> {
                0.75f
            }

            screenWidth < screenHeight -> {
                0.72f
            }

            else -> {
                0.7f
            }
        }

        // 初始化第二张图
        secondFadeAction.init(bitMaps[2], screenWidth, screenHeight)
        secondFadeAction.adjustScaling(
            screenWidth,
            screenHeight,
            bitMaps[2].width,
            bitMaps[2].height,
            fadeOffsetXSecond,
            fadeOffsetYSecond,
            fadeScaleXSecond,
            fadeScaleYSecond
        )

        // 初始化第一张缩放图
        firstSideAction.init(bitMaps[3], screenWidth, screenHeight)
        // This placement is fixed for every screen shape and matches the constructor's setCenter
        // values.
        firstSideAction.adjustScaling(
            screenWidth,
            screenHeight,
            bitMaps[3].width,
            bitMaps[3].height,
            0.82f, -0.8f, 10f, 10f
        )


        // Uses the same table as the constructor's xOffset, but keyed on screen shape: square 0.2,
        // portrait 0.0, landscape -0.2.
        val xOE = when {
            screenWidth == screenHeight -> {
                0.2f
            }

            screenWidth < screenHeight -> {
                0.0f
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
            -0.85f, xOE, 10f, 10f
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
