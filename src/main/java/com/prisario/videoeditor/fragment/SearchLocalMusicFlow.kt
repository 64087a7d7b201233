/*
 * Turns a stream of query strings into a stream of local music search results: a private collector
 * hands each non-blank query to the view model and emits an empty list for null or blank input.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchLocalMusicFlow(
    private val source: Flow<String?>,
    private val model: MusicDataViewModel
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(Collector(collector, model))
    }

    private class Collector(
        private val downstream: FlowCollector<Any?>,
        private val model: MusicDataViewModel
    ) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            // A string made only of whitespace counts as blank, so it also skips the search.
            val result = if (value == null || value.isBlank()) {
                emptyList<Any>()
            } else {
                model.searchLocalMusic(value)
            }
            downstream.emit(result)
        }
    }
}
