/*
 * Looks up the media entities grouped under the event's paths, then either resolves them as clips
 * or syncs the selection; if nothing matches, it only dismisses loading.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.MediaEvent
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

suspend fun SelectClipActivity.handleMediaEvent(event: MediaEvent) {
    val mediaEntities = (viewModel as LoadMediaViewModel).getMediaDateGroups()[event.paths]
    if (mediaEntities != null)
        if (event.isResolving) SelectClipActivity.resolveClips(this, mediaEntities) else syncSelectedList(mediaEntities)
    else
        dismissLoading()
}
