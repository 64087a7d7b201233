package text

/** Emptiness test for text that may be null. */
object TextCheck {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
