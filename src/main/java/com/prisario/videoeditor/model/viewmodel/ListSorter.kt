package com.prisario.videoeditor.model.viewmodel

import java.util.Collections

// Inserts the element at the front, then moves it forward until the order holds.
fun <T> MutableList<T>.insertSorted(comparator: Comparator<in T>, element: T) {
    this.add(0, element)
    if (this.size == 1) {
        return
    }
    var t: Int = 0;
    // The rest of the list must already be sorted. The loop stops at the first element that is not
    // smaller, so inserting 4 into [1, 3, 5] gives [1, 3, 4, 5]. An equal element ends up before
    // the existing equal ones.
    while (t + 1 < this.size && comparator.compare(this[t], this[t + 1]) > 0) {
        Collections.swap(this, t, t + 1)
        t++;
    }
}
