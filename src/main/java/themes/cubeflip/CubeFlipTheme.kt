/*
 * Defines a 10.5 s theme of nine stages. applyStage pushes each target back by a depth that
 * depends on orientation. It then gives the target one 10500 ms move that scales from 1 to 1.1
 * about the cube center, with a 1050 ms flip. createStageActions chooses an action list from the
 * stage index modulo 9. Stage 0 gets blur, hold and zoom steps plus a filler for any extra time,
 * stage 1 gets two short steps, and every other stage gets one action spanning its whole duration.
 * width, height and fixedDuration come from BaseTheme.
 */
package themes.cubeflip

import app.theme.render.BaseTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.filter.getCubeCenter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurMoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.FlipMoveAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ZoomMoveAction
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

open class CubeFlipTheme : BaseTheme() {

    override fun createTiming(index: Int): BitmapEntity {
        // Uses the same 10500 ms that getDuration reports.
        return BitmapEntity(0,0, 10500, 0, 10500)
    }

    override fun getStageCount(): Int = 9

    override fun getDuration(): Int = 10500

    override fun applyStage(
        index: Int,
        target: ActionTarget2?
    ) {
        // Portrait frames, where width is below height, use depth 1.5; landscape and square frames
        // use 3.
        val depth: Float = if (width < height) 1.5f else 3f
        // target must not be null. The position and the cube center are read before translate
        // moves the target by the same depth.
        val worldPos = target!!.positionOf(AnimateInfo.ORIENTATION.BOTTOM, 0f, depth)
        val center: FloatArray = getCubeCenter(worldPos)
        target.translate(0F, 0F, depth)
        // This one action lasts the full 10500 ms theme duration, and its flip part lasts 1050 ms.
        target.addAction(
            MoveActionBuilder(10500).setCenter(center).scale(1F, 1.1f)
                .setFlip(
                    FlipMoveAction(
                        1050,
                        false,
                        true,
                        false,
                        false
                    )
                ).build(true)
        )
    }


    override fun createStageActions(
        index: Int,
        duration: Long
    ): ArrayList<Action> {
        // Stages repeat every nine indices, so index 10 gives 1 and gets the two-step list. A
        // negative index leaves a negative remainder and falls through to the default list.
        val l = index % 9
        if (l == 0) {
            val actionsl = ArrayList<Action>()
            // A 1000 ms blur step that scales from 1.4 down to 1 while shaking along the first
            // shake axis.
            actionsl.add(
                MoveActionBuilder(1000, width, height, true)
                    .setEffect(BlurMoveAction(false, true, false, false))
                    .setAxis(AnimateInfo.ROTATION.Z_ANXIS)
                    .scale(1.4F, 1F)
                    .shake(5F, 0F, false)
                    .build()
            )
            // A 500 ms step between the blur and the zoom, with reverse turned off.
            actionsl.add(
                MoveActionBuilder(500, width, height, true).setReverse(false).build()
            )
            // A 1000 ms zoom step that scales back up from 1 to 1.4 and shakes along the other
            // axis, with the last shake flag set.
            actionsl.add(
                MoveActionBuilder(1000, width, height, true)
                    .setEffect(ZoomMoveAction(false, true, false, false))
                    .setAxis(AnimateInfo.ROTATION.Z_ANXIS)
                    .scale(1f, 1.4f)
                    .shake(0F, 5F, true)
                    .build()
            )
            // The filler is added only when duration exceeds fixedDuration, and it takes the
            // difference. For example, a duration 1500 ms over fixedDuration appends a 1500 ms
            // action.
            if (duration > fixedDuration) actionsl.add(
                MoveActionBuilder(
                    (duration - fixedDuration).toInt(),
                    width,
                    height,
                    true
                ).build()
            )
            return actionsl
        }
        if (l == 1) {
            val actionsl = ArrayList<Action>()
            // The same blur step as stage 0, shortened to 200 ms.
            actionsl.add(
                MoveActionBuilder(200, width, height, true)
                    .setEffect(BlurMoveAction(false, true, false, false))
                    .setAxis(AnimateInfo.ROTATION.Z_ANXIS)
                    .scale(1.4F, 1F)
                    .shake(5F, 0F, false)
                    .build()
            )
            actionsl.add(
                MoveActionBuilder(
                    800,
                    width,
                    height,
                    true
                ).build()
            )
            return actionsl
        }
        // The whole duration goes into one action. toInt truncates a Long beyond the Int range.
        val actionsl = ArrayList<Action>()
        actionsl.add(
            MoveActionBuilder(
                duration.toInt(),
                width,
                height,
                true
            ).build()
        )
        return actionsl
    }

}
