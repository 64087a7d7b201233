package textutil

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Search-result text: the matched parts shown in a highlight colour. */
object StringUtils {
    /** [text] with every case-insensitive occurrence of [match] in [color]. */
    @JvmStatic
    fun highlightText(text: String?, match: String?, color: Int): CharSequence {
        val source = text ?: ""
        val spannable = SpannableString(source)
        if (match.isNullOrEmpty()) return spannable
        var from = source.indexOf(match, 0, ignoreCase = true)
        while (from >= 0) {
            val end = from + match.length
            spannable.setSpan(ForegroundColorSpan(color), from, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = source.indexOf(match, end, ignoreCase = true)
        }
        return spannable
    }
}
