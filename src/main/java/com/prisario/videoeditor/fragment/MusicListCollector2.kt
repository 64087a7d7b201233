/*
 * Replaces each emitted numeric value with the result of MusicManager.allMusic() and sends that
 * downstream.
 */
package com.prisario.videoeditor.fragment

import app.dimen.MusicManager
import kotlinx.coroutines.flow.FlowCollector

class MusicListCollector2(private val downstream: FlowCollector<Any>)  : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        (value as Number).toInt()

        downstream.emit(MusicManager.allMusic())
    }
}
