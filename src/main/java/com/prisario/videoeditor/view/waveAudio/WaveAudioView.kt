/*
 * Shows an audio waveform as vertical bars with two draggable trim handles and a playback cursor,
 * and reports their positions to a SeekListener as times within totalTime. Times and pixels are
 * tied together through totalTime and usableWidth: the time setters turn milliseconds into pixel
 * insets, and touch handling turns pixel offsets back into milliseconds. During a gesture, moves
 * build temporary drag offsets that onDraw already shows, and ACTION_UP folds them into the stored
 * insets. Samples arrive from a flow of float lists or from a file path emitted into parseFlow,
 * which startParseCollection parses off the main thread and shortens by averaging. Conversions
 * need a measured width, so ones made earlier are replayed from onSizeChanged or posted.
 */
package com.prisario.videoeditor.view.waveAudio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DurationUtils
import com.prisario.videoeditor.utils.Logger
import com.prisario.videoeditor.utils.SwitchState
import com.prisario.videoeditor.view.ViewBinder
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.LinkedList
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import app.util2.AdLogger
import app.util2.StringUtils
import waveform.WaveExtractor
import waveform.WaveForm

/**
 * Position math works in a left-to-right frame: in RTL layout onDraw mirrors the canvas and
 * onTouchEvent mirrors touch x, so handles, cursor and bars need no direction checks.
 */
class WaveAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Each entry becomes one bar whose height is the value times viewHeight; null entries are
     * skipped, and an empty list draws a flat placeholder line.
     */
    private var waveData: MutableList<Float?> = ArrayList(1000)
    /**
     * Absolute x of the two handles including any drag in progress, recomputed at the start of
     * every onDraw.
     */
    var leftX: Int = 0
    var rightX: Int = 0

    private lateinit var rectPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var indicatePaint: Paint
    private lateinit var whitePaint: Paint
    private lateinit var strokePaint: Paint
    private lateinit var dimPaint: Paint

    private lateinit var indicatorDrawable: Drawable
    private lateinit var leftHandleDrawable: Drawable
    private lateinit var rightHandleDrawable: Drawable
    private lateinit var indicatorRect: Rect

    private var viewWidth = 0
    private var viewHeight = 0
    private var handleWidth = 0
    /**
     * Width between the two side paddings; every time-to-pixel conversion scales against it, and
     * it stays 0 until onSizeChanged.
     */
    private var usableWidth = 0
    private var sidePadding = 0

    private var startTime = 0L
    private var endTime = 0L
    private var totalTime = 0L
    private var valueScale = 0f

    private var barSpacing = 0f
    /**
     * Committed handle insets in pixels: curLeftX is measured from the start of the usable area,
     * curRightX back from its end.
     */
    private var curLeftX = 0
    private var curRightX = 0

    // drag state
    private var draggingLeft = false
    private var draggingRight = false
    private var draggingCursor = false
    private var rtl = false
    private var playing = false

    private var downX = 0f
    private var downY = 0f
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Smallest distance in pixels allowed between the handles, set by updateValueScale.
     */
    private var minGap = 0f
    /**
     * Cursor position relative to sidePadding, so 0 is the start of the usable area.
     */
    private var cursorX = 0f
    /**
     * Distance dragged since ACTION_DOWN; onDraw shows it live and ACTION_UP adds it into curLeftX
     * or curRightX, then resets it to 0.
     */
    private var leftDragOffset = 0
    private var rightDragOffset = 0

    private var sampleRate = 44100
    private val sampleBits = 16
    private var channels = 2

    // waveparse flow
    val parseFlow = MutableSharedFlow<String?>(replay = 1)

    // 拖拽监听
    var mOnSeekToProgressListener: SeekListener? = null

    /**
     * Posted by scheduleRelayout, which removes any pending copy first, so several layout, inset
     * or visibility changes in a row end in one ViewBinder.bind call.
     */
    private val redrawTask = Runnable { notifyBoundsChanged() }

    init {
        initPaints(context, attrs, defStyleAttr)
    }

    /**
     * Keeps x inside both the padded area and the current handle range. With sidePadding 40,
     * viewWidth 1080, curLeftX 100, curRightX 200 and no drag, the range is 140..840, so x = 900
     * gives cursorX = 840 - 40 = 800.
     */
    private fun clampCursor(x: Float) {
        val leftEdge = sidePadding + curLeftX + leftDragOffset
        val rightEdge = viewWidth - sidePadding - curRightX + rightDragOffset
        val cursorPos = x.coerceIn(sidePadding.toFloat(), (viewWidth - sidePadding).toFloat())
            .coerceIn(leftEdge.toFloat(), rightEdge.toFloat())
        cursorX = cursorPos - sidePadding
    }

    /**
     * Sets minGap to the pixel width of 2000 ms of a track total ms long. With total 60000 the
     * quotient 0.0333 rounds up at two decimals to 0.04, so a usableWidth of 1000 gives 40 px; a
     * total of 0 leaves minGap unchanged.
     */
    private fun updateValueScale(total: Int) {
        val ms = BigDecimal(2000L)
        val dur = BigDecimal(total)
        if (dur != BigDecimal.ZERO) {
            minGap = ms.divide(dur, 2, RoundingMode.UP).toFloat()
            minGap *= usableWidth
        }
    }

    /**
     * Turns the position of whatever is being dragged into a time. Left handle: (1000 px wide,
     * curLeftX 300, offset 50, totalTime 60000) gives 0.35 and 21000 ms, a ratio below 0.02 snaps
     * to 0, and cursorX is moved onto the handle. Right handle: a ratio above 0.98 snaps to
     * totalTime. The flags are checked in order, so a later match overwrites an earlier one.
     */
    private fun currentSeekTime(): Long {
        var progress = 0L
        if (draggingLeft) {
            val ratio = DurationUtils.divide(curLeftX + leftDragOffset, usableWidth)
            if (ratio >= 0.02) {
                progress = (ratio * totalTime).toLong()
            }
            cursorX = (curLeftX + leftDragOffset).toFloat()
        }
        if (draggingRight) {
            // viewWidth minus both paddings equals usableWidth, so this is the right handle's
            // distance from the start of the usable area.
            progress = DurationUtils.divide(viewWidth - sidePadding * 2 - curRightX + rightDragOffset, usableWidth).let {
                if (it <= 0.98) (it * totalTime).toLong() else totalTime
            }
        }
        if (draggingCursor) {
            // Measured at the centre of the indicator, which cursorX already marks.
            progress = (DurationUtils.divide(cursorX, usableWidth.toFloat()) * totalTime).toLong()
        }
        return progress
    }

    /**
     * Hit-tests the press against the handle bounds set in the last onDraw, widened by 20 px per
     * side. The left handle is tested first, so it wins where the handles overlap, and the cursor
     * is chosen only when neither handle matches.
     */
    private fun checkTouchZone(x: Float, y: Float) {
        val leftBound = leftHandleDrawable.bounds
        val rightBound = rightHandleDrawable.bounds
        draggingLeft = x >= leftBound.left - 20 && x <= leftBound.right + 20
        if (!draggingLeft) {
            draggingRight = x >= rightBound.left - 20 && x <= rightBound.right + 20
            if (!draggingRight) {
                draggingCursor = x > sidePadding && x < viewWidth - sidePadding
            }
        }
    }

    /**
     * Called with the press position, so each offset is the total distance from ACTION_DOWN to
     * touchX, not a per-move step.
     */
    private fun handleDrag(motionY: Float): Boolean {
        if (draggingLeft) {
            leftDragOffset = (touchX - motionY).toInt()
            if (leftDragOffset > 0) {
                // A rightward left-handle drag is clamped so the space left between the handles is
                // not below minGap.
                if (usableWidth - curRightX - leftDragOffset - curLeftX < minGap) {
                    leftDragOffset = (usableWidth - curRightX - minGap - curLeftX).toInt()
                }
            } else if (leftDragOffset < 0 && -leftDragOffset > curLeftX) {
                // The edge check below then sees leftEdge left of the padding and zeroes the
                // offset, so the handle rests at the start.
                leftDragOffset = -curLeftX
                curLeftX = 0
            }
            mOnSeekToProgressListener?.onLeftHandleMoved(currentSeekTime())
        }
        if (draggingRight) {
            rightDragOffset = (touchX - motionY).toInt()
            // A negative offset moves the right handle left, toward the left handle, so the same
            // minGap clamp applies.
            if (rightDragOffset < 0) {
                if (usableWidth - curRightX + rightDragOffset - curLeftX <= minGap) {
                    rightDragOffset = -(usableWidth - curRightX - minGap - curLeftX).toInt()
                }
            } else if (rightDragOffset > 0 && rightDragOffset > curRightX) {
                rightDragOffset = curRightX
            }
            mOnSeekToProgressListener?.onRightHandleMoved(currentSeekTime())
            // Right-handle drags return here, before the edge checks and cursor handling below.
            return true
        }
        val leftEdge = sidePadding + curLeftX + leftDragOffset
        val rightEdge = viewWidth - sidePadding - curRightX + rightDragOffset
        // Drags that would push an edge into the padding fall back to the committed position.
        if (leftEdge < sidePadding) leftDragOffset = 0
        if (rightEdge > viewWidth - sidePadding) rightDragOffset = 0
        if (draggingCursor) {
            clampCursor(touchX)
            downY = touchY
            // For cursor drags, onCursorSettled is called before onSeekPreview on every move.
            mOnSeekToProgressListener?.onCursorSettled()
            mOnSeekToProgressListener?.onSeekPreview(currentSeekTime())
        }
        return true
    }

    /**
     * Bars are spaced barSpacing apart from the left padding and coloured by zone: dimPaint
     * outside the handles, whitePaint right of the cursor, indicatePaint from the left handle up
     * to the cursor. Both cursorX and barX are shifted by sidePadding before comparing.
     */
    private fun drawWave(canvas: Canvas) {
        for (idx in waveData.indices) {
            if (waveData[idx] == null) continue
            // Heights below 1 px are raised to 1 px so silent samples still show, and each bar is
            // centred vertically.
            val magnitude = max(1f, viewHeight * waveData[idx]!!)
            val barX = barSpacing * idx + sidePadding
            val top = (viewHeight - magnitude) / 2
            val bottom = top + magnitude
            if (barX < sidePadding || barX > viewWidth - sidePadding) continue
            when {
                barX < leftX || barX > rightX -> canvas.drawLine(barX, top, barX, bottom, dimPaint)
                barX > cursorX + sidePadding -> canvas.drawLine(barX, top, barX, bottom, whitePaint)
                else -> canvas.drawLine(barX, top, barX, bottom, indicatePaint)
            }
        }
        // With no data, 1001 one-pixel bars (i from 0 to 1000 inclusive) draw a flat line with the
        // same zone colours.
        if (waveData.isEmpty()) {
            for (i in 0..1000) {
                val x = sidePadding + barSpacing * i
                val top = (viewHeight - 1f) / 2
                val bottom = top + 1f
                if (x < sidePadding) {
                    continue
                } else if (x > viewWidth - sidePadding) {
                    continue
                }
                when {
                    x < leftX || x > rightX -> canvas.drawLine(x, top, x, bottom, dimPaint)
                    x > cursorX + sidePadding -> canvas.drawLine(x, top, x, bottom, whitePaint)
                    else -> canvas.drawLine(x, top, x, bottom, indicatePaint)
                }
            }
        }
    }

    private fun initPaints(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // All horizontal positions are inset by this 16 dp padding on both sides.
        sidePadding = DensityUtils.dp2px(context, 16f)
        indicatorDrawable = context.resources.getDrawable(R.mipmap.indicate).apply {
            setTint(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
        }

        // Both handles use the same drawable resource but separate instances, since each gets its
        // own bounds.
        leftHandleDrawable = context.resources.getDrawable(R.drawable.pv_music_select_slice)
        rightHandleDrawable = context.resources.getDrawable(R.drawable.pv_music_select_slice)
        indicatorRect = Rect()

        rectPaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.rect_color)
        }
        dimPaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.text_color_alpha20)
        }
        whitePaint = Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(resources, R.color.white_alpha_60, null)
        }
        textPaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.text_color_alpha1a)
        }
        indicatePaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.tabIndicate_color)
        }
        strokePaint = Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.tabIndicate_color)
            strokeWidth = DensityUtils.dp2px(context, 2.0f).toFloat()
            style = Paint.Style.STROKE
        }
    }

    fun setOnSizeReadyListener(listener: OnSizeReadyListener?) {
    }

    private fun scheduleRelayout() {
        removeCallbacks(redrawTask)
        post(redrawTask)
    }

    private fun notifyBoundsChanged() {
        ViewBinder.bind(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Stops scrolling parents from taking over the gesture, so horizontal and vertical drags
        // stay with this view.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val result = super.onApplyWindowInsets(insets)
        scheduleRelayout()
        return result
    }

    override fun onDetachedFromWindow() {
        // Drops a pending bind so ViewBinder.bind cannot run after the unbind below.
        removeCallbacks(redrawTask)
        ViewBinder.unbind(this)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn before the first measure, since all positions scale with the size.
        if (viewWidth == 0 || viewHeight == 0) return
        if (rtl) {
            canvas.save()
            // Mirrors around the view's centre; touch x is mirrored the same way in onTouchEvent,
            // so both stay consistent.
            canvas.scale(-1f, 1f, viewWidth.toFloat() / 2, viewHeight.toFloat() / 2)
        }
        // Live drag offsets are included here, so handles follow the finger before ACTION_UP
        // commits them.
        leftX = sidePadding + curLeftX + leftDragOffset
        rightX = viewWidth - sidePadding - curRightX + rightDragOffset
        drawWave(canvas)

        val halfHandle = handleWidth / 2
        // Handle bounds double as the hit areas that checkTouchZone reads on the next ACTION_DOWN.
        leftHandleDrawable.setBounds(leftX - halfHandle, 0, leftX + halfHandle, viewHeight)
        rightHandleDrawable.setBounds(rightX - halfHandle, 0, rightX + halfHandle, viewHeight)

        rectPaint.color = resources.getColor(R.color.bg_black_alpha_100)
        // The masks are drawn after the waveform, covering the trimmed-away parts.
        canvas.drawRect(sidePadding.toFloat(), 0f, leftX.toFloat(), viewHeight.toFloat(), rectPaint)
        canvas.drawRect(rightX.toFloat(), 0f, (viewWidth - sidePadding).toFloat(), viewHeight.toFloat(), rectPaint)
        leftHandleDrawable.draw(canvas)
        rightHandleDrawable.draw(canvas)

        // The cursor indicator is hidden while a handle is being dragged.
        if (!draggingLeft && !draggingRight) {
            val left = (sidePadding - indicatorDrawable.intrinsicWidth / 2 + cursorX).toInt()
            val right = (sidePadding + indicatorDrawable.intrinsicWidth / 2 + cursorX).toInt()
            indicatorDrawable.setBounds(left, 0, right, viewHeight)
            indicatorRect.set(left, 0, right, viewHeight)
            indicatorDrawable.draw(canvas)
        }
        if (rtl) {
            canvas.restore()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        scheduleRelayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // Scales the handle so its drawable keeps its aspect ratio at full view height; a 24 by 96
        // drawable in a 192 px view gives a handle 48 px wide.
        handleWidth = (viewHeight.toFloat() * leftHandleDrawable.intrinsicWidth / leftHandleDrawable.intrinsicHeight).roundToInt()
        rtl = layoutDirection == LAYOUT_DIRECTION_RTL
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        viewWidth = width
        viewHeight = height
        // usableWidth must be set before updateValueScale and setTimeRange, both of which scale by
        // it.
        usableWidth = width - sidePadding * 2
        // Here minGap is derived from the total time, as in setTimeRangeAndTotal.
        updateValueScale(totalTime.toInt())
        Logger.logDebug("onSizeChanged", "onSizeChanged:'+length")

        scheduleRelayout()
        // Replays the stored start and end times, which setTimeRange could not convert while
        // usableWidth was 0.
        setTimeRange(startTime, endTime)
        val widthFloat = usableWidth.toFloat()
        val denomInt = if (StringUtils.isEmpty(waveData)) 1000 else waveData.size
        val denomFloat = denomInt.toFloat()
        // Spreads the bars across the usable width; 500 samples in 1000 px give 2 px spacing, and
        // empty data is spaced as 1000 bars.
        barSpacing = widthFloat / denomFloat
        if (viewHeight != 0) valueScale = (32767 / viewHeight).toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                // Mirroring touch x in RTL matches the canvas mirror in onDraw.
                if (rtl) {
                    downX = viewWidth - downX
                }
                downY = event.y
                checkTouchZone(downX, downY)
                // A tap in the cursor zone jumps the cursor there straight away, before any move.
                if (draggingCursor && !draggingLeft && !draggingRight) {
                    clampCursor(downX)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                if (rtl) {
                    touchX = viewWidth - touchX
                }
                touchY = event.y
                if (!handleDrag(downX)) return true
            }
            MotionEvent.ACTION_UP -> {
                // The cursor seek is reported while draggingCursor is still true, so
                // currentSeekTime takes the cursor branch.
                if (draggingCursor) {
                    mOnSeekToProgressListener?.onSeekFinished(currentSeekTime())
                    draggingCursor = false
                }
                downX = touchX
                downY = touchY
                // Commits the drag into the stored inset; offsets and flags are cleared below for
                // the next gesture.
                if (draggingLeft) {
                    curLeftX += leftDragOffset
                    curLeftX = max(curLeftX, 0)
                    mOnSeekToProgressListener?.onHandleReleased(true)
                }
                if (draggingRight) {
                    curRightX -= rightDragOffset
                    if (curRightX > 0) {
                        // A positive inset is capped so the right handle cannot pass handleWidth,
                        // minGap and the padding from the start.
                        curRightX = min(curRightX, viewWidth - handleWidth - minGap.toInt() - sidePadding)
                    }
                    mOnSeekToProgressListener?.onHandleReleased(false)
                }
                leftDragOffset = 0
                rightDragOffset = 0
                draggingLeft = false
                draggingRight = false
            }
        }
        postInvalidate()
        return true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        scheduleRelayout()
    }

    /**
     * Takes only the first list the flow emits, then replaces the bars and recomputes their
     * spacing on the main thread.
     */
    fun collectInputFlow(scope: CoroutineScope, inBufFlow: Flow<ArrayList<Float>>) {
        scope.launch(Dispatchers.Main) {
            val buffer = inBufFlow.first()
            val list = buffer
            waveData.clear()
            waveData.addAll(list)
            val spacingDenominator = if (StringUtils.isEmpty(waveData)) 1000 else waveData.size
            barSpacing = (usableWidth.toFloat() / spacingDenominator.toFloat())
            invalidate()
            AdLogger.Instance.log()
        }
    }

    /**
     * Back to the empty placeholder, spaced as if there were 1000 bars.
     */
    fun reset() {
        cursorX = 0f
        playing = false
        waveData.clear()
        barSpacing = usableWidth.toFloat() / 1000f
        invalidate()
        AdLogger.Instance.log()
        AdLogger.Instance.log()
    }

    /**
     * Converts times to pixel insets: with totalTime 60000, start 15000, end 45000 and usableWidth
     * 1000, both insets become 250. Before the first size change only the times are stored.
     */
    fun setTimeRange(start: Long, end: Long) {
        startTime = start
        endTime = end
        if (usableWidth == 0) return
        curLeftX = (DurationUtils.divide(startTime, totalTime) * usableWidth).toInt()
        curRightX = (DurationUtils.divide(totalTime - endTime, totalTime) * usableWidth).toInt()
        postInvalidate()
    }

    /**
     * Moves only the left inset, keeping the right one and the stored start time as they are.
     */
    fun setCurLeftX(ms: Int) {
        curLeftX = (DurationUtils.divide(ms.toLong(), totalTime) * usableWidth).toInt()
        Logger.logDebug("setCurLeftX", "curLeftX==${curLeftX}, startTime==${ms}, length==${usableWidth}, totalTime==${totalTime}")
        invalidate()
    }

    fun setCurRightX(ms: Int) {
        curRightX = (DurationUtils.divide(totalTime - ms, totalTime) * usableWidth).toInt()
        Logger.logDebug("setCurRightX", "curRightX==${curRightX}, endtime==${ms}, length==${usableWidth}, totalTime==${totalTime}")
        invalidate()
    }

    fun setInputBuffer(inBuf: LinkedList<Float?>) {
        // Keeps the caller's list itself, so later clear and addAll calls here change that list
        // too.
        waveData = inBuf
    }

    fun setOnSeekToProgressListener(listener: SeekListener?) {
        mOnSeekToProgressListener = listener
    }

    fun getPlay(): Boolean = playing

    fun setPlay(play: Boolean) {
        playing = play
        invalidate()
    }

    fun setTotalTime(time: Long) {
        // Insets already computed from the old total stay as they are until setTimeRange or a size
        // change.
        totalTime = time
        invalidate()
    }

    fun setTimeRangeAndTotal(start: Long, end: Long, time: Long) {
        totalTime = time
        startTime = start
        endTime = end
        // An end of 0 stands for the full track length.
        if (end == 0L) {
            endTime = totalTime
        }
        // Also puts the cursor on the left handle and recomputes minGap for the new total.
        val applyRange = Runnable {
            AdLogger.Instance.log()
            curRightX = (DurationUtils.divide((time - endTime).toFloat(), time.toFloat()) * usableWidth).toInt()
            curLeftX = (DurationUtils.divide(start.toFloat(), time.toFloat()) * usableWidth).toInt()
            cursorX = curLeftX.toFloat()
            updateValueScale(time.toInt())
            invalidate()
        }
        // Without a width yet, the conversion is deferred with post to a later message on the
        // view's thread.
        if (usableWidth == 0) {
            post(applyRange)
        } else {
            applyRange.run()
        }
    }

    fun updateCursorProgress(timeMs: Int) {
        if (totalTime == 0L) return
        // Playback updates are ignored while the user drags the cursor, so they do not fight the
        // finger.
        if (!draggingCursor) {
            cursorX = DurationUtils.divide(timeMs.toLong(), totalTime) * usableWidth
        }
        invalidate()
    }

    interface OnSizeReadyListener

    fun bindWaveformPath(lifecycleOwner: LifecycleOwner, path: String?) {
        emitWavePath(lifecycleOwner.lifecycleScope, path)
    }

    /**
     * With replay 1, a collector started later still receives the latest path.
     */
    fun emitWavePath(scope: CoroutineScope, path: String?) {
        scope.launch {
            parseFlow.emit(path)
        }
    }

    /**
     * collectLatest cancels a parse still running when a newer path arrives, so only the latest
     * path reaches the bars.
     */
    fun startParseCollection(scope: CoroutineScope) {
        scope.launch(Dispatchers.Main) {
            parseFlow.collectLatest { path ->
                val tempBuffer: List<Float> = withContext(Dispatchers.Default) {
                    val resultList = ArrayList<Float>(1000)
                    // A null path produces an empty list, which draws the flat placeholder.
                    if (path == null) return@withContext emptyList()
                    val duration = totalTime
                    AdLogger.Instance.log()
                    AdLogger.Instance.log()
                    AdLogger.Instance.log()
                    // On cancellation the switch is set, so checkCancelled, passed to
                    // WaveFile.read as its callback, throws and ends the read; the exception is
                    // then rethrown.
                    val cancelSwitch = SwitchState()
                    val waveEntity = try {
                        async { WaveFile.read(path) { checkCancelled(cancelSwitch) } }.await()
                    } catch (e: CancellationException) {
                        cancelSwitch.setEnabled(true)
                        throw e
                    } ?: return@withContext emptyList()

                    val sr = WaveExtractor.extract(waveEntity)
                    if (sr == null || sr.isEmpty()) return@withContext emptyList()
                    val waveData = WaveForm(waveEntity, sr)
                    if (StringUtils.isArrayEmpty(waveData.amplitudes)) return@withContext emptyList()
                    val samples = waveData.amplitudes
                    when {
                        // Arrays shorter than 2000 samples are kept as they are.
                        samples.size < 1000 || samples.size / 1000 == 1 -> {
                            for (raw in samples) {
                                resultList.add(raw)
                            }
                        }
                        else -> {
                            // Otherwise samples are averaged in batches of size / 1000; 5500
                            // samples give batches of 5 and 1100 bars, 2500 give batches of 2 and
                            // 1250 bars.
                            val batchSize = samples.size / 1000
                            AdLogger.Instance.log()
                            var idx = 0
                            while (idx < samples.size) {
                                var batchSum = 0f
                                for (j in 0 until batchSize) {
                                    if (idx + j >= samples.size) {
                                        AdLogger.Instance.log()
                                        continue
                                    }
                                    batchSum += samples[idx + j]
                                }
                                resultList.add(batchSum / batchSize)
                                idx += batchSize
                            }
                            if (resultList.size >= 2000) {
                                val ratio = resultList.size.toFloat() / 1000f
                                val reduced = ArrayList<Float>(1000)
                                var start = 0f
                                for (k in 0 until 1000) {
                                    val end = (start + ratio).toInt()
                                    var maxItem = 0f
                                    for (p in start.toInt() until end) {
                                        if (p >= resultList.size) break
                                        maxItem = max(maxItem, resultList[p])
                                    }
                                    reduced.add(maxItem)
                                    start = ratio
                                }
                                resultList.clear()
                                resultList.addAll(reduced)
                            }
                        }
                    }
                    return@withContext resultList
                }
                // Back on the main thread, the bars are replaced and respaced for the new count.
                waveData.clear()
                waveData.addAll(tempBuffer)
                val denom = if (StringUtils.isEmpty(waveData)) 1000 else waveData.size
                barSpacing = usableWidth.toFloat() / denom.toFloat()
                invalidate()
                AdLogger.Instance.log()
            }
        }
    }

    companion object {
        /**
         * Returns false while the switch is off and throws CancellationException once it is on.
         */
        private fun checkCancelled(cancelSwitch: SwitchState) =
            if (cancelSwitch.isEnabled()) {
                AdLogger.Instance.log()
                throw CancellationException()
            } else {
                false
            }
    }

    /**
     * A handle drag calls onLeftHandleMoved or onRightHandleMoved on every move and
     * onHandleReleased on release; a cursor drag calls onCursorSettled and onSeekPreview on every
     * move and onSeekFinished on release. Times are in the same unit as totalTime.
     */
    interface SeekListener {
        fun onHandleReleased(isLeft: Boolean)

        fun onLeftHandleMoved(time: Long)

        fun onRightHandleMoved(time: Long)

        fun onSeekPreview(time: Long)

        fun onSeekFinished(time: Long)

        fun onCursorSettled()
    }
}
