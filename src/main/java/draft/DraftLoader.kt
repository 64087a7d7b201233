package draft

/** Text checks of the sticker text pages. */
object DraftLoader {
    /** True for null or "". */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
