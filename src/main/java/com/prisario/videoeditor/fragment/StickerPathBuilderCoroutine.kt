/*
 * Computes a sticker group's local folder, the remote URL of each item and the local paths listed
 * for its data.
 */
package com.prisario.videoeditor.fragment

import com.prisario.photoeditor.entity.ResourceBean
import resource.ResourcePaths
import zk.FileUtils

class StickerPathBuilderCoroutine(
    private val groupName: String?,
    private val group: ResourceBean.GroupBean
) {

    fun build(): Triple<String, ArrayList<String>, List<String>> {
        // For example, baseDir /d and group cats give /d/Sticker/cats, and a null name becomes the
        // text "null".
        val path =
            sm.DownloadManager.baseDir + "/" + "Sticker" + "/" + groupName
        val items: ArrayList<String> = ArrayList()
        for (bean in group.getDataList()) {
            // Order follows getDataList, so items[i] matches the i-th bean.
            items.add(ResourcePaths.baseUrl + bean.url)
        }
        val selectedItems =
            FileUtils.listFilePathsForUrl(group.getDataList(), groupName, 1)
        return Triple(path, items, selectedItems)
    }
}
