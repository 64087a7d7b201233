/*
 * Builds a sticker group's paths on the IO dispatcher, then fills the holder with them unless
 * another group was bound to it meanwhile.
 */
package com.prisario.videoeditor.fragment

import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.fragment.MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupLoadCoroutine(
    private val holder: PhotoLibStickerHolder
) {

    suspend fun load(group: ResourceBean.GroupBean) {
        val groupName = group.group_name
        // Marking the holder first lets the check after the IO step notice that a later load took
        // it over.
        holder.currentName = groupName
        val result = withContext(Dispatchers.IO) {
            StickerPathBuilderCoroutine(groupName, group).build()
        }
        // Another group may have been bound to the holder while the paths were built
        if (holder.currentName != groupName) return
        holder.apply {
            this.group = group
            adapter.group = group
            // The triple holds the local folder, the item URLs and the listed local paths, in that
            // order.
            resourceKey = result.first
            items = result.second
            selectedItems = result.third
        }
        // A null group name throws here, after the holder fields have already been set.
        holder.loadItems(result.second, groupName!!)
    }
}
