package com.prisario.videoeditor.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an edit text hold only a number from [min] to [max] with at most one decimal place
 * (a duration in seconds such as "12.5"). An empty text and a trailing "." while typing are
 * allowed; any edit giving something else is refused.
 */
class FloatRangeInputFilter(private val min: Float, private val max: Float) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        if (result.isEmpty()) return null
        if (!Regex("\\d*(\\.\\d?)?").matches(result)) return ""
        val value = result.trimEnd('.').toFloatOrNull() ?: return null
        return if (value in min..max) null else ""
    }
}
