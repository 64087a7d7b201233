/*
 * Page indicator for a classic ViewPager that draws one drawable per page in a row. The current
 * position gets the selected drawable and every other position gets the other one. The pager
 * drives it through onPageSelected, and callers set the count with setCircleCount. Measuring and
 * drawing use the same step: the selected drawable's width plus a 4dp gap.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.prisario.videoeditor.utils.DensityUtils
import photo.music.video.maker.slideshow.R

class VMPagerCircleIndicator(context: Context, attrs: AttributeSet?) :
    View(context, attrs),
    ViewPager.OnPageChangeListener {
    /**
     * Index of the page drawn with the selected drawable; 0 until a page is selected.
     */
    private var selectPosition = 0
    val selectDrawable: Drawable
    private val unselectedDrawable: Drawable
    private var selectedColor: Int
    private var unselectedColor: Int
    private var circleCount: Int
    private var paint: Paint?

    init {
        selectDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.vector_drawable_pager_indicator_selected, null
        )!!
        unselectedDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.vector_drawable_pager_indicator, null
        )!!
        selectedColor = context.resources.getColor(R.color.colorPrimary)
        unselectedColor = -0x111112
        circleCount = 1
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.style = Paint.Style.FILL
    }

    /**
     * Only page selection matters; scroll callbacks are ignored, so the highlight jumps without
     * sliding.
     */
    override fun onPageSelected(position: Int) {
        setSelectPosition(position)
    }

    override fun onPageScrollStateChanged(position: Int) {}
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Index 0 is drawn before the loop at x = 0, and the loop places dot i at x = i × (dot width +
     * gap). Example: 24px dots and a 12px gap (4dp at density 3) put dot 2 at 72–96px. Both
     * drawables get the selected drawable's size.
     */
    override fun onDraw(canvas: Canvas) {
        if (selectPosition == 0) {
            selectDrawable.setBounds(0, 0, selectDrawable.intrinsicWidth, selectDrawable.intrinsicHeight)
            selectDrawable.draw(canvas)
        } else {
            unselectedDrawable.setBounds(0, 0, selectDrawable.intrinsicWidth, selectDrawable.intrinsicHeight)
            unselectedDrawable.draw(canvas)
        }
        val wi = selectDrawable.intrinsicWidth + edgeWidth
        for (i in 1 until circleCount) {
            if (i == selectPosition) {
                selectDrawable.setBounds(
                    wi * i, 0, selectDrawable.intrinsicWidth + wi * i,
                    selectDrawable.intrinsicHeight
                )
                selectDrawable.draw(canvas)
            } else {
                unselectedDrawable.setBounds(
                    wi * i, 0, selectDrawable.intrinsicWidth + wi * i,
                    selectDrawable.intrinsicHeight
                )
                unselectedDrawable.draw(canvas)
            }
        }
    }

    val drawable: Drawable
        get() = unselectedDrawable

    /**
     * Recomputed on every access, so it follows the current display density.
     */
    val edgeWidth: Int
        get() = DensityUtils.dp2px(context, 4f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the incoming specs. The width is count × step minus one trailing gap; for
        // example, 3 × 36 − 12 = 96px, exactly the right edge of the last dot.
        setMeasuredDimension(
            circleCount * (selectDrawable.intrinsicWidth + edgeWidth) - edgeWidth,
            selectDrawable.intrinsicHeight
        )
    }

    fun setCircleCount(count: Int) {
        circleCount = count
        // postInvalidate only schedules a redraw and may be called off the UI thread.
        postInvalidate()
    }

    fun setSelectPosition(position: Int) {
        selectPosition = position
        postInvalidate()
    }
}
