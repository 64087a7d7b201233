/*
 * Maps the sort code to a sort type, applies it to the view model on IO, then tells the current
 * video or photo fragment its page is hidden and dismisses the loading view.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.fragment.VideoFragment
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 切换排序类型，刷新 ViewModel 并通知当前 Fragment 更新 UI。
 */
suspend fun switchSortType(
    activity: SelectSingleItemActivity,
    sortType: Int
) {
    activity.sortType = MediaSortType.getSortType(sortType)
    withContext(Dispatchers.IO) {
        val model = activity.viewModel as LoadMediaViewModel
        model.applySortType(activity.sortType!!)
    }
    // Fragment calls run only after sorting finishes, back on the caller's dispatcher.
    val fragment = activity.currentFragment
    if (fragment is VideoFragment) {
        fragment.onPageHidden()
    }
    if (fragment is PhotoFragment) {
        fragment.onPageHidden()
    }
    activity.dismissLoading()
}
