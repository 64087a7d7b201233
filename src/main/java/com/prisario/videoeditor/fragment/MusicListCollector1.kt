/*
 * Turns each emitted LinkedHashMap into a list of its values in insertion order and emits that
 * downstream.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.entity.MusicEntity
import kotlinx.coroutines.flow.FlowCollector

class MusicListCollector1(private val downstream: FlowCollector<Any>)  : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        downstream.emit((value as LinkedHashMap<String, MusicEntity>).values.toList())
    }
}
