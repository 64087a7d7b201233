/*
 * A scrolling timeline strip with a fixed playhead line in the centre, an "original sound" toggle
 * icon that scrolls with the content, coloured outline rectangles taken from a map, and start and
 * end time labels. onTouchEvent records the press point and tap state, then hands the event to a
 * GestureDetector that uses this view as its listener. onScroll adds finger movement to
 * scrollOffset, and onFling starts an OverScroller fling. onDraw adds scrollOffset to
 * scroller.currX, clamps the sum into minScroll..0 as currentX, and derives startTime from how far
 * currentX has travelled toward minScroll, scaled by totalTime. Sizes set in onMeasure feed
 * onSizeChanged and every draw.
 */
package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.OverScroller
import androidx.core.view.ViewCompat
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.videoeditor.draft.DraftRepository
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DurationUtils as MathUtils
import com.prisario.videoeditor.utils.TimeFormatter
import app.util2.AdLogger
import app.ui.StyleableIds
import photo.music.video.maker.slideshow.R
import app.dimen.dp
import rm.STICKY_LINE_ROW_HEIGHT
import kotlin.math.abs
import kotlin.math.min

/**
 * Implements OnGestureListener so that it can pass itself to gestureDetector. The JvmOverloads
 * constructor provides the two-argument form that layout inflation calls.
 */
class EditPreviewViewSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), GestureDetector.OnGestureListener {


    companion object {
    }

    fun setMOnSeekToProgressListener(callback: OnSeekToProgressListener?) {
    }

    fun getMOnSeekToProgressListener(): OnSeekToProgressListener? {
        return null
    }

    fun setOnSeekToProgressListener(listener: OnSeekToProgressListener?) {
    }

    fun setAddRecInfoListener(listener: AddRecInfoListener?) {
    }

    private var viewWidth = 0
    private var contentHeight = 0
    /**
     * viewHeight is the full measured height; contentHeight is 80% of it and bounds the drawn
     * strip and the touch band.
     */
    private var viewHeight = 0
    private var halfWidth = 0
    private var entries: List<Any>? = null
    /**
     * Centres the header plus the text margin inside contentHeight. For example, contentHeight
     * 400, headerHeight 150 and textMargin 48 give (400 - 150 - 48) / 2 = 101.
     */
    private var topMargin = 0
    private var contentWidth = 0
    private var primaryPaint: Paint? = null
    private var textPaint: Paint? = null
    private var highlightPaint: Paint? = null
    private var linePaint: Paint? = null

    /**
     * onDraw recomputes startTime on every frame from currentX; setTotalTime sets endTime to the
     * whole duration.
     */
    private var startTime = 0L
    private var endTime = 0L

    private var totalTime = 0L
    private var boundsRect: Rect? = null
    /**
     * Caches the last startTime so the label string is reformatted only when the value changes
     * between frames.
     */
    private var lastStartTime = 0L
    private var startTimeText = ""
    private var endTimeText = ""
    private val gestureDetector = GestureDetector(context, this)
    private val twentyDp = DensityUtils.dp2px(context, 20f)
    private var downRawX = 0f
    private var downY = 0f

    /**
     * Accumulated finger displacement; negative values move content left. It is not clamped here,
     * and onDraw clamps its sum with scroller.currX.
     */
    private var scrollOffset = 0f
    /**
     * Clamped horizontal translation applied to the icon and the highlight rectangles; onDraw
     * keeps it between minScroll and 0.
     */
    private var currentX = 0f
    /**
     * onDraw uses this as the lower clamp of currentX and as the full-range denominator when
     * deriving startTime; flingScroll uses it as the minimum fling x.
     */
    private var minScroll = 0f

    var selectEntityDuration = ""

    /**
     * Playhead x, half the view width; onMeasure, onSizeChanged and onDraw each recompute it.
     */
    private var centerX = 0
    private var savedCenterX = 0
    private var iconSize = 0

    private var cutLeft: Drawable? = null
        private set
    private var cutRight: Drawable? = null
        private set
    private var cutLeftDisable: Drawable? = null
    private var cutRightDisable: Drawable? = null

