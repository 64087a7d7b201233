package app.math

/** Lower bounds for durations and offsets. */
object MathUtil {
    /** [value], but never below [min]. */
    @JvmStatic
    fun atLeast(value: Int, min: Int): Int = if (value < min) min else value

    @JvmStatic
    fun atLeastLong(value: Long, min: Long): Long = if (value < min) min else value
}
