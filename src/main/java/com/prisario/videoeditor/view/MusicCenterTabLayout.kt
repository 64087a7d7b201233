/*
 * A TabLayout subclass that, while suppressInitialStripScroll is set, redirects every scrollTo to
 * the strip's start position. That position is x=0 in left-to-right layouts and the far end of the
 * scroll range in right-to-left layouts.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.R
import kotlin.math.max

class MusicCenterTabLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.tabStyle
) : ToastDisableTabLayout(context, attrs, defStyleAttr) {

    var suppressInitialStripScroll: Boolean = false

    private fun computeRtlScrollX(): Int {
        if (layoutDirection != View.LAYOUT_DIRECTION_RTL) {
            return 0
        }
        // Example: a range of 1500 and an extent of 1080 give 420; a strip narrower than the view
        // clamps to 0.
        return max(computeHorizontalScrollRange() - computeHorizontalScrollExtent(), 0)
    }

    override fun scrollTo(x: Int, y: Int) {
        // Calls already aimed at the start position pass through unchanged, and the flag is never
        // cleared here.
        if (suppressInitialStripScroll) {
            val rtlX = computeRtlScrollX()
            if (x != rtlX) {
                super.scrollTo(rtlX, y)
                return
            }
        }
        super.scrollTo(x, y)
    }

}
