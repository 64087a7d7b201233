/*
 * Draws a horizontal time slider whose track is cut into 100-unit segments, with a draggable
 * thumb, a progress line behind it and an optional snap dot at expectTime. timeToX and
 * positionToTime map between time and x, both mirrored for right-to-left layout and both relying
 * on stepWidth, which onSizeChanged and setRange recompute. Touch moves the thumb, snaps it to the
 * dot with a single vibration when close, and reports the time to an OnProgressListener.
 */
package com.prisario.videoeditor.view.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import app.ui.StyleableIds
import com.prisario.videoeditor.utils.DensityUtils
import photo.music.video.maker.slideshow.R
import kotlin.math.abs
import kotlin.math.min

class RangeDurationSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // ===================== 时间相关 =====================

    /** 当前时间 */
    var curTime: Int = 0
        set(value) {
            field = value
            // Assigning curTime moves the thumb at once, so setCurrentTime only has to clamp
            // before it assigns.
            thumbX = timeToX(value)
            invalidate()
        }

    private var minTime = 0
    private var maxTime = 100

    /** 外部期望时间 */
    var expectTime: Int = -1
        set(value) {
            field = value
            // A value outside the range becomes -1, which onDraw and the touch snapping treat as
            // having no snap point.
            expectX = computeExpectX()
            invalidate()
        }

    private var expectX = -1f

    // ===================== 尺寸 & 状态 =====================

    private var viewWidth  = 0
    private var viewHeight = 0
    private var lineColor  = 0
    private var progressColor = 0

    private val disabledColor = Color.parseColor("#A5A5A5")

    private var edgePadding = 0f
    private var indicateColor = 0
    private var thumbRadius = 0f

    // ===================== 画笔 =====================

    private lateinit var thumbPaint: Paint
    private lateinit var linePaint: Paint

    // ===================== 运行时数据 =====================

    private var thumbX = 0f
    private var centerY = 0

    private var trackLength = 0f
    private var strokeWidth = 0f
    private var centerIndicate = false
    private var segmentCount = 0

    private var stepWidth = 0f

    // ===================== 震动 =====================

    private var vibrator: Vibrator? = null
    private var vibrateThreshold = 0f
    private var vibrated = false

    // ===================== 回调 =====================

    private var progressListener: OnProgressListener? = null

    // ===================== 时间 ⇄ 位置映射 =====================

    private fun timeToX(time: Int): Float {
        // Integer division puts the time in a 100-unit bucket, and the thumb sits in the middle of
        // that bucket. With minTime 0, time 250 falls in segment 2, at 2.5 steps from the start
        // edge, which is the right edge in RTL and needs viewWidth from onMeasure.
        val segment = (time - minTime) / 100
        val offset = segment * stepWidth + stepWidth / 2
        return if (isRtl) viewWidth - edgePadding - offset
        else edgePadding + offset
    }

    private fun positionToTime(): Long {
        // This inverts timeToX without the bucketing or the half step. A thumb 2.5 steps from the
        // start with minTime 0 gives 250, and toLong truncates any fraction.
        val time = if (isRtl) {
            (viewWidth - edgePadding - thumbX) / stepWidth * 100 + minTime
        } else {
            (thumbX - edgePadding) / stepWidth * 100 + minTime
        }

        // Only the upper end is capped here; the lower end relies on onTouchEvent clamping thumbX
        // to the padded track.
        return if (time > maxTime) {
            maxTime.toLong()
        } else {
            time.toLong()
        }
    }

    // ===================== 初始化 =====================

    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attribute indices are 0 stroke width, 1 track color, 3 thumb color, 4 thumb radius, 5
        // progress color and 6 snap dot shown; any missing attribute falls back to the given
        // resource.
        context.obtainStyledAttributes(attrs, StyleableIds.ATTR_SET_154).apply {
            lineColor      = getColor(1, this@RangeDurationSeekBar.resources.getColor(R.color.text_color_alpha20))
            progressColor  = getColor(5, this@RangeDurationSeekBar.resources.getColor(R.color.tabIndicate_color))
            indicateColor  = getColor(3, this@RangeDurationSeekBar.resources.getColor(R.color.tabIndicate_color))
            thumbRadius    = getDimension(4, this@RangeDurationSeekBar.resources.getDimension(R.dimen.dp_6))
            centerIndicate = getBoolean(6, false)
            strokeWidth    = getDimension(0, DensityUtils.dp2px(context,2f).toFloat())
            recycle()
        }

        // Padding of two thumb radii keeps the thumb circle inside the view at both ends of the
        // track.
        edgePadding = thumbRadius * 2
        thumbX = edgePadding

        linePaint = Paint().apply {
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            strokeWidth = this@RangeDurationSeekBar.strokeWidth
        }

        thumbPaint = Paint().apply {
            isAntiAlias = true
            color = indicateColor
        }

        vibrator = context.getSystemService("vibrator") as? Vibrator
        // The snap distance is 1.5 thumb radii, capped at 20dp; a radius of 8 px gives 12 px when
        // 20dp is larger.
        vibrateThreshold = min(thumbRadius * 1.5f, DensityUtils.dp2px(context,20f).toFloat())
    }

    // ===================== 内部方法 =====================

    private fun computeExpectX(): Float {
        // maxTime itself is excluded, so an expected time equal to the range end shows no dot.
        return if (expectTime in minTime until maxTime) {
            timeToX(expectTime)
        } else {
            -1f
        }
    }

    private fun isExpectReached(): Boolean {
        // True once the thumb has passed the dot in the drawing direction, which switches the dot
        // from light grey to the progress color.
        return if (isRtl) thumbX < expectX else thumbX > expectX
    }

    private val isRtl get() = layoutDirection == LAYOUT_DIRECTION_RTL

    private fun getStartX() = if (isRtl) viewWidth - edgePadding else edgePadding

    /** 扩展边界，便于拖拽 */
    private fun isInsideTrack(x: Int, y: Int): Boolean {
        // A touch counts only strictly between the padded ends and within ten thumb radii above or
        // below the vertical center.
        return !(x <= edgePadding || x >= viewWidth - edgePadding)
                        && !(y <= viewHeight / 2 - thumbRadius * 10 || y >= viewHeight / 2 + thumbRadius * 10)
    }

    // ===================== 对外接口 =====================

    fun setRange(min: Int, max: Int) {
        minTime = min
        maxTime = max

        // There is one segment for each started 100 units, including the end; min 0 and max 1000
        // give 11.
        segmentCount = (maxTime + 100 - min) / 100
        // Before the first layout trackLength is still 0, so stepWidth stays 0 until onSizeChanged
        // recomputes it.
        stepWidth = trackLength / segmentCount
        thumbX = timeToX(curTime)
        expectX = computeExpectX()

        invalidate()
    }

    fun setCurrentTime(time: Int) {
        var t = time
        if (t < minTime) t = minTime
        if (t > maxTime) t = maxTime

        curTime = t
        thumbX = timeToX(t)
        invalidate()
    }

    fun setCenterIndicate(indiate: Boolean) {
        this.centerIndicate = indiate
        invalidate()
    }

    fun setIndicateColor(@ColorInt color: Int) {
        indicateColor = color
        thumbPaint.color = color
        invalidate()
    }

    fun setOnProgressListener(listener: OnProgressListener?) {
        this.progressListener = listener
    }

    // ===================== 测量 & 绘制 =====================

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        if (viewWidth > 0) {
            thumbX = timeToX(curTime)
            expectX = computeExpectX()
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerY = h / 2
        // This repeats setRange's geometry from the new width, so a range set before layout still
        // maps onto the real track.
        trackLength = w - edgePadding * 2
        segmentCount = (maxTime + 100 - minTime) / 100
        stepWidth = trackLength / segmentCount
        thumbX = timeToX(curTime)
        expectX = computeExpectX()
    }

    override fun onDraw(canvas: Canvas) {
        // ===== 底部轨道 =====
        linePaint.color = lineColor
        // One linePaint serves the track, the snap dot, the progress line and the disabled thumb,
        // so its color is set again before each draw.
        canvas.drawLine(
            edgePadding,
            viewHeight / 2f,
            viewWidth - edgePadding,
            viewHeight / 2f,
            linePaint
        )

        // ===== 吸附点提示 =====
        if (centerIndicate && expectX > 0 && isEnabled) {
            linePaint.color = if (isExpectReached()) progressColor else Color.LTGRAY
            canvas.drawCircle(
                expectX,
                viewHeight / 2f,
                thumbRadius / 2f + strokeWidth / 4f,
                linePaint
            )
        }

        // ===== 进度条 =====
        linePaint.color = progressColor
        if (isEnabled) {
            // The progress line runs from the start edge, the right one in RTL, to the thumb.
            canvas.drawLine(
                getStartX(),
                viewHeight / 2f,
                thumbX,
                viewHeight / 2f,
                linePaint
            )
        }

        // ===== Thumb =====
        if (isEnabled) {
            canvas.drawCircle(thumbX, centerY.toFloat(), thumbRadius, thumbPaint)
        } else {
            linePaint.color = disabledColor
            canvas.drawCircle(getStartX(), centerY.toFloat(), thumbRadius, linePaint)
        }
    }

    // ===================== 触摸 =====================

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        val x = event.x.toInt()
        val y = event.y.toInt()

        // The thumb follows the finger on every action and is clamped to the padded track, which
        // keeps positionToTime inside the range ends.
        thumbX = x.toFloat()
        if (thumbX <= edgePadding) {
            thumbX = edgePadding
        } else if (thumbX >= viewWidth - edgePadding) {
            thumbX = viewWidth - edgePadding
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press outside the touch area returns early, skipping the touch-start callback
                // and the redraw.
                if (!isInsideTrack(x, y)) return true
                vibrated = false
                progressListener?.onTouchStart()
            }

            MotionEvent.ACTION_UP -> {
                // 松手吸附
                if (centerIndicate && expectX > 0 && isEnabled && abs(thumbX - expectX) <= vibrateThreshold) {
                    thumbX = expectX
                }
                vibrated = false
                progressListener?.onTouchEnd(positionToTime())
            }

            MotionEvent.ACTION_MOVE -> {
                // 吸附震动
                if (centerIndicate && expectX > 0 && isEnabled) {
                    if (abs(thumbX - expectX) <= vibrateThreshold) {
                        thumbX = expectX
                        // The vibrated flag allows one 50 ms vibration each time the thumb enters
                        // the snap zone; leaving the zone resets it.
                        if (!vibrated) {
                            vibrated = true
                            vibrator?.vibrate(50)
                        }
                    } else {
                        vibrated = false
                    }
                }
                // The value reported is a time in the same units as minTime and maxTime, not a
                // fraction.
                progressListener?.onProgressChanged(positionToTime())
            }
        }

        invalidate()
        return true
    }

    // ===================== 回调接口 =====================

    interface OnProgressListener {
        fun onProgressChanged(progress: Long)
        fun onTouchStart()
        fun onTouchEnd(progress: Long)
    }
}
