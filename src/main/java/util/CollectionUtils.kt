package util

/** Emptiness test for collections that may be null. */
object CollectionUtils {
    @JvmStatic
    fun isEmpty(items: Collection<*>?): Boolean = items == null || items.isEmpty()
}
