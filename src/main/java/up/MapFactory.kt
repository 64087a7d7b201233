package up

/** Read-only maps from key/value pairs. */
object MapFactory {
    /** A map of the given pairs in order; a later pair with the same key replaces an earlier one. */
    @JvmStatic
    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = LinkedHashMap<K, V>().apply { pairs.forEach { put(it.first, it.second) } }

    @JvmStatic
    fun <K, V> emptyMap(): Map<K, V> = kotlin.collections.emptyMap()
}
