/*
 * Orders music entities by name via compareValues, so a null name sorts before non-null ones.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.MusicEntity

class MusicNameComparator : Comparator<MusicEntity> {

    override fun compare(
        p0: MusicEntity,
        p1: MusicEntity
    ): Int {
        return compareValues(p0.name, p1.name)
    }
}
