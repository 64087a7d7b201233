/*
 * Orders doodle items by ascending priority, so equal priorities compare as zero.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.DoodleItem

class DoodleItemPriorityComparator : Comparator<DoodleItem> {
    override fun compare(left: DoodleItem, right: DoodleItem): Int = compareValues(left.priority, right.priority)
}
