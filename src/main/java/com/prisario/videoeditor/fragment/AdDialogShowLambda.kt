/*
 * Saves the chosen sticker type index, then waits for the special-sticker flow's first value and
 * shows the image at that index in the fragment's ad dialog.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.SharedPreferencesUtil
import app.dimen.VideoThemeConfig
import kotlinx.coroutines.flow.first

class AdDialogShowLambda(
    private val index: Int,
    private val outer: MyStickerDialogFragment
) {
    suspend operator fun invoke() {
        SharedPreferencesUtil.putSelectStickerTypeSuspend(index)
        val dialog = outer.adDialog
        // Only the first element of the pair is used, and index must fall within that image list.
        val (images, _) = outer.viewModel.getSpecialStickerFlow().first()
        dialog.setImage(
            images[index],
            VideoThemeConfig.resolve(false, false, false),
        )
    }
}
