/*
 * Animates one supplied bitmap as a strip along the bottom edge of the frame, and plays the first
 * GIF frame list over it, anchored at the bottom-right corner. The constructor builds the
 * ActionFrame from the base class timing. init gives the ActionFrame the bitmap and a band sized
 * by screen shape, and initGif creates the GlFilter. drawWiget draws the strip and then the GIF on
 * each call. initGif has to come before drawWiget, onSizeChanged and onDestroy, because gifFilter
 * is lateinit and throws when read unset.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7

import android.graphics.Bitmap
import androidx.annotation.Keep
import app.ixtefen.StayAction
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class LoveSevenThemeThree @Keep constructor(
    duration: Int,
    style: Int, rotation: Int
) : ThemeAction2(duration, 1200, duration - 1200, 1200) {

    private val animator: ActionFrame
    private lateinit var gifFilter: GlFilter

    init {
        stayAction = StayAction(stayTime, true, 1f, 0.1f, 1.0f)
        isNoZaxis = true
        // totalTime and stayTime are read from the base class after the superclass constructor has
        // set them.
        animator = ActionFrame(totalTime, 1200, stayTime, 1200, true)
        animator.setZView(0f)
    }

    override fun drawWiget() {
        animator.drawFrame()
        gifFilter.draw()
    }

    override fun init(
        bitmap: Bitmap?, otherBitmap: Bitmap?, bitmaps: List<Bitmap>?,
        screenWidth: Int, screenHeight: Int
    ) {
        // After base init, bitmaps?.get(0) gives null for a null list but throws for an empty one.
        super.init(bitmap, otherBitmap, bitmaps, screenWidth, screenHeight)
        //画素材
        animator.init(bitmaps?.get(0), screenWidth, screenHeight)
        // The array holds four full-width x,y corners from y = -1 (the bottom in GL clip
        // coordinates) to the top value. That makes the band 20% of the height when square, 15% in
        // portrait and 25% in landscape.
        pos = if (screenWidth == screenHeight) {// 方形
            floatArrayOf(-1.0f, -0.6f, -1.0f, -1.0f, 1.0f, -0.6f, 1.0f, -1.0f)
        } else if (screenWidth < screenHeight) {//竖屏
            floatArrayOf(-1.0f, -0.7f, -1.0f, -1.0f, 1.0f, -0.7f, 1.0f, -1.0f)
        } else {
            floatArrayOf(-1.0f, -0.5f, -1.0f, -1.0f, 1.0f, -0.5f, 1.0f, -1.0f)
        }
        animator.setVertex(pos)
    }

    override fun initGif(gifs: List<List<Bitmap>>, screenWidth: Int, screenHeight: Int) {
        super.initGif(gifs, screenWidth, screenHeight)
        // gifs[0] throws when no frame list exists. onSizeChanged reuses these RIGHT_BOTTOM layout
        // arguments.
        gifFilter = GlFilter().apply {
            onCreate()
            setFrames(gifs[0])
            layout(screenWidth, screenHeight, ORIENTATION.RIGHT_BOTTOM, 0f, 1.0f)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator.onDestroy()
        gifFilter.onDestroy()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        super.onSizeChanged(width, height)
        // Re-lays out the GIF for the new size with the same anchor and values, so it stays at the
        // bottom-right corner.
        gifFilter.layout(width, height, ORIENTATION.RIGHT_BOTTOM, 0f, 1.0f)
    }
}
