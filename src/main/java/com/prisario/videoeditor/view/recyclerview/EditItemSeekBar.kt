package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * One row of the editor timeline (EditItemSeekBarGroup): its markers (music, text or sticker
 * ranges) are drawn as rounded bars over a timeline of bitmapWidth pixels that stands for
 * totalTime ms. The row whose bitmapWidthProvider is set takes its own width as bitmapWidth; the
 * group hands that width to the other rows. Rows with a higher priority are drawn above.
 */
class EditItemSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** A time range shown on the row. */
    class Marker(var startTime: Long, var endTime: Long, var color: Int)

    var priority = 0
    var bitmapWidthProvider = false
    var bitmapWidth = 0
        set(value) {
            field = value
            invalidate()
        }
    var totalTime = 0L
        set(value) {
            field = value
            invalidate()
        }

    private val markers = ArrayList<Marker>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setMarkers(list: List<Marker>) {
        markers.clear()
        markers.addAll(list)
        invalidate()
    }

    fun getMarkers(): List<Marker> = markers

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (bitmapWidthProvider) {
            bitmapWidth = measuredWidth - paddingLeft - paddingRight
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (totalTime <= 0 || bitmapWidth <= 0) return
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val radius = (bottom - top) / 4f
        for (marker in markers) {
            val start = marker.startTime.coerceIn(0L, totalTime)
            val end = marker.endTime.coerceIn(start, totalTime)
            rect.set(
                paddingLeft + bitmapWidth * start / totalTime.toFloat(), top,
                paddingLeft + bitmapWidth * end / totalTime.toFloat(), bottom
            )
            paint.color = if (marker.color != 0) marker.color else Color.GRAY
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
    }
}
