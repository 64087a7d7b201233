/*
 * Opens a sticker by path. It shows the sticker function page if no function fragment is current,
 * then hands a selection event to that fragment once it reaches the resumed state.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.Event.StickerSelectedEvent
import com.prisario.videoeditor.fragment.EditStickerFragment
import java.util.Locale

/**
 * 打开贴纸：必要时切换到贴纸功能页，在 Fragment 恢复后投递 [StickerSelectedEvent]。
 */
internal class StickerFragmentLauncher(
    private val activity: EditorActivity,
    private val path: String
) {
    suspend operator fun invoke() {
        if (activity.currentFragment == null) {
            activity.showFunctionFragment(EditorActivity.CONSTANTS.MENU_STICKER)
        }
        // The current fragment must be an EditStickerFragment here, or the cast throws.
        val fragment = activity.currentFragment as EditStickerFragment
        fragment.lifecycleScope.launchWhenResumed {
            // The gif flag is a lowercase suffix test, so "a.GIF" counts as a gif.
            fragment.onStickerSelected(
                StickerSelectedEvent(
                    path, path.lowercase(Locale.getDefault()).endsWith(".gif"), 0, true
                )
            )
        }
    }
}
