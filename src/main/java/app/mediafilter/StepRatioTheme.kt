/*
 * Plays four framed GlFilters in turn, one for each 2240 ms segment of the timeline, on top of a
 * rotate-move theme. initFilters builds them from the first four entries of the passed list in
 * order. Each filter has its own size listener that picks an orientation and scale from the view's
 * shape or the configured ratio. loadItem sets an empty filter list and initFilters appends to it,
 * so super.filters must be non-null when initFilters runs, and the order of the adds fixes which
 * segment each filter plays in. onFrame hides the filters from the base frame and then advances
 * only the current one.
 */
package app.mediafilter

import app.imagecache.AppConfig
import app.theme.rotate.RotateMoveTheme
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.filter.FilterItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION

class StepRatioTheme : RotateMoveTheme() {
    override fun getPlaceholder(position: Int): BitmapEntity? {
        return when (position) {
            0 -> {
                // The first placeholder covers the first segment, 0 to 2240 ms.
                BitmapEntity(0L, 2240L)
            }

            else -> {
                // 11200L * 3 / 5 is 6720, so this placeholder spans 6720 to 11200 ms, which is
                // five 2240 ms segments in all.
                BitmapEntity(11200L * 3 / 5, 11200L)
            }
        }
    }

    override fun initFilters(filters: MutableList<Any?>, filterIndex: Int) {
        // Frames come from the matching index of the passed list, so it needs at least four
        // entries. The listener is set before onSizeChanged so the first size already applies the
        // step.
        GlFilter().apply {
            setFrames(filters[0] as List<*>)
            setOnSizeChangedListener { with, height ->
                applyAspectStep(this, with, height)
            }
            onCreate()
            onSizeChanged(width, height)
            // When loadItem has emptied the list, this filter lands at index 0, which onFrame
            // advances before 2240 ms.
            super.filters!!.add(this)
        }
        GlFilter().apply {
            setFrames(filters[1] as List<*>)
            setOnSizeChangedListener { with, height ->
                applyBottomStep(this, with, height)
            }
            onCreate()
            onSizeChanged(width, height)
            super.filters!!.add(this)
        }
        GlFilter().apply {
            setFrames(filters[2] as List<*>)
            setOnSizeChangedListener { with, height ->
                applyBalancedStep(this, with, height)
            }
            onCreate()
            onSizeChanged(width, height)
            super.filters!!.add(this)
        }
        GlFilter().apply {
            setFrames(filters[3] as List<*>)
            setOnSizeChangedListener { with, height ->
                applyGrowthStep(this, with, height)
            }
            onCreate()
            onSizeChanged(width, height)
            super.filters!!.add(this)
        }
    }

    private fun applyAspectStep(filter: GlFilter, width: Int, height: Int) {
        // A 9:16 ratio uses the smaller factor 1.6, and any other configured ratio uses 2.
        if (AppConfig.ratioType == RatioType._9_16) {
            filter.applyStep(width, height, ORIENTATION.RIGHT_TOP, 0f, 1.6f)
        } else {
            filter.applyStep(width, height, ORIENTATION.RIGHT_TOP, 0f, 2f)
        }
    }

    private fun applyBottomStep(filter: GlFilter, width: Int, height: Int) {
        filter.applyStep(width, height, ORIENTATION.BOTTOM, 0f, 4f)
    }

    private fun applyBalancedStep(filter: GlFilter, width: Int, height: Int) {
        // Landscape gets 2, portrait 1.2 and square 1.5.
        if (width > height) {
            filter.applyStep(width, height, ORIENTATION.BOTTOM, 0f, 2f)
        } else if (width < height) {
            filter.applyStep(width, height, ORIENTATION.BOTTOM, 0f, 1.2f)
        } else {
            filter.applyStep(width, height, ORIENTATION.BOTTOM, 0f, 1.5f)
        }
    }

    private fun applyGrowthStep(filter: GlFilter, width: Int, height: Int) {
        // Square views fall to the else branch and get 3, like landscape.
        if (width < height) {
            filter.applyStep(width, height, ORIENTATION.BOTTOM, 0f, 2f)
        } else {
            filter.applyStep(width, height, ORIENTATION.BOTTOM, 0f, 3f)
        }
    }

    override fun applyWidgetTime(
        filterIndex: Int,
        widgetTimeExample: ActionTarget2
    ) {
        // Only filter indices 0 and 1 move the widget; any other index leaves it untouched.
        when (filterIndex) {
            0 -> {
                widgetTimeExample.alignTo(ORIENTATION.BOTTOM, 0f, 4f)
            }

            1 -> {
                if (width < height) {
                    widgetTimeExample.alignTo(ORIENTATION.LEFT_TOP, 0f, 1.5f)
                } else if (width > height) {
                    widgetTimeExample.alignTo(ORIENTATION.LEFT_TOP, 0f, 1.5f)
                } else {
                    widgetTimeExample.alignTo(ORIENTATION.LEFT_TOP, 0f, 2f)
                }
            }
        }
    }

    override fun loadItem(mediaItem: MediaItem, index: Int) {
        super.loadItem(mediaItem, index)
        filters = ArrayList()
    }


    override fun onFrame(time: Int) {
        // Let the base frame run without filters, then advance only the filter of the current 2240 ms segment
        val cacheFilters = filters
        filters = null
        super.onFrame(time)
        // The list must be restored before the lookups below, which use !!.
        filters = cacheFilters
        // For example, time 5000 lies in the third segment (4480 to 6719) and advances filters[2];
        // every time from 6720 on goes to filters[3].
        if (time < 2240) {
            filters!![0].setProgress(time)
        } else if (time < 2240 * 2) {
            filters!![1].setProgress(time)
        } else if (time < 2240 * 3) {
            filters!![2].setProgress(time)
        } else {
            filters!![3].setProgress(time)
        }
    }
}
