/*
 * Reports the display's pixel width and height, capped at 1080 and 1920, as a width-to-height
 * pair.
 */
package com.prisario.videoeditor.draft

import android.content.Context
import kotlin.math.min

object DisplaySizeHelper {

    /**
     * 屏幕尺寸，宽高分别不超过 1080 和 1920。
     */
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val displayMetrics = context.resources.displayMetrics
        return min(displayMetrics.widthPixels, 1080) to
            min(displayMetrics.heightPixels, 1920)
    }
}
