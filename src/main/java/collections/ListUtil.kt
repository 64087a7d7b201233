package collections

/** Emptiness test for lists that may be null. */
object ListUtil {
    @JvmStatic
    fun isEmpty(items: Collection<*>?): Boolean = items == null || items.isEmpty()
}
