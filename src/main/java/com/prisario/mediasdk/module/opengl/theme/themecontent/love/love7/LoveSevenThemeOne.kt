/*
 * Animates one supplied bitmap as a strip along the bottom edge, and plays the first GIF frame
 * list over it, anchored at the bottom. The last layout argument depends on screen shape. The
 * constructor builds the ActionFrame from base timing, init sets its bitmap and band, and initGif
 * creates the nullable GlFilter. drawWiget draws the strip and then, if present, the GIF.
 * onDestroy and onSizeChanged dereference gifFilter with !!, so they need initGif to have run
 * first.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.love.love7

import android.graphics.Bitmap
import androidx.annotation.Keep
import app.ixtefen.StayAction
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class LoveSevenThemeOne @Keep constructor(
    duration: Int,
    style: Int, rotation: Int
) : ThemeAction2(duration, 1200, duration - 1200, 1200) {

    private val animator: ActionFrame
    /**
     * Stays null until initGif. drawWiget then skips the GIF, but the !! calls in onDestroy and
     * onSizeChanged throw a NullPointerException.
     */
    private var gifFilter: GlFilter? = null

    init {
        stayAction = StayAction(stayTime, true, 1f, 0.1f, 1.0f)
        isNoZaxis = true
        // The superclass constructor has set totalTime and stayTime before this block reads them.
        animator = ActionFrame(totalTime, 1200, stayTime, 1200, true)
        animator.setZView(0f)
    }

    override fun drawWiget() {
        animator.drawFrame()
        gifFilter?.draw()
    }

    override fun init(
        bitmap: Bitmap?, otherBitmap: Bitmap?, bitmaps: List<Bitmap>?,
        screenWidth: Int, screenHeight: Int
    ) {
        // Base init runs first. A null bitmaps list passes null to the animator, while an empty
        // list throws.
        super.init(bitmap, otherBitmap, bitmaps, screenWidth, screenHeight)
        //画素材
        animator.init(bitmaps?.get(0), screenWidth, screenHeight)
        // Four x,y corners over the full width, from y = -1 (the bottom in GL clip coordinates) to
        // the top value. The band spans 15% of the height in portrait, 20% square and 25%
        // landscape.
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
        gifFilter = GlFilter().apply { onCreate() }
        gifFilter?.setFrames(gifs[0])
        // The last layout argument is chosen by shape. For example, 1080x1920 has width < height,
        // giving 1.2; 1920x1080 gives 2.4; and 1080x1080 falls through to 1.8.
        if(screenWidth < screenHeight) {
            gifFilter?.layout(screenWidth, screenHeight, ORIENTATION.BOTTOM, 0f, 1.2f)
        } else if(screenWidth > screenHeight) {
            gifFilter?.layout(screenWidth, screenHeight, ORIENTATION.BOTTOM, 0f, 2.4f)
        } else {
            gifFilter?.layout(screenWidth, screenHeight, ORIENTATION.BOTTOM, 0f, 1.8f)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator.onDestroy()
        gifFilter!!.onDestroy()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        super.onSizeChanged(width, height)
        // Repeats the initGif choice for the new size, so rotating from 1080x1920 to 1920x1080
        // switches the value from 1.2 to 2.4.
        if(width < height) {
            gifFilter!!.layout(width, height, ORIENTATION.BOTTOM, 0f, 1.2f)
        } else if(width > height) {
            gifFilter!!.layout(width, height, ORIENTATION.BOTTOM, 0f, 2.4f)
        } else {
            gifFilter!!.layout(width, height, ORIENTATION.BOTTOM, 0f, 1.8f)
        }
    }
}
