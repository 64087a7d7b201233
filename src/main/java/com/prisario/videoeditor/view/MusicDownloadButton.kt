/*
 * A download button that shows either a download icon or a centered text label over a filled
 * rounded-rectangle background. Progress is pushed in through p, which stores the percentage and
 * switches state. The state setter swaps icon and text visibility, refreshes the label and
 * invalidates; dispatchDraw then paints the background in the normal or selected color before
 * drawing the children. Colors, corner radius and the two texts come from styled attributes read
 * once in init, and onSizeChanged supplies the rectangle the background fills.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import photo.music.video.maker.slideshow.R
import res.Styleable
import com.prisario.videoeditor.utils.DensityUtils

class MusicDownloadButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var width = 0
    private var height = 0
    private var progressRect: RectF? = null
    private val textView: AppCompatTextView
    private val iconView: AppCompatImageView
    private val cornerRadius: Float
    /**
     * Assigning state runs the setter, which updates the child views to match. The initial value
     * does not run the setter, so init sets up the icon and the hidden text itself.
     */
    var state = STATE_NORMAL
        set(newState) {
            field = newState

            when (newState) {
                STATE_NORMAL -> {
                    iconView.visibility = VISIBLE
                    iconView.setImageResource(R.drawable.vector_music_download)
                    textView.visibility = GONE
                }

                STATE_PAUSE, STATE_DOWNLOADING -> {
                    iconView.visibility = GONE
                    textView.visibility = VISIBLE
                    // Uses the stored percent truncated to an integer, so 42.7 shows as 42%.
                    textView.text = "${percent.toInt()}%"
                    textView.setTextColor(textSelectedColor)
                }

                STATE_DOWNLOADED -> {
                    iconView.visibility = GONE
                    textView.visibility = VISIBLE
                    textView.text = doneText
                    textView.setTextColor(textSelectedColor)
                }
            }
            invalidate()
        }
    /**
     * Written only through p, whose setter assigns it before changing state so the label already
     * shows the new value.
     */
    private var percent = 0f
    private val normalColor: Int
    private val selectedColor: Int
    private val textColor: Int
    private val textSelectedColor: Int
    private val initialText: String?
    private val doneText: String?
    private val paint: Paint

    private fun drawBackground(canvas: Canvas) {
        // progressRect is created in onSizeChanged and covers the whole view bounds, rounded by
        // cornerRadius.
        canvas.drawRoundRect(progressRect!!, cornerRadius, cornerRadius, paint)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The background is drawn before super.dispatchDraw so the icon and text appear on top of
        // it; any active or finished state uses selectedColor.
        when (state) {
            STATE_DOWNLOADING, STATE_PAUSE, STATE_DOWNLOADED -> {
                paint.color = selectedColor
                drawBackground(canvas)
            }

            else -> {
                paint.color = normalColor
                drawBackground(canvas)
            }
        }
        super.dispatchDraw(canvas)
    }

    var p: Float
        get() = progress
        set(percent) {
            this.percent = percent
            // Exactly 100f counts as done: 99.9 keeps the downloading state and shows 99%, while
            // 100 shows doneText. No value passed here selects STATE_PAUSE or STATE_NORMAL.
            val newState =
                if (percent == 100f) STATE_DOWNLOADED else STATE_DOWNLOADING
            state = newState
        }

    val progress: Float
        get() = percent

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        progressRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
    }

    companion object {
        private const val STATE_NORMAL = 0
        private const val STATE_DOWNLOADING = 1
        private const val STATE_PAUSE = 2
        private const val STATE_DOWNLOADED = 3
    }

    init {
        textView = AppCompatTextView(context)
        iconView = AppCompatImageView(context)
        iconView.setImageResource(R.drawable.vector_music_download)
        addView(iconView, LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ))
        textView.maxLines = 1
        textView.visibility = GONE
        addView(
            textView,
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        // Attributes are read by index from Styleable.MusicDownloadButton with the given
        // fallbacks. The array is recycled only after every value has been copied into a field.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, Styleable.MusicDownloadButton, 0, 0
        )
        cornerRadius = typedArray.getDimension(8, 0f)
        normalColor =
            typedArray.getInteger(0, Color.WHITE)
        selectedColor =
            typedArray.getInteger(5, Color.BLUE)
        textColor =
            typedArray.getInteger(2, Color.WHITE)
        textSelectedColor =
            typedArray.getInteger(6, Color.WHITE)
        initialText = typedArray.getString(1)
        doneText = typedArray.getString(3)
        typedArray.recycle()
        textView.setTextColor(textColor)
        // Set while the text view is still hidden; the normal state shows only the icon.
        textView.text = initialText
        paint = Paint()
        paint.color = normalColor
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.strokeWidth = DensityUtils.dpToPx(context, 2f).toFloat()
    }
}
