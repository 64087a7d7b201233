/*
 * Keeps the activity's adapter in step with the draft clip flow, showing only the slice that
 * getClipSublist picks using originSize and endSize.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.draft.DraftRepository
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集草稿片段列表变化：仅在内容真正变化时替换列表并刷新。
 */
internal class DraftListCollector(
    private val activity: PreviewPhotoActivity
) : FlowCollector<List<Any>> {

    override suspend fun emit(value: List<Any>) {
        updateDraftList(value)
    }

    private fun updateDraftList(all: List<Any>) {
        val sub = DraftRepository.getClipSublist(activity.originSize, activity.endSize, all)
        // List equality compares elements, so an emission with the same clips skips the full
        // rebind.
        if (activity.adapter.items != sub) {
            activity.adapter.items = sub
            activity.adapter.notifyDataSetChanged()
        }
    }
}
