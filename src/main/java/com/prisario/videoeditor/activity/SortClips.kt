/*
 * Stores the chosen sort type on the activity, sorts on the IO dispatcher, then refreshes the
 * media fragment and hides loading.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaSortType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sortClips(activity:SelectClipActivity, selectedItemId: Int) {
    val type = MediaSortType.getSortType(selectedItemId)
    activity.sortType = type
    withContext(Dispatchers.IO) {
        SortMediaCoroutine(activity).run()
    }
    // This runs after the sort finishes, back on the caller's context; !! throws if no media
    // fragment is found.
    SelectClipActivity.getMediaFragment(activity)!!.onPageHidden()
    activity.dismissLoading()
}
