/*
 * Reloads history stickers each time the fragment's view reaches RESUMED, cancelling the load
 * below RESUMED and suspending until destroyed.
 */
package com.prisario.videoeditor.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun MyStickerDialogFragment.StickerTypeAdapter.HistoryStickerHolder.historyStickerObserve(
    fragment: MyStickerDialogFragment
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        historyStickerLoad()
    }
}
