/*
 * Defines a six-cell action theme on top of ThemeClipRenderer. Each cell plays a
 * MoveActionBuilder(1200) move-and-rotate, then a SpringAction stay, then a second
 * move-and-rotate. getActionList, getDurationTriples and getGridSize expose the cells, their
 * triples and their count, so the six-entry collections and the count of six must change together.
 * There is no blur pass and no per-cell action grid. Mipmap loading and widget sizing do nothing,
 * and subclasses can override them.
 */
package actiontheme

import android.graphics.Bitmap
import app.theme.particle.ThemeManager
import app.theme.render.ThemeClipRenderer
import app.ixtefen.SpringAction
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

/**
 * 六格动作主题：每格一组由移动旋转动作、停留动作和第二段移动旋转动作组成的序列。
 */
open class RotatingActionTheme : ThemeClipRenderer() {

    /**
     * Holds one triple per cell, all built from the same baseWidth, baseHeight and mipWidth. These
     * values are read once, when this property is initialized.
     */
    open var frameTriples = arrayOf(
        Triple(baseWidth,  baseHeight,  mipWidth),
        Triple(baseWidth,  baseHeight,  mipWidth),
        Triple(baseWidth,  baseHeight,  mipWidth),
        Triple(baseWidth,  baseHeight,  mipWidth),
        Triple(baseWidth,  baseHeight,  mipWidth),
        Triple(baseWidth,  baseHeight,  mipWidth),
    )
    /**
     * Empty by default and returned unchanged by getTriplesGridOf.
     */
    open var triplesGrid: Array<Array<Triple<Int, Int, Int>>> = emptyArray()

    /**
     * Built lazily on first access, so width, height, baseHeight and ThemeManager.zView are
     * captured at that moment. Sizes set after the first getActionList call do not reach these
     * actions. In every cell, the first move sets only its first two arguments and the second move
     * sets only its last two. Every Z_ANXIS rotation also gets setSize(width, height), and every
     * ROTATE_Z stay gets width and height.
     */
    open val actionSequence: List<Array<Action>> by lazy {
        // Has six entries, one per grid cell. Each rotation runs from 0 to 360, except the second
        // move of cells 2, 3, 4 and 5, which ends at 180, 180, 90 and 270.
        listOf(
            /* [0] */ arrayOf<Action>(
                MoveActionBuilder(1200).move(0f, -2.5f, 0f, 0f).rotate(
                    AnimateInfo.ROTATION.X_ANXIS_RE, 0f, 360f
                ).setZView(ThemeManager.zView).build(),
                SpringAction(baseHeight, AnimateInfo.STAY.SPRING_Y),
                MoveActionBuilder(1200).move(0f, 0f, -2.5f, 0f).rotate(
                    AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 360f
                ).setZView(ThemeManager.zView).build(),
            ),
            /* [1] */ arrayOf<Action>(
                MoveActionBuilder(1200).move(2f, 0f, 0f, 0f).rotate(
                    AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 360f
                ).setZView(ThemeManager.zView).build(),
                SpringAction(baseHeight, AnimateInfo.STAY.ROTATE_Z, width, height),
                MoveActionBuilder(1200).move(0f, 0f, -2f, 2f).rotate(
                    AnimateInfo.ROTATION.Z_ANXIS, 0f, 360f
                ).setZView(ThemeManager.zView).setSize(width, height).build(),
            ),
            /* [2] */ arrayOf<Action>(
                MoveActionBuilder(1200).move(2f, -2f, 0f, 0f).rotate(
                    AnimateInfo.ROTATION.X_ANXIS_RE, 0f, 360f
                ).setZView(ThemeManager.zView).build(),
                SpringAction(
                    baseHeight, AnimateInfo.STAY.ROTATE_X, ThemeManager.zView
                ),
                MoveActionBuilder(1200).move(0f, 0f, 0f, 2f).rotate(
                    AnimateInfo.ROTATION.X_ANXIS_RE, 0f, 180f
                ).setZView(ThemeManager.zView).build(),
            ),
            /* [3] */ arrayOf<Action>(
                MoveActionBuilder(1200).move(-2f, -2f, 0f, 0f).rotate(
                    AnimateInfo.ROTATION.Z_ANXIS, 0f, 360f
                ).setZView(ThemeManager.zView).setSize(width, height).build(),
                SpringAction(
                    baseHeight, AnimateInfo.STAY.SPRING_Y, ThemeManager.zView
                ),
                MoveActionBuilder(1200).move(0f, 0f, 2f, 2f).rotate(
                    AnimateInfo.ROTATION.Z_ANXIS, 0f, 180f
                ).setZView(ThemeManager.zView).setSize(width, height).build(),
            ),
            /* [4] */ arrayOf<Action>(
                MoveActionBuilder(1200).move(-2f, 2f, 0f, 0f).rotate(
                    AnimateInfo.ROTATION.Z_ANXIS, 0f, 360f
                ).setSize(width, height).setZView(ThemeManager.zView).build(),
                SpringAction(
                    baseHeight, AnimateInfo.STAY.ROTATE_Z, width, height, ThemeManager.zView
                ),
                MoveActionBuilder(1200).move(0f, 0f, 2f, 0f).rotate(
                    AnimateInfo.ROTATION.Y_ANXIS_RE, 0f, 90f
                ).setZView(ThemeManager.zView).build(),
            ),
            /* [5] */ arrayOf<Action>(
                MoveActionBuilder(1200).move(-2f, 0f, 0f, 0f).rotate(
                    AnimateInfo.ROTATION.Y_ANXIS, 0f, 360f
                ).setZView(ThemeManager.zView).build(),
                SpringAction(
                    baseHeight, AnimateInfo.STAY.ROTATE_Z, width, height, ThemeManager.zView
                ),
                MoveActionBuilder(1200).move(0f, 0f, 0f, 2f).rotate(
                    AnimateInfo.ROTATION.Z_ANXIS, 0f, 270f
                ).setZView(ThemeManager.zView).setSize(width, height).build(),
            ),
        )
    }

    /**
     * Always false. It is not an override, so only code using this type directly sees it.
     */
    fun isRepeating() = false

    /**
     * Returns the live array, so reassigning frameTriples changes what the next call returns.
     */
    override fun getDurationTriples() = frameTriples

    override fun getActionList() = actionSequence

    /**
     * Six, matching the six entries of frameTriples and actionSequence.
     */
    override fun getGridSize() = 6

    /** No blurred background behind the clip. */
    override fun hasBlurPass() = false

    /** No per-cell action grids; the cells move by actionSequence alone. */
    override fun getActionGrid(): List<Array<Array<Action>>> = emptyList()

    override fun getTriplesGridOf(): Array<Array<Triple<Int, Int, Int>>> = triplesGrid

    /**
     * Ignores the given bitmaps, so mipmapList is not filled here. getMipmapsOf returns whatever
     * mipmapList holds, which is empty unless it is assigned or overridden.
     */
    override fun loadMipmaps(mimaps: List<Bitmap?>) {}
    fun getMipmapsOf() = mipmapList

    open var mipmapList: List<Any> = emptyList()

    /**
     * Does nothing with the reported cell and bitmap size.
     */
    override fun onWidgetSized(
        row: Int,
        index: Int,
        widget: ActionFrame,
        bitmapWidth: Int, bitmapHeight: Int,
    ) {
    }
}
