@file:JvmName("StickyLineRow")

package rm

/**
 * Header height, in px, of one sticky row of the editor timeline at which its minimum thumb
 * width is 200 px; other header heights scale that width in proportion.
 */
const val STICKY_LINE_ROW_HEIGHT = 100f
