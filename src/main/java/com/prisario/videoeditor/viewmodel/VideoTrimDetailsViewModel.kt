/*
 * Turns a media list into strip bitmaps for the trim screen. loadMediaTrims collects
 * MediaExtractor2's output in viewModelScope and re-emits each bitmap list into trimEvents.
 */
package com.prisario.videoeditor.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.ui.strip.FlowBitmapRenderer
import util.MediaExtractor2

class VideoTrimDetailsViewModel : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes late still receives the newest bitmap list.
     */
    private val trimEvents = MutableSharedFlow<List<Bitmap>>(replay = 1)
    fun getTrimEvents(): MutableSharedFlow<List<Bitmap>> {
        return trimEvents
    }

    fun loadMediaTrims(mediaList: List<Any>, stripInitSize: Int) {
        // Each call starts a separate coroutine, and each is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            MediaExtractor2.extract(mediaList, stripInitSize, false, FlowBitmapRenderer)
                .flowOn(Dispatchers.Default).collect {
                    getTrimEvents().emit(it)
                }
        }
    }

}
