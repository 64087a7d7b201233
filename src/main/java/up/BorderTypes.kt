package up

/** Read-only sets. */
object BorderTypes {
    @JvmStatic
    fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

    /** A set of the given items in first-seen order (Java may pass an array). */
    @JvmStatic
    fun <T> setOf(vararg items: T): Set<T> = LinkedHashSet(items.asList())
}
