/*
 * Tells the inner-border tab's adapter to refresh its state; the cast throws if the fragment holds
 * another adapter type.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.adapter.bottomselect.InnerBorderAdapter
import com.prisario.videoeditor.fragment.editorviewpager.InnerBorderTabFragment

internal class EditorActivityRefreshInnerBorder(private val fragment: InnerBorderTabFragment) {
    suspend operator fun invoke() {
        (fragment.adapter as InnerBorderAdapter).refreshState()
    }
}
