package com.prisario.videoeditor.activity

/**
 * The picker screen as the media grid sees it (selection order, cut interval and cut path of an
 * entity): the same job as [MediaSelectionCallback], which the clip picker implements.
 */
typealias MediaItemPicker = MediaSelectionCallback
