/*
 * Streams the group for one adapter position from the view model into a sticker holder, one load
 * per emitted group.
 */
package com.prisario.videoeditor.fragment

import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.fragment.MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder
import kotlinx.coroutines.flow.collectLatest

class GroupFlowCollectCoroutine(
    private val fragment: MyStickerDialogFragment,
    private val position: Int,
    private val holder: PhotoLibStickerHolder
) {

    suspend fun collect() {
        // collectLatest cancels an unfinished load when a newer group arrives, and any value that
        // is not a GroupBean fails the cast.
        fragment.viewModel.groupFlow(position).collectLatest { group ->
            GroupLoadCoroutine(holder).load(group as ResourceBean.GroupBean)
        }
    }
}
