package com.prisario.videoeditor.theme.manager

import com.prisario.videoeditor.entity.StickerGifEntity

/** One sticker group of the "pagsticker" catalogue, as StickerRepository keeps it. */
typealias PagDataInfo = StickerGifEntity
