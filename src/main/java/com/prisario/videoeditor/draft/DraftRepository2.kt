package com.prisario.videoeditor.draft

/**
 * Data source that turns the stored sticker/text rows [D] of a draft back into editor items [I];
 * [DraftRepository] reads a draft's doodles through the one it is given with setDataSource.
 */
abstract class DraftRepository2<D, I> {
    /** Items for the rows of draft [key]; rows that cannot be restored are left out. */
    abstract suspend fun loadDoodles(key: String, dataList: List<D>): List<I>
}
