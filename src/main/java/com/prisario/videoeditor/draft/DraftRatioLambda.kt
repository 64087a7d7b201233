/*
 * Changes only the ratio, replacing pageMode with a copy whose other fields stay the same.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.entity.RatioType

internal class DraftRatioLambda(private val ratio: RatioType) {
    suspend fun EditableDraft.invokeOnScope() {
        pageMode = pageMode.copy(ratio = ratio)
    }
}
