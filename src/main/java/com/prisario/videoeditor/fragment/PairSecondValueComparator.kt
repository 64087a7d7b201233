/*
 * Orders string and Int pairs by ascending Int second value, ignoring the string part.
 */
package com.prisario.videoeditor.fragment

class PairSecondValueComparator : Comparator<Pair<String, Int>> {

    override fun compare(
        p0: Pair<String, Int>,
        p1: Pair<String, Int>
    ): Int {
        return p0.second.compareTo(p1.second)
    }
}
