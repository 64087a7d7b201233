/*
 * Holds the sticker list in memory: loadStickers drops entries of excluded groups, stores the
 * rest, and prefixes the preview icon of each kept entry that has a path.
 */
package app.dimen

import com.prisario.videoeditor.entity.StickerGifEntity
import sm.ResourcePaths

object StickerRepository {

    private val recentList: List<StickerGifEntity> = emptyList()
    private val favoriteList: List<StickerGifEntity> = emptyList()
    private var stickers: List<StickerGifEntity> = emptyList()

    // 要排除的分类
    private val excludedGroups = listOf<String>()

    private val spanCount = 4

    fun getStickers(): List<StickerGifEntity> = stickers

    fun loadStickers(data: List<StickerGifEntity>) {
        // 过滤掉排除的分组
        stickers = data.filterNot { it.group_name in excludedGroups }
        // This changes the entity objects themselves, so the caller's list sees the new
        // previewIcon too.
        stickers.filter { it.path != null }.forEach {
            it.previewIcon = ResourcePaths.root + "/pag_sticker/" + it.previewIcon
        }
    }
}
