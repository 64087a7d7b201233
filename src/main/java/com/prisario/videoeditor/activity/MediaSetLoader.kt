package com.prisario.videoeditor.activity

import ui.folder.MediaFolderPopup
import app.dimen.MusicListManager

/** 构建媒体文件夹列表。 */
fun SelectSingleItemActivity.loadSetList(type: Int) = MediaFolderPopup.buildFolderList(
    MusicListManager.getInstance().getCurrentMediaSets(type),
    type,
    true,
    this
).toMutableList()
