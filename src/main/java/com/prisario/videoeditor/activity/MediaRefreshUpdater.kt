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
    // An index of -1 selects load state 10; any other index selects 11.
    if (activity.selectedIndex == -1) {
        (activity.getViewModel() as LoadMediaViewModel).setLoadState(10)
    } else {
        (activity.getViewModel() as LoadMediaViewModel).setLoadState(11)
    }
    val model = activity.getViewModel() as LoadMediaViewModel
    // The index is passed as is, even when it is -1.
    model.loadMedia(activity.selectedIndex, provider.name)
}
