package com.prisario.videoeditor.activity

import folder.FolderListBuilder
import mediastore.MediaSetManager

/**
 * Folders come from the current media sets for the same layoutMode.
 */
internal suspend fun SelectClipActivity.loadFolderList() = FolderListBuilder.buildFolderList(
    MediaSetManager.getInstance().getCurrentMediaSets(layoutMode), layoutMode, false, this@loadFolderList
)
