/*
 * Handles choosing a gallery sticker: a missing file shows a toast and deletes the stale record,
 * otherwise the sticker is recorded and a selection event is posted.
 */
package com.prisario.videoeditor.fragment

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.ProjectRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

suspend fun MyStickerDialogFragment.galleryStickerSelect(sticker: StickerGalleryData) {
    if (!withContext(Dispatchers.IO) { galleryStickerPathCheck(sticker) }) {
        ToastUtils.show(context, getString(R.string.file_not_exist))
        withContext(Dispatchers.IO) { ProjectRepository.deleteStickerGallery(sticker) }
        return
    }
    // The event is posted without waiting for this insert, and the insert is cancelled if the
    // fragment's lifecycle is destroyed first.
    lifecycleScope.launch(Dispatchers.IO) { galleryStickerRecord(sticker) }
    AppBus.getInstance().post(StickerSelectedEvent(sticker))
}
