package app.theme.render

/** Picks one of two values by a condition (typically portrait or landscape). */
object ValueSelector {
    @JvmStatic
    fun <T> select(condition: Boolean, whenTrue: T, whenFalse: T): T = if (condition) whenTrue else whenFalse
}

/** whenTrue if condition holds, else whenFalse. */
fun <T> select(condition: Boolean, whenTrue: T, whenFalse: T): T = ValueSelector.select(condition, whenTrue, whenFalse)
