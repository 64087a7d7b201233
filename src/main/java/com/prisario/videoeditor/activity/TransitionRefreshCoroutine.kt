package com.prisario.videoeditor.activity

import com.prisario.videoeditor.adapter.PVMTransitionGroupAdapter
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment

/**
 * The fragment must be a non-null TransitionSeriesFragment whose adapter is a
 * PVMTransitionGroupAdapter, or a cast throws; every row is then rebound.
 */
suspend fun transitionRefreshCoroutine(fragment: BaseFragment?) {
    val transitionSeriesFragment = fragment as TransitionSeriesFragment
    (transitionSeriesFragment.adapter as PVMTransitionGroupAdapter).notifyDataSetChanged()
}
