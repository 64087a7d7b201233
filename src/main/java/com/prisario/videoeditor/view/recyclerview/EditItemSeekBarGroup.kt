/*
 * Stacks EditItemSeekBar rows in a vertical column, splitting their heights by layout weight, with
 * the rows per pass read from a styled attribute. The constructor builds every row once. Each
 * measure pass then copies the bitmapWidth of the last, double-height row into all other rows, and
 * setTotalTime gives one duration to every row.
 */
package com.prisario.videoeditor.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import app.ui.StyleableIds
import photo.music.video.maker.slideshow.R

class EditItemSeekBarGroup(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    var count = 0
    var musicBgColor: Int = ResourcesCompat.getColor(resources,
            R.color.rect_color_music_line, null)
    var textBgColor: Int = ResourcesCompat.getColor(resources,
            R.color.rect_color_subtitle_line, null)
    var stickerBgColor: Int = ResourcesCompat.getColor(resources,
            R.color.rect_color_sticker_line, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    init {
        orientation = VERTICAL
        val array = context.obtainStyledAttributes(attrs, StyleableIds.ATTR_SET_81)
        // Attribute index 0 sets how many rows each of the two passes adds, default 3.
        count = array.getInt(0, 3)
        array.recycle()
        // The rows add up to 2·count + 3 weight units: count rows in each pass, one single row and
        // one double row. So each unit is 1/(3 + 2·count); with count 3 a unit is 1/9 and the last
        // row gets 2/9.
        val width = 1.0f / (3 + count * 2)
        for (i in 0 until 2) {
            for (j in 0 until count) {
                val view = EditItemSeekBar(context).apply {
                    // Priorities fall within each pass, so count 3 gives 2, 1, 0 and then repeats.
                    priority = count - j - 1
                }
                val lp = LayoutParams(LayoutParams.MATCH_PARENT, 0)
                lp.weight = width
                addView(view, lp)
            }
        }
        run {
            val view = EditItemSeekBar(context)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, 0)
            lp.weight = width
            addView(view, lp)
        }
        run {
            val view = EditItemSeekBar(context).apply {
                bitmapWidthProvider = true
            }
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, 0)
            lp.weight = width * 2
            addView(view, lp)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This is read after super.onMeasure so the provider row is already measured; with no
        // children it falls back to 0.
        val bitmapWidth = (getChildAt(childCount -1) as EditItemSeekBar?)?.bitmapWidth ?: 0
        children.forEach {
            if (it is EditItemSeekBar) {
                if (!it.bitmapWidthProvider) {
                    it.bitmapWidth = bitmapWidth
                }
            }
        }
    }
    fun setTotalTime(time: Long) {
        children.forEach {
            if (it is EditItemSeekBar) {
                it.totalTime = time
            }
        }
    }

    fun setCurrentSelect(index: Int) {

    }

    fun setOnSeekToProgressListener(onSeekToProgressListener: EditItemSeekBar.Marker) {}
    companion object
}
