package com.prisario.mediasdk.module.opengl.theme.action

import android.graphics.Bitmap

/**
 * A theme clip made of widgets: one layer per row of [getWidgetsMeta], each row
 * {left, top, width, height[, scale]} as fractions of the view (top-left origin). The theme's
 * extra images go to the widgets in order; the clip image itself stays as the background.
 */
open class BaseAction : ThemeAction2 {

    /** Number of widgets that pad (cover) the clip image. */
    @JvmField
    protected var paddingCount = 0

    @JvmField
    protected var coverCount = 0

    /** Filled by [initWidget] while the superclass constructor runs, so it has no initializer. */
    protected lateinit var widgets: Array<ActionFrame?>

    constructor(duration: Int, width: Int, height: Int) : this(duration, width, height, true, true)

    /** hasEnter / hasExit: whether the clip has an enter and an out stage (1200 ms each). */
    constructor(duration: Int, width: Int, height: Int, hasEnter: Boolean, hasExit: Boolean) : this(
        duration, 0, if (hasEnter) ENTER_TIME else 0,
        maxOf(0, duration - (if (hasEnter) ENTER_TIME else 0) - (if (hasExit) OUT_TIME else 0)),
        if (hasExit) OUT_TIME else 0, hasEnter, hasExit
    ) {
        this.width = width
        this.height = height
    }

    /** Times in ms; the enter stage starts after delay. */
    constructor(duration: Int, delay: Int, fadeIn: Int, stay: Int, fadeOut: Int, hasEnter: Boolean, hasExit: Boolean) :
            super(duration, delay + (if (hasEnter) fadeIn else 0), stay, if (hasExit) fadeOut else 0)

    /** The widget rows; none by default. */
    protected open fun getWidgetsMeta(): Array<FloatArray> = emptyArray()

    /** The motion of the clip while it stays; none by default. */
    protected open fun initStayAction(): Action? = null

    /** Sets how many widgets pad the clip and how many cover it. */
    protected fun setCoverWidgetsCount(paddingCount: Int, coverCount: Int) {
        this.paddingCount = paddingCount
        this.coverCount = coverCount
    }

    override fun initWidget() {
        super.initWidget()
        val meta = getWidgetsMeta()
        widgets = Array(meta.size) {
            ActionFrame(duration, enterMs, stayTime, outMs, true).apply { setZView(0f) }
        }
        initStayAction()?.let { setStayAction(it) }
    }

    override fun init(bitmap: Bitmap?, next: Bitmap?, bitmaps: List<Bitmap>?, width: Int, height: Int) {
        super.init(bitmap, next, bitmaps, width, height)
        val meta = getWidgetsMeta()
        for (i in widgets.indices) {
            val widget = widgets[i] ?: continue
            val image = if (bitmaps != null && i < bitmaps.size) bitmaps[i] else bitmap
            widget.init(image, width, height)
            if (i < meta.size && meta[i].size >= 4) {
                val m = meta[i]
                val scale = if (m.size >= 5 && m[4] != 0f) m[4] else 1f
                val left = m[0] * 2f - 1f
                val top = 1f - m[1] * 2f
                val right = left + m[2] * 2f * scale
                val bottom = top - m[3] * 2f * scale
                widget.setVertex(floatArrayOf(left, top, left, bottom, right, top, right, bottom))
            }
        }
    }

    override fun drawWiget() {
        super.drawWiget()
        for (widget in widgets) widget?.drawFrame()
    }

    override fun onDestroy() {
        super.onDestroy()
        for (widget in widgets) widget?.onDestroy()
    }

    private companion object {
        const val ENTER_TIME = 1200
        const val OUT_TIME = 1200
    }
}
