package up

import com.prisario.mediasdk.module.entity.RatioType

/** Read-only sets, and the ratio types a border image can be made for. */
object BorderTypes {
    /** Every ratio with a fixed width / height: an inner border of "all types" has an image for each. */
    @JvmStatic
    fun getAllTypes(): List<RatioType> = RatioType.values().filter { it.isFixed }

    @JvmStatic
    fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

    /** A set of the given items in first-seen order (Java may pass an array). */
    @JvmStatic
    fun <T> setOf(vararg items: T): Set<T> = LinkedHashSet(items.asList())
}
