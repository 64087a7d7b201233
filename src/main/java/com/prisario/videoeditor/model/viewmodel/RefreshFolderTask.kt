/*
 * After loadMediaSets returns, reopens the selected folder by its bucket id. A bucket id of -1 or
 * no selection instead signals a general media change to the model.
 */
package com.prisario.videoeditor.model.viewmodel

import com.prisario.videoeditor.entity.MediaFolder

internal suspend fun refreshFolderTask(model: LoadMediaViewModel, folderType: Int) {
        model.loadMediaSets(folderType)
        val mediaFolder: MediaFolder? = model.selectedFolder
        if (mediaFolder != null) {
            if (mediaFolder.bucketId != -1) {
                val bucketId = mediaFolder.bucketId
                model.selectedFolder = null
                model.loadFolder(bucketId, model.sortOrder, false)
            } else {
                model.onMediaChanged()
            }
        } else {
            model.onMediaChanged()
        }
    }
