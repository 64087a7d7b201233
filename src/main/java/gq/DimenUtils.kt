package gq

/** Pixel dimensions to whole pixels. */
object DimenUtils {
    /** [px] rounded to the nearest whole pixel. */
    @JvmStatic
    fun round(px: Float): Int = Math.round(px)
}
