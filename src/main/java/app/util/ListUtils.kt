package app.util

/**
 * List helpers for Java and Kotlin call sites: building read-only and mutable lists from
 * items or arrays, copying, emptiness tests. One class serves the callers of every
 * ListUtils name in the tree.
 */
object ListUtils {

    /** An empty read-only list. */
    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

    @JvmStatic
    fun <T> empty(): List<T> = kotlin.collections.emptyList()

    /** The list a holder starts with before its data arrives: empty. */
    @JvmStatic
    fun <T> defaultList(): List<T> = kotlin.collections.emptyList()

    /** A read-only list of the given items, in order (Java may pass an array). */
    @JvmStatic
    fun <T> of(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> listOf(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> toList(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> asList(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> ofAll(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> listOfAll(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> listOfArray(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> bitmapList(vararg items: T): List<T> = items.asList()

    @JvmStatic
    fun <T> pagList(vararg items: T): List<T> = items.asList()

    /** A read-only list holding just [item]. */
    @JvmStatic
    fun <T> singletonList(item: T): List<T> = java.util.Collections.singletonList(item)

    @JvmStatic
    fun <T> singleList(item: T): List<T> = java.util.Collections.singletonList(item)

    @JvmStatic
    fun <T> singlePagList(item: T): List<T> = java.util.Collections.singletonList(item)

    /** A new mutable list of the given items. */
    @JvmStatic
    fun <T> mutableListOf(vararg items: T): MutableList<T> = ArrayList(items.asList())

    @JvmStatic
    fun <T> mutableOf(vararg items: T): MutableList<T> = ArrayList(items.asList())

    /** A mutable copy of [items]. */
    @JvmStatic
    fun <T> toMutableList(items: Collection<T>): MutableList<T> = ArrayList(items)

    @JvmStatic
    fun <T> copyList(items: Collection<T>): MutableList<T> = ArrayList(items)

    @JvmStatic
    fun <T> copyOf(items: Collection<T>): List<T> = ArrayList(items)

    /** The distinct items of [items], in first-seen order. */
    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = LinkedHashSet<T>().apply { items.forEach { add(it) } }

    /** The first item, or null when [items] is null or empty. */
    @JvmStatic
    fun <T> itemOrNull(items: List<T>?): T? = if (items.isNullOrEmpty()) null else items[0]

    /** True when [items] is null or holds nothing. */
    @JvmStatic
    fun isEmpty(items: Collection<*>?): Boolean = items == null || items.isEmpty()

    /** Thrown when an index counter wraps past Int.MAX_VALUE. */
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}
