/*
 * Watches a stored show-type preference and applies each change: it updates the view model's show
 * type, re-sorts media off the main thread behind a loading indicator, then notifies the media
 * fragment.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.withContext

suspend fun SelectClipActivity.observeShowType() {
    // Skips the first emitted value, so only later changes trigger a reload.
    SharedPreferencesUtil.threeFlow.drop(1).collect { index ->
        showType = MediaShowType.valueOf(index)
        (viewModel as LoadMediaViewModel).updateShowType(showType!!)
        // Reload the media list with the current sort type
        showLoading("")
        withContext(Dispatchers.Default) {
            (viewModel as LoadMediaViewModel).updateSortType(sortType!!)
        }
        SelectClipActivity.getMediaFragment(this)!!.onIndexChanged(index)
        SelectClipActivity.getMediaFragment(this)!!.onPageHidden()
        dismissLoading()
    }
}
