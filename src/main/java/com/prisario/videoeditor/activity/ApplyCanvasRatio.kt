/*
 * Refreshes the "canvas" SetRatioFragment's ratio adapter; yields null when the pager, map entry
 * or cast fails.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment

internal class ApplyCanvasRatio(
    private val activity: EditorActivity,
) {
    fun run(): Unit? {
        return (activity.pagerAdapter?.fragmentMap?.get("canvas") as? SetRatioFragment)?.setupRatioAdapter()
    }
}
