@file:JvmName("CollectionChecks")

package common

/** True for a non-null list with at least one element. */
fun List<*>?.hasItems(): Boolean = !this.isNullOrEmpty()

/** True when a media triple (days or media first, media by day, flat list) has media to show. */
fun Triple<List<*>?, *, *>?.hasData(): Boolean = this != null && first.hasItems()
