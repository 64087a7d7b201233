/*
 * Filter panel state for one clip: a content filter with its name id, strength and strength-bar
 * flags, plus the active adjust types, the selected one, its strength and its default parameter.
 */
package com.prisario.videoeditor.draft

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import up.BorderTypes

data class ClipFilterPanelUi(
    val contentFilterType: MagicFilterType,
    val contentFilterNameId: Int,
    val contentStrength: Int,
    val strengthBarVisible: Boolean,
    val strengthCenterIndicate: Boolean,
    val activeAdjustTypes: Set<MagicFilterType>,
    val selectedAdjustType: MagicFilterType?,
    val adjustStrength: Int,
    val adjustDefaultParameter: Int,
) {
    companion object {
        /**
         * The empty panel uses MagicFilterType.NONE with its own nameId, zero strengths, a hidden
         * bar and no adjust selection.
         */
        val EMPTY = ClipFilterPanelUi(
            contentFilterType = MagicFilterType.NONE,
            contentFilterNameId = MagicFilterType.NONE.nameId,
            contentStrength = 0,
            strengthBarVisible = false,
            strengthCenterIndicate = false,
            activeAdjustTypes = BorderTypes.emptySet(),
            selectedAdjustType = null,
            adjustStrength = 0,
            adjustDefaultParameter = 0,
        )
    }
}