    private var pressed = false
    private var moved = false
    private var tmpRect: Rect? = null
    private var touchRect: Rect? = null
    var mode = 1
    private var dstRect: Rect? = null
    private var headerHeight = 0
    private val fourDp = DensityUtils.dp2px(context, 4f)
    private var textMargin = 0
    private var transitionSelect: Drawable? = null
    private var transitionSelected: Drawable? = null
    private val twentyFourDp = DensityUtils.dp2px(context, 24f)
    private var removeSoundIcon: Drawable? = null
    private var currentSelect = -1
    val _16_dp = 16f.dp().toFloat()
    val LINE_COLOR = 1f.dp()

    /**
     * Maps an ARGB colour to rectangles in content coordinates; onDraw shifts them horizontally by
     * currentX.
     */
    private var map: MutableMap<Int, List<Rect>>? = null

    var disableTouch = false
    private var scroller: OverScroller? = null

    /**
     * When true, onDraw takes currentX from targetX instead of scrollOffset; each ACTION_DOWN
     * clears it.
     */
    private var fromFling = false
    private var targetX = 0f
    private var touchingLeftHandle = false
    private var touchingRightHandle = false
    private var resetPending = false
    private var lastTouchTime = 0L
    private var dragging = false
    private var isFastScroll = false

    val removeSoundText: String = context.getString(R.string.original_sound)

    /**
     * Lazy, so it reads headerHeight only on first use, after initPaints has loaded it from
     * attributes; it scales headerHeight by 200 / STICKY_LINE_ROW_HEIGHT.
     */
    private val THUMB_MIN: Float by lazy { headerHeight * 200f / STICKY_LINE_ROW_HEIGHT }

    /**
     * Each colour is resolved from resources on first access and then reused.
     */
    val colorSticker: Int by lazy { getStickerColor(context) }
    val colorSubtitle: Int by lazy { getSubtitleColor(context) }
    val colorMusic: Int by lazy { getMusicColor(context) }
    val colorDoodle: Int by lazy { getDoodleColor(context) }

    /**
     * Clip rectangle for onDraw, which overwrites its bounds to the whole view on every frame.
     */
    private var rect = Rect()

    private var canHorizontalToRightDrag = true

    private val addRecInfos = mutableListOf<Any>()

    private val scrollRecords = mutableListOf<Any>()

    /**
     * Declared above the init block, so it already holds its value when initPaints copies it into
     * primaryPaint and linePaint.
     */
    private val strokeWidth = DensityUtils.dp2px(context, 2f)

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. Properties declared
     * below this point, such as hostContext, are still unset while initPaints runs.
     */
    init {
        initPaints(attrs, defStyleAttr)
    }

    private val hostContext: Context = context

    fun setCanHorizonalToRightDrag(enable: Boolean) {
        canHorizontalToRightDrag = enable
    }

    interface AddRecInfoListener {
    }

    interface OnSeekToProgressListener {
    }

    fun setScrollToRecListener(listener: ScrollToRecListener?) {
    }

    interface ScrollToRecListener {
    }

    abstract class SelectEntity {
    }

    fun setSelectEntity(listener: SelectEntity?) {

    }

    fun getSelectEntity(): SelectEntity? {
        return null
    }

    /**
     * Returns the value the most recent onDraw computed, not a live value from the scroll
     * position.
     */
    fun getStarTime(): Long {
        return startTime
    }

    override fun onShowPress(e: MotionEvent) {

    }

