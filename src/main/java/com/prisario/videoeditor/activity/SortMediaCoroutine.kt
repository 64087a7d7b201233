/*
 * Sorts the loader view model's media by the activity's sort type, which must not be null.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

internal class SortMediaCoroutine(
    private val activity: SelectClipActivity
) {
    fun run() {
        val viewModel = activity.viewModel as LoadMediaViewModel
        viewModel.sortMedia(SelectClipActivity.getSortType(activity)!!)
    }
}
