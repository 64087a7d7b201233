/*
 * Draws a bar split into three equal rectangles across the full view height. The one at
 * currentIdex is filled with the darker paint and the others with the lighter one, and
 * setCurrentIndex stores the index and requests a redraw.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class MainFunIndicateView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {

    /**
     * Delegates with defStyleAttr 0; there is no single-argument constructor, so callers must pass
     * an AttributeSet, possibly null.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    val count = 3
    /**
     * Values outside 0 until count highlight no segment, so every rectangle is drawn in the
     * lighter paint.
     */
    var currentIdex = 0
    /**
     * Stays 0 until onSizeChanged runs, so any draw before layout produces zero-width rectangles.
     */
    var periodW = 0f
    lateinit var selectPaint:Paint
    lateinit var normalPaint:Paint

    init {
        selectPaint = Paint()
        selectPaint.color = Color.parseColor("#FF515155")
        selectPaint.isAntiAlias = true
        normalPaint = Paint()
        normalPaint.color = Color.parseColor("#C5C5CF")
        normalPaint.isAntiAlias = true
    }

    fun setCurrentIndex(index:Int){
        currentIdex = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until count) {
            canvas.drawRect(i * periodW, 0f, (i + 1) * periodW, height.toFloat(), if (currentIdex == i)selectPaint else normalPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This is float division after the conversion. For example, w=1000 gives 333.33 per
        // segment, so the segments span the full width.
        periodW = w.toFloat() / count
    }
}
