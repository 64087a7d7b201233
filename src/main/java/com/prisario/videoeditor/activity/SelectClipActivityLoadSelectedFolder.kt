/*
 * Sets query mode 10 when no folder index is selected (-1) and 11 otherwise, then loads that
 * bucket's media.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.ClipNameProvider

internal suspend fun SelectClipActivity.loadSelectedFolder(item: ClipNameProvider) {
    if (selectedIndex == -1) {
        viewModel.setQueryMode(10)
    } else {
        viewModel.setQueryMode(11)
    }
    viewModel.loadBucketMedia(selectedIndex, item.name)
}