    /**
     * A tap stops any running fling so the content stays where it is, then schedules a redraw to
     * show that position.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (!scroller!!.isFinished) {
            scroller!!.forceFinished(true)
        }
        AdLogger.log()
        ViewCompat.postInvalidateOnAnimation(this)
        return true
    }

    /**
     * The result is not used, because onTouchEvent returns true itself and so keeps receiving the
     * rest of the gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }
    
    /**
     * distanceX is the previous x minus the current x, so subtracting it moves content with the
     * finger. Dragging 10px left gives distanceX 10, so scrollOffset drops by 10. Clamping is left
     * to onDraw.
     */
    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
    ): Boolean {
        scrollOffset += -distanceX
        dragging = shouldSkipDrag()
        isFastScroll = false
        ViewCompat.postInvalidateOnAnimation(this)
        return true
    }

    /**
     * The label colour also holds the toggle state: onTouchEvent reads white as not selected and
     * passes the opposite value back in.
     */
    fun setRemoveSoundSelected(value: Boolean) {
        removeSoundIcon =
            resources.getDrawable(if (!value) R.drawable.vector_remove_sound else R.drawable.vector_remove_sound_select)
        primaryPaint?.color = if (!value) resources.getColor(R.color.white) else resources.getColor(R.color.activity_theme)
        invalidate()
    }

    /**
     * Stops any earlier fling so the new one starts from the current scroller x. The x range runs
     * from minScroll to 0, and y is pinned at 0.
     */
    private fun flingScroll(velocityX: Int) {
        scroller!!.forceFinished(true)
        scroller!!.fling(scroller!!.currX, 0, velocityX, 0, minScroll.toInt(),
                0, 0, 0)
        AdLogger.log()
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float
    ): Boolean {
        flingScroll(velocityX.toInt())
        return true
    }

    fun setCurrentSelect(currentSelect: Int) {
        this.currentSelect = currentSelect
        entries!![this.currentSelect]
        // entity items are not supported here
        throw NullPointerException()
    }

    private fun shouldSkipDrag(): Boolean {
        return false
    }

    // marks whether the press lies inside the visible track area
    private fun checkTouchHit(sx: Float, sy: Float): Boolean {
        // Each branch compares scrollOffset with -centerX and minScroll to choose a horizontal
        // range, plus the band topMargin < y < contentHeight - topMargin - textMargin. For
        // example, scrollOffset -100, centerX 540 and minScroll -2000 take the second branch,
        // where x must lie between 100 and viewWidth. The result is stored in pressed and
        // returned.
        return if (scrollOffset <= -centerX && -scrollOffset < -minScroll - centerX) {
            pressed = sx > 0 && sx < viewWidth && sy > topMargin && sy < contentHeight - topMargin - textMargin
            pressed
        } else if (scrollOffset > -centerX && -scrollOffset < -minScroll - centerX) {
            pressed = sx > -scrollOffset && sx < viewWidth && sy > topMargin && sy < contentHeight - topMargin - textMargin
            pressed
        } else if (scrollOffset <= -centerX && -scrollOffset > -minScroll - centerX) {
            pressed = sx > 0 && sx < scrollOffset - minScroll + centerX && sy > topMargin && sy < contentHeight - topMargin - textMargin
            pressed
        } else {
            // When -minScroll is at least viewWidth, pressed keeps its previous value.
            if (-minScroll < viewWidth) {
                pressed = sx > scrollOffset + centerX && sx < -scrollOffset + centerX && sy > topMargin && sy < contentHeight - topMargin - textMargin
            }
            pressed
        }
    }

    private fun hitTestLeftHandle(x: Float, y: Float): Boolean {
        return false
    }

    private fun hitTestRightHandle(x: Float, y: Float): Boolean {
        return false
    }

    fun moveLeftHandle(x: Float) {
    }

    fun moveRightHandle(screenX: Float) {
    }

    /**
     * Returns -1 when the theme tab is none or when entries is empty; entries must be non-null to
     * get past the theme check.
     */
    fun findEntityAt(x: Float, y: Float): Int {
        if (DraftRepository.isThemeTabNone()) {
            return -1
        }
        if (entries!!.size > 0) {
            // entity items are not supported here
            throw NullPointerException()
        }
        return -1
    }

    fun findEntityIndex(x: Float, y: Float): Int {
        if (entries!!.size > 0) {
            // entity items are not supported here
            throw NullPointerException()
        }
        return -1
    }

    /**
     * Down and move use rawX, which is in screen coordinates, while the tap test on release uses
     * view-local x. A handle hit returns early, and that event skips gestureDetector, so it does
     * not scroll the strip. Events that fall through always reach gestureDetector, and the method
     * returns true.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                AdLogger.log()
                downRawX = event.rawX
                downY = event.y
                checkTouchHit(downRawX, downY)
                lastTouchTime = System.currentTimeMillis()
                fromFling = false
                if (hitTestLeftHandle(downRawX, downY)) {
                    touchingLeftHandle = true
                    return true
                }
                if (hitTestRightHandle(downRawX, downY)) {
                    touchingRightHandle = true
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                AdLogger.log()
                val sx = event.rawX
                if (touchingRightHandle && (!disableTouch || MediaType.VIDEO == null)) {
                    moveRightHandle(sx)
                    return true
                }
                if (touchingLeftHandle && (!disableTouch || MediaType.VIDEO == null)) {
                    moveLeftHandle(sx)
                    return true
                }

                // A finger travel over 30px on either axis marks the gesture as moved; the flag
                // stays set until resetTouchState.
                if (abs(event.rawX - downRawX) > 30f || abs(event.y - downY) > 30f) {
                    moved = true
                }
                onDragUpdate()
            }
            MotionEvent.ACTION_UP -> {
                AdLogger.log()
                if (pressed) {
                    pressed = false
                }
                if (touchingRightHandle || touchingLeftHandle) {
                    AdLogger.log()
                    resetTouchState()
                    return true
                }

                // Counts as a tap only without movement and within 500 ms of the press. A hit on
                // the sound label flips its state: a white label becomes selected.
                if (!moved && System.currentTimeMillis() - lastTouchTime < 500L) {
                    AdLogger.log()
                    if (isRemoveVoiceCloseHit(event.x, event.y)) {
                        setRemoveSoundSelected(primaryPaint!!.color == Color.WHITE)
                        resetTouchState()
                        return true
                    }
                }
                resetTouchState()
            }
        }
        gestureDetector.onTouchEvent(event)
        return true
    }

    fun onDragUpdate() {
    }

    /**
     * The playhead is centred first, and savedCenterX records the centre that results.
     */
    fun updateCenter() {
        centerX = viewWidth / 2
        entries?.let {
            if (it.iterator().hasNext()) {
                // entity items are not supported here
                throw NullPointerException()
            }
        }
        savedCenterX = centerX
    }

    /**
     * Resets the visible window to the whole duration. postInvalidate lets this be called off the
     * UI thread.
     */
    fun setTotalTime(totalTime: Long) {
        AdLogger.log()
        this.totalTime = totalTime
        startTime = 0L
        startTimeText = "00:00.0"
        endTime = totalTime
        endTimeText = TimeFormatter.getMM_SS_sString(totalTime)
        postInvalidate()
    }

    /**
     * 点击删除音乐相关的
     */
    fun isRemoveVoiceCloseHit(sx: Float, sy: Float): Boolean {
        // The hit band is centred at viewWidth / 3.5 + currentX, as drawn, and is as wide as the
        // wider of the icon and the label. It spans from the icon top to the label baseline.
        // With viewWidth 1080 and a 100px label, x must fall between about 259 and 359 plus currentX.
        val closeX = viewWidth / 3.5f + currentX
        // The icon is drawn as a square with side iconHeight, so that value also serves as the
        // icon width in the hit band.
        val iconHeight = contentHeight / 3
        val halfText = maxOf(primaryPaint!!.measureText(removeSoundText), iconHeight.toFloat()) / 2
        return sx > closeX - halfText && sx < closeX + halfText &&
                sy > iconHeight / 2 && sy < contentHeight - iconHeight
    }

    /**
     * Works from View.scrollX and contentWidth, not from the currentX that onDraw applies.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return if (direction > 0) contentWidth - scrollX > 0 else scrollX > 0
    }

    /**
     * While the OverScroller is still moving, keeps requesting frames so that onDraw picks up each
     * new currX.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller!!.computeScrollOffset()) {
            AdLogger.log()
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * For example, a measured height of 500 gives contentHeight 400. topMargin then uses
     * headerHeight and textMargin, which initPaints has already loaded.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        contentHeight = (measuredHeight * 0.8f).toInt()
        topMargin = (contentHeight - headerHeight - textMargin) / 2
        updateCenter()
    }

    /**
     * onMeasure sets viewWidth before this runs. boundsRect was created in initPaints, so the
     * non-null assertion holds after construction.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        halfWidth = viewWidth / 2
        centerX = w / 2
        boundsRect!!.set(0, topMargin, w, h)
    }

    /**
     * Nothing is drawn until the view has a size, entries is non-empty and contentWidth is
     * non-zero.
     */
    override fun onDraw(canvas: Canvas) {
        if (viewWidth == 0 || contentHeight == 0) {
            return
        }
        val list = entries
        if (list == null || list.isEmpty()) {
            return
        }
        if (contentWidth == 0) {
            return
        }
        rect.set(0, 0, viewWidth, viewHeight)
        canvas.clipRect(rect)
        // During a fling, targetX is clamped from below to minScroll. scrollOffset is then solved
        // backwards so that scrollOffset plus currX equals currentX, which keeps a later drag
        // continuous.
        if (fromFling) {
            if (targetX <= minScroll) {
                targetX = minScroll
            }
            currentX = targetX
            scrollOffset = currentX - scroller!!.currX
        } else {
            // Clamp example with currX 0 and minScroll -2000: a scrollOffset of -2100 becomes
            // -2000, and 50 becomes 0.
            if (scrollOffset + scroller!!.currX <= minScroll) {
                scrollOffset = minScroll - scroller!!.currX
            } else if (scrollOffset + scroller!!.currX >= 0f) {
                scrollOffset = -scroller!!.currX.toFloat()
            }
            currentX = scrollOffset + scroller!!.currX
        }
        drawRemoveSound(canvas)
        centerX = viewWidth / 2
        if (entries!!.iterator().hasNext()) {
            // entity items are not supported here
            throw NullPointerException()
        }
        centerX = viewWidth / 2
        if (entries!!.iterator().hasNext()) {
            throw NullPointerException()
        }
        drawOverlay(canvas)
        centerX = viewWidth / 2
        // Fraction travelled times duration. For example, currentX -500, minScroll -2000 and
        // totalTime 60000 give 0.25 × 60000 = 15000.
        startTime = (MathUtils.divide(-currentX, -minScroll) * totalTime).toLong()
        if (lastStartTime != startTime) {
            startTimeText = TimeFormatter.getMM_SS_sString(startTime)
            lastStartTime = startTime
        }
        // Left and right edges are capped at contentWidth + centerX and then shifted by currentX;
        // top and bottom are drawn unchanged. A new Rect is allocated for each area on each frame.
        map?.let {
            for ((color, rects) in it) {
                highlightPaint?.color = color
                for (area in rects) {
                    val drawRect = Rect(
                            (min(area.left, contentWidth + centerX) + currentX).toInt(),
                            area.top,
                            (min(area.right, contentWidth + centerX) + currentX).toInt(),
                            area.bottom
                    )
                    canvas.drawRect(drawRect, highlightPaint!!)
                }
            }
        }
        // The start label is centred under the playhead and the end label is centred 24dp from the
        // right edge. Both baselines sit one text size below viewHeight - textMargin.
        canvas.drawText(
                startTimeText,
                (viewWidth / 2) - textPaint!!.measureText(startTimeText) / 2,
                (viewHeight - textMargin) + textPaint!!.textSize,
                textPaint!!
        )
        canvas.drawText(
                endTimeText,
                (viewWidth - DensityUtils.dp2px(context, 24f)) - textPaint!!.measureText(endTimeText) / 2,
                (viewHeight - textMargin) + textPaint!!.textSize,
                textPaint!!
        )
        // The playhead spans from topMargin / 2 down to viewHeight - textMargin - topMargin / 2.
        canvas.drawLine(
                centerX.toFloat(),
                (topMargin / 2).toFloat(),
                centerX.toFloat(),
                (viewHeight - textMargin - topMargin / 2).toFloat(),
                linePaint!!
        )
    }

    /**
     * Anchored at viewWidth / 3.5 in content coordinates, so it scrolls with currentX. For
     * example, viewWidth 1050, contentHeight 300 and currentX 0 give icon bounds 250..350 by
     * 50..150 and a label baseline at 200.
     */
    fun drawRemoveSound(canvas: Canvas) {
        val x = viewWidth / 3.5f + currentX
        val iconHeight = contentHeight / 3
        val half = iconHeight / 2
        removeSoundIcon!!.setBounds(Rect(x.toInt() - half, half, (half + x).toInt(), iconHeight + half))
        removeSoundIcon!!.draw(canvas)
        val textX = x - primaryPaint!!.measureText(removeSoundText) / 2
        val textY = (contentHeight - iconHeight).toFloat()
        canvas.drawText(removeSoundText, textX, textY, primaryPaint!!)
    }

    fun drawOverlay(canvas: Canvas) {
    }

    /**
     * Clears the per-gesture flags; every ACTION_UP path ends here.
     */
    fun resetTouchState() {
        moved = false
        dragging = shouldSkipDrag()
        touchingLeftHandle = false
        touchingRightHandle = false
        resetPending = false
        AdLogger.log()
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * Header height and text margin come from styled attributes, defaulting to 50dp and 16dp, and
     * typedArray is recycled once both are read. Paints, drawables, the scroller and scratch rects
     * are all created here, so later non-null assertions on them depend on this running first.
     */
    private fun initPaints(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.EDIT_PREVIEW_VIEW_SEEK_BAR, defStyleAttr, 0)
        primaryPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = this@EditPreviewViewSeekBar.strokeWidth.toFloat()
            color = Color.WHITE
            textSize = DensityUtils.sp2px(context, 10f).toFloat()
        }

        textPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = 3f
            color = Color.WHITE
            textSize = DensityUtils.sp2px(context, 10f).toFloat()
            setShadowLayer(3f, 2f, 2f, context.resources.getColor(R.color.black_alpha_30))
        }
        highlightPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 4f
            color = resources.getColor(R.color.activity_theme)
        }

        linePaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = this@EditPreviewViewSeekBar.strokeWidth.toFloat()
            color = Color.WHITE
            setShadowLayer(3f, 2f, 2f, context.resources.getColor(R.color.black_alpha_30))
        }

        iconSize = DensityUtils.dp2px(context, 16f)
        boundsRect = Rect()
        cutLeft = resources.getDrawable(R.mipmap.cut_left)
        cutRight = resources.getDrawable(R.mipmap.cut_right)
        cutLeftDisable = resources.getDrawable(R.mipmap.cut_left_disable)
        cutRightDisable = resources.getDrawable(R.mipmap.cut_right_disable)
        transitionSelect = resources.getDrawable(R.drawable.vector_transition_select)
        transitionSelected = resources.getDrawable(R.drawable.vector_transition_selected)
        removeSoundIcon = resources.getDrawable(R.drawable.vector_remove_sound)
        tmpRect = Rect()
        touchRect = Rect()
        startTime = 0L
        startTimeText = "00:00.0"
        endTime = 0L
        endTimeText = "00:00.0"
        // The interpolator shapes the fling deceleration that computeScroll steps through.
        scroller = OverScroller(context, AccelerateDecelerateInterpolator())
        dstRect = Rect()
        headerHeight = typedArray.getDimension(2, DensityUtils.dp2px(context, 50f).toFloat()).toInt()
        textMargin = typedArray.getDimension(3, DensityUtils.dp2px(context, 16f).toFloat()).toInt()
        typedArray.recycle()
    }

    /**
     * onDraw overwrites this rectangle's bounds on the next frame.
     */
    fun setRect(rect: Rect) {
        this.rect = rect
    }

    /**
     * The caller's map itself is kept, so later changes to it appear on the next draw.
     */
    fun setMap(map: MutableMap<Int, List<Rect>>?) {
        this.map = map
    }

    fun getRect(): Rect {
        return rect
    }

    fun getMap(): MutableMap<Int, List<Rect>>? {
        return map
    }

    /**
     * Used by the lazy colour properties, so each resource is read only once.
     */
    private fun getStickerColor(context: Context): Int {
        return context.resources.getColor(R.color.rect_color_sticker_line)
    }

    private fun getSubtitleColor(context: Context): Int {
        return context.resources.getColor(R.color.rect_color_subtitle_line)
    }

    private fun getMusicColor(context: Context): Int {
        return context.resources.getColor(R.color.rect_color_music_line)
    }

    private fun getDoodleColor(context: Context): Int {
        return context.resources.getColor(R.color.rect_color_doodle_line)
    }

}
