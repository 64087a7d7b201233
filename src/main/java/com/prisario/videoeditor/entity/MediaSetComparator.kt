package com.prisario.videoeditor.entity

/** Orders the folder list by name, case-insensitively; folders without a name go last. */
object MediaSetComparator : Comparator<MediaSet> {
    override fun compare(a: MediaSet, b: MediaSet): Int {
        val left = a.name
        val right = b.name
        if (left == null) return if (right == null) 0 else 1
        if (right == null) return -1
        return left.compareTo(right, ignoreCase = true)
    }
}
