package up

import kotlin.random.Random

/** Picks one element of a collection at random. */
object RandomPicker {
    /** A random element of [items]; throws NoSuchElementException when it is empty. */
    @JvmStatic
    fun <T> pick(items: Collection<T>, random: Random): T {
        if (items.isEmpty()) throw NoSuchElementException("Collection is empty.")
        return items.elementAt(random.nextInt(items.size))
    }
}
