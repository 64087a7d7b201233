/*
 * Collects preference flow updates into a ShowTypeCollector for this activity, ignoring the first
 * emitted value.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.drop

suspend fun VideoTrimActivity.ShowTypeWatcher() {
    SharedPreferencesUtil.threeFlow.drop(1).collect(ShowTypeCollector(this))
}
