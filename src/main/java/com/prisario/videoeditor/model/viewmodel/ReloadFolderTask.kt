/*
 * Reloads folder sets for the type, then always signals a media change.
 */
package com.prisario.videoeditor.model.viewmodel

internal suspend fun reloadFolderTask(model: LoadMediaViewModel, folderType: Int) {
        model.loadMediaSets(folderType)
        model.onMediaChanged()
    }
