/*
 * Sets the view model's load state from whether a bucket index is selected, then reloads that
 * bucket's media under the provider's name.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.ClipNameProvider
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

/**
 * 依选中索引设置加载状态，并按名称重新加载媒体数据。
 */
fun refreshMedia(
    activity: SelectSingleItemActivity,
    provider: ClipNameProvider
) {
    // Index -1 gives state 10; any other index gives state 11.
    if (activity.selectedIndex == -1) {
        (activity.viewModel as LoadMediaViewModel).setLoadState(10)
    } else {
        (activity.viewModel as LoadMediaViewModel).setLoadState(11)
    }
    val model = activity.viewModel as LoadMediaViewModel
    model.loadBucketMedia(activity.selectedIndex, provider.name)
}
