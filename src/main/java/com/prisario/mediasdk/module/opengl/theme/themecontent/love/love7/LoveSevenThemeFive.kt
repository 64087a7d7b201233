/*
 * Animates one supplied bitmap as a strip along the bottom edge of the frame, and plays the first
 * GIF frame list over it, anchored at the bottom-right corner. The constructor builds the
 * ActionFrame from the base class timing. init gives the ActionFrame the bitmap and a band whose
 * height depends on the screen shape, and initGif creates the GlFilter. Each drawWiget call draws
 * the strip and then the GIF. initGif must run before drawWiget, onSizeChanged or onDestroy,
 * because reading the lateinit gifFilter any earlier throws.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7

import android.graphics.Bitmap
import androidx.annotation.Keep
import app.ixtefen.StayAction
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class LoveSevenThemeFive @Keep constructor(
    duration: Int,
    style: Int, rotation: Int
) : ThemeAction2(duration, 1200, duration - 1200, 1200) {

    private val animator: ActionFrame
    private lateinit var gifFilter: GlFilter

    init {
        stayAction = StayAction(stayTime, true, 2f, 0.1f, 1.0f)
        isNoZaxis = true
        // The superclass constructor has already run here, so the base class's totalTime and
        // stayTime are set when the ActionFrame copies them.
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
        // Base init runs first. bitmaps?.get(0) then passes null when the list is null, but throws
        // when the list is empty.
        super.init(bitmap, otherBitmap, bitmaps, screenWidth, screenHeight)
        //画素材
        animator.init(bitmaps?.get(0), screenWidth, screenHeight)
        // Four x,y corners span x from -1 to 1 and y from -1 up to the band top. In GL clip
        // coordinates, -1 is the bottom edge, so the band covers 0.4/2 = 20% of the height when
        // square, 15% in portrait and 25% in landscape.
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
        // gifs[0] throws on an empty outer list. The layout arguments set here are the ones
        // onSizeChanged repeats.
        gifFilter = GlFilter().apply {
            onCreate()
            setFrames(gifs[0])
            layout(screenWidth, screenHeight, ORIENTATION.RIGHT_BOTTOM, 0f, 0.5f)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator.onDestroy()
        gifFilter.onDestroy()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        super.onSizeChanged(width, height)
        // Re-applies the initGif layout for the new size, so the GIF stays anchored at the
        // bottom-right after a resize.
        gifFilter.layout(width, height, ORIENTATION.RIGHT_BOTTOM, 0f, 0.5f)
    }
}
