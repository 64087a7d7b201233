/*
 * Builds one pair per sticker item of each ready draft and emits the list downstream, sized up
 * front to the item count.
 */
package com.prisario.videoeditor.draft

import kotlinx.coroutines.flow.FlowCollector

class ClipDurationsFlowCollector(private val downstream: FlowCollector<List<Pair<Int, Int>>>) : FlowCollector<DraftState.Ready> {
    override suspend fun emit(value: DraftState.Ready) {
        val items = value.draft.stickerItems
        val collection = ArrayList<Pair<Int, Int>>(items.size)
        for (item in items) {
            // The first value is the duration converted with toInt; the second is the media type's
            // position in its enum's declaration order.
            collection.add(item.duration.toInt() to item.mediaType.ordinal)
        }
        downstream.emit(collection)
    }
}
