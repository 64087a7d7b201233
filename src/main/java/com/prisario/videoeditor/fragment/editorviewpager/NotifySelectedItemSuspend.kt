/*
 * Asks the adapter to redraw the row at the index that its getLayoutResId call returns.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter

internal suspend fun EditPhotoFragment.notifySelectedItemChanged() {
    val adapter = this.adapter
    adapter.notifyItemChanged(adapter.getLayoutResId())
}
