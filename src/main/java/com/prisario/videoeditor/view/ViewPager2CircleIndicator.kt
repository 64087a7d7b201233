/*
 * Page indicator for ViewPager2 that paints a row of filled circles with a single Paint, showing
 * the selected index in the accent colour. It is driven by the callback returned from getCallBack,
 * which the caller must register with the pager. A selection change only redraws, while a count
 * change re-measures. In RTL layouts the dot positions mirror from the right edge.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2
import photo.music.video.maker.slideshow.R

class ViewPager2CircleIndicator : View {
    private var selectedColor = ResourcesCompat.getColor(context.resources, R.color.colorAccent, null)
    private var unselectedColor = ResourcesCompat.getColor(context.resources, R.color.white_alpha_70, null)
    private var circleCount = 1
    private var paint = Paint()
    private var selectedPosition = 0
    private var dotRadius = 0f
    private var dotSpacing = 0f
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectedPosition = position
            invalidate()
        }
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        paint.color = unselectedColor
        selectedPosition = 0
        dotRadius = getContext().resources.getDimension(R.dimen.dp_2)
        dotSpacing = getContext().resources.getDimension(R.dimen.dp_6)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        paint.color = unselectedColor
        selectedPosition = 0
        dotRadius = getContext().resources.getDimension(R.dimen.dp_2)
        dotSpacing = getContext().resources.getDimension(R.dimen.dp_6)
    }

    /**
     * Centres are spaced by one diameter plus dotSpacing. For example, radius 6px and spacing 18px
     * put index 2 at 6 + 2 × 30 = 66px in LTR, and at width − 66 in RTL.
     */
    private fun getDotCenterX(index: Int): Float {
        return if (isRtl) {
            width - dotRadius - index * (2 * dotRadius + dotSpacing)
        } else dotRadius + index * (2 * dotRadius + dotSpacing)
    }

    private val isRtl: Boolean
        get() = layoutDirection == LAYOUT_DIRECTION_RTL

    protected override fun onDraw(canvas: Canvas) {
        for (i in 0 until circleCount) {
            // The paint switches to the selected colour only for the selected dot and is restored
            // right after, so every other dot uses the unselected colour.
            if (i == selectedPosition) {
                paint.color = selectedColor
            }
            canvas.drawCircle(getDotCenterX(i), dotRadius, dotRadius, paint)
            if (i == selectedPosition) {
                paint.color = unselectedColor
            }
        }
    }

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fixed size from the count and radius, ignoring the parent's specs. For example, 3 dots
        // at radius 6px with 18px spacing give a width of 36 + 36 + 1 = 73px and a height of 13px.
        setMeasuredDimension(
            View.MeasureSpec.makeMeasureSpec(
                (2 * dotRadius * circleCount
                        + dotSpacing * (circleCount - 1)).toInt() + 1, View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                (2 * dotRadius).toInt() + 1,
                View.MeasureSpec.EXACTLY
            )
        )
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        // Redraws because the dot centres depend on the layout direction.
        invalidate()
    }

    fun setCircleCount(circleCount: Int) {
        this.circleCount = circleCount
        // Requests a layout rather than just a redraw, since the measured width depends on the
        // count.
        requestLayout()
    }

    fun getCallBack(): ViewPager2.OnPageChangeCallback {
        return pageChangeCallback
    }

}
