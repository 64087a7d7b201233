/*
 * Sets up a two-second reveal in which nine bitmap widgets fade in and out over a particle layer.
 * setupParticles starts the particle player and adds two layers and seven grid widgets built from
 * the same bitmap. It then gives each widget target alpha actions, which relies on widgetTargets
 * lining up with the add order. buildAnimations returns a three-stage sequence, ease-out, hold,
 * ease-in, scaled from startTime. setWidgetTimeExample places each of the nine widget indexes.
 */
package app.particle8

import android.graphics.Bitmap
import app.theme.render.BaseTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig
import com.prisario.mediasdk.module.opengl.particle.ParticleType
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.MediaPlayAction
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseInEffect
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EaseOutEffect
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import com.prisario.mediasdk.module.playControl.VideoControl

class ParticleRevealAnimation: BaseTheme() {

    /**
     * These are parallel seven-entry tables indexed by gridIndex. flipMask picks whether a grid
     * widget's starting alpha comes from ySlots or xSlots.
     */
    private val flipMask = booleanArrayOf(true, true, false, true, false, false, true)
    private val xSlots = intArrayOf(5, 1, 8, 6, 7, 2, 3)
    private val ySlots = intArrayOf(5, 9, 2, 4, 3, 8, 7)
    /**
     * This turns a slot number into an entity value or duration, so slot 5 gives 500.
     */
    private val baseSize = 100
    /**
     * This turns a slot number into an alpha, so slot 8 gives 0.8.
     */
    private val scaleFactor = 0.1f

    override fun buildAnimations(widgetIndex: Int, startTime: Long): java.util.ArrayList<Any> {
        val animationList = java.util.ArrayList<Any>()
        // The stages split startTime 10/80/10, so 2000 gives 200, 1600 and 200. toInt truncates
        // each stage, so 2005 gives 200, 1604 and 200, one short of the total.
        val stageRatio = 0.1
        val stageDuration = (stageRatio * startTime).toInt()
        val holdDuration = (0.8 * startTime).toInt()

        // The entry stage applies EaseOutEffect(8) with scale arguments 0.75 and 1 and blur
        // arguments 5 and 0.
        animationList.add(
            MoveActionBuilder(
                stageDuration, viewWidth, viewHeight, true
            ).scaleEffect(EaseOutEffect(8))
                .blur(5f, 0f, true)
                .scale(0.75f, 1f)
                .build()
        )
        // The hold stage has no effects set.
        animationList.add(
            MoveActionBuilder(
                holdDuration, viewWidth, viewHeight, true
            ).build()
        )
        // The exit stage starts its scale at 1, where the entry ends, and uses blur arguments 0
        // and 5 with EaseInEffect(8).
        animationList.add(
            MoveActionBuilder(
                stageDuration, viewWidth, viewHeight, true
            ).scaleEffect(EaseInEffect(8))
                .blur(0f, 5f, false)
                .scale(1f, 1.5f)
                .build()
        )
        return animationList
    }

