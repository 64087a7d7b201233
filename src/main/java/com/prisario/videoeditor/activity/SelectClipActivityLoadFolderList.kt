/*
 * Builds the folder list for the activity's layout mode from the current media sets and returns it
 * as a mutable list.
 */
package com.prisario.videoeditor.activity

import ui.folder.MediaFolderPopup as FolderListBuilder
import app.dimen.MusicListManager as MediaSetManager

internal suspend fun SelectClipActivity.loadFolderList() = FolderListBuilder.buildFolderList(
    MediaSetManager.getInstance().getCurrentMediaSets(layoutMode), layoutMode, false, this@loadFolderList
).toMutableList()
