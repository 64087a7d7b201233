package app.util

/**
 * List helpers for Java and Kotlin call sites: building fixed and growable lists from items or
 * arrays, copying, emptiness tests. One class serves the callers of every ListUtils name in the
 * tree. Results are typed java.util.List (MutableList to Kotlin), as Kotlin overrides of Java
 * methods returning List expect; the empty, singleton and array-backed lists still refuse
 * changes of size.
 */
object ListUtils {

    /** An empty list. */
    @JvmStatic
    fun <T> emptyList(): MutableList<T> = java.util.Collections.emptyList()

    @JvmStatic
    fun <T> empty(): MutableList<T> = java.util.Collections.emptyList()

    /** The list a holder starts with before its data arrives: empty. */
    @JvmStatic
    fun <T> defaultList(): MutableList<T> = java.util.Collections.emptyList()

    /** A fixed-size list of the given items, in order (Java may pass an array). */
    @JvmStatic
    fun <T> of(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> listOf(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> toList(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> asList(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> ofAll(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> listOfAll(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> listOfArray(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> bitmapList(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    @JvmStatic
    fun <T> pagList(vararg items: T): MutableList<T> = java.util.Arrays.asList(*items)

    /** A list holding just [item]. */
    @JvmStatic
    fun <T> singletonList(item: T): MutableList<T> = java.util.Collections.singletonList(item)

    @JvmStatic
    fun <T> singleList(item: T): MutableList<T> = java.util.Collections.singletonList(item)

    @JvmStatic
    fun <T> singlePagList(item: T): MutableList<T> = java.util.Collections.singletonList(item)

    @JvmStatic
    fun <T> fromPagFile(item: T): MutableList<T> = java.util.Collections.singletonList(item)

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
    fun <T> copyOf(items: Collection<T>): MutableList<T> = ArrayList(items)

    /** The distinct items of [items], in first-seen order. */
    @JvmStatic
    fun <T> toSet(items: Iterable<T>): Set<T> = LinkedHashSet<T>().apply { items.forEach { add(it) } }

    /** The first item, or null when [items] is null or empty. */
    @JvmStatic
    fun <T> itemOrNull(items: List<T>?): T? = if (items.isNullOrEmpty()) null else items[0]

    /** The index of the first item [predicate] accepts, or -1 (also when [items] is null). */
    @JvmStatic
    fun <T> indexOf(items: List<T>?, predicate: (T) -> Boolean): Int = items?.indexOfFirst(predicate) ?: -1

    /** True when [items] is null or holds nothing. */
    @JvmStatic
    fun isEmpty(items: Collection<*>?): Boolean = items == null || items.isEmpty()

    /** Thrown when an index counter wraps past Int.MAX_VALUE. */
    @JvmStatic
    fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}
