/*
 * Flow collector that turns each emitted integer into a media show type and then re-sorts the
 * media list off the main thread while a loading indicator shows.
 */
package com.prisario.videoeditor.activity.videotrim

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each emitted show type to the view model, then reapplies the current
 * sort and refreshes the media fragment.
 */
internal class ShowTypeCollector(
    private val activity: VideoTrimActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        activity.showType = MediaShowType.valueOf(value)
        val vm = activity.viewModel as LoadMediaViewModel
        vm.applyShowType(activity.showType!!)

        // emit returns right after launching this job, so the sort and the fragment refresh run
        // later in the activity's lifecycle scope. sortType and fragment must be set by then, or
        // the !! throws.
        activity.lifecycleScope.launch {
            activity.showLoading("")
            withContext(Dispatchers.Default) {
                val vm2 = activity.viewModel as LoadMediaViewModel

                vm2.applySort(activity.sortType!!)
            }

            activity.fragment!!.onIndexChanged(value)
            activity.fragment!!.onPageHidden()
            activity.dismissLoading()
        }
    }
}