    /**
     * widgetMipmaps needs at least two bitmaps: index 1 feeds the particles and index 0 feeds
     * every widget.
     */
    override fun setupParticles(widgetMipmaps: List<Bitmap>): Boolean {
        val config = ParticleConfig()
            .setType(ParticleType.RANDOM)
            .setParticleBitmaps(listOf(widgetMipmaps[1]))
            .setCount(8)
            .setScale(0.3f)
            .setSpeed(0.03f)
        // Looping is turned off, and the player is started here before being registered as a media
        // action spanning BitmapEntity(0L, 10000L).
        val cursorControl: VideoControl = config.setLoop(false).createPlayer()
        cursorControl.onStart()
        mediaActions.add(MediaPlayAction.ofPlaylist(BitmapEntity(0L, 10000L), cursorControl))

        val videoBitmap = widgetMipmaps[0]

        val bottomLayer = BitmapEntity(1000, 0, 1000, 0L, 2000L)
        bottomLayer.setBitmap(videoBitmap)
        addWidget(bottomLayer)

        val outlineLayer = BitmapEntity(1000, 0, 1000, 0L, 2000L)
        outlineLayer.setBitmap(videoBitmap)
        addWidget(outlineLayer)

        // gridIndex 0 uses xSlots 5 and ySlots 5, giving 500, 1000 and 500 as its first three
        // entity arguments.
        for (gridIndex in 0 until 7) {
            val gridWidgetScaler = BitmapEntity(
                xSlots[gridIndex] * baseSize, 1000,
                ySlots[gridIndex] * baseSize, 0L, 2000L
            )
            gridWidgetScaler.setBitmap(videoBitmap)
            addWidget(gridWidgetScaler)
        }

        // The casts assume that index 0 is bottomLayer, index 1 is outlineLayer and indexes 2 to 8
        // are the grid widgets, in the order they were added.
        val bottomTarget = widgetTargets[0] as ActionTarget2
        val outlineTarget = widgetTargets[1] as ActionTarget2

        bottomTarget.setEnterAction(MoveActionBuilder(1000).alpha(0f, 1f))
        bottomTarget.setExitAction(MoveActionBuilder(1000).alpha(1f, 0f))

        // The alpha runs opposite to bottomTarget, so one layer's enter goes 0 to 1 while the
        // other's goes 1 to 0, both over 1000.
        outlineTarget.setEnterAction(MoveActionBuilder(1000).alpha(1f, 0f))
        outlineTarget.setExitAction(MoveActionBuilder(1000).alpha(0f, 1f))

        for (gridIndex in 0 until 7) {
            val widgetTarget = widgetTargets[gridIndex + 2] as ActionTarget2
            // In both branches the enter lasts xSlots times 100 and the exit ySlots times 100.
            // gridIndex 1 (x 1, y 9, flagged) enters over 100 from 0.9 and exits over 900 to 0.9.
            // gridIndex 2 (x 8, y 2, unflagged) enters over 800 from 0.8 and exits over 200 to
            // 0.8.
            if (flipMask[gridIndex]) {
                widgetTarget.setEnterAction(MoveActionBuilder(xSlots[gridIndex] * baseSize).alpha(ySlots[gridIndex] * scaleFactor, 1f))
                widgetTarget.setStayAction(MoveActionBuilder(1000).alpha(1f, 0f))
                widgetTarget.setExitAction(MoveActionBuilder(ySlots[gridIndex] * baseSize).alpha(0f, ySlots[gridIndex] * scaleFactor))
            } else {
                widgetTarget.setEnterAction(MoveActionBuilder(xSlots[gridIndex] * baseSize).alpha(xSlots[gridIndex] * scaleFactor, 1f))
                widgetTarget.setStayAction(MoveActionBuilder(1000).alpha(1f, 0f))
                widgetTarget.setExitAction(MoveActionBuilder(ySlots[gridIndex] * baseSize).alpha(0f, xSlots[gridIndex] * scaleFactor))
            }
        }
        return true
    }

    override fun setWidgetTimeExample(widgetIndex: Int, widgetTimeExample: ActionTarget2) {
        // This covers indexes 0 to 8, the nine widgets added in setupParticles. Any other index
        // leaves the target as it is.
        when (widgetIndex) {
            0 -> widgetTimeExample.setPlacement(ORIENTATION.TOP, 0.75f, 4f)
            1 -> widgetTimeExample.setPlacement(ORIENTATION.BOTTOM, -0.3f, 3f)
            2 -> widgetTimeExample.setPlacement(ORIENTATION.RIGHT, 0.5f, 4.5f)
            3 -> widgetTimeExample.setPlacement(ORIENTATION.BOTTOM, 0.6f, 6f)
            4 -> widgetTimeExample.setPlacement(ORIENTATION.RIGHT, -0.35f, 5f)
            5 -> widgetTimeExample.setPlacement(ORIENTATION.LEFT, 0.8f, 7f)
            6 -> widgetTimeExample.setPlacement(ORIENTATION.LEFT, 0.1f, 4.5f)
            7 -> widgetTimeExample.setPlacement(ORIENTATION.LEFT, -0.5f, 6f)
            8 -> widgetTimeExample.setPlacement(ORIENTATION.TOP, -0.5f, 5f)
        }
    }

    /**
     * This matches the 2000 end value passed to every widget's BitmapEntity.
     */
    override fun totalDuration(): Int {
        return 1000 * 2
    }

    override fun createWidgetConfig(widgetIndex: Int): BitmapEntity? = null

    override fun isRepeatable(): Boolean {
        return true
    }

    override fun isReversible(): Boolean {
        return true
    }

    override fun cycleLength(): Int {
        return 1
    }
}
