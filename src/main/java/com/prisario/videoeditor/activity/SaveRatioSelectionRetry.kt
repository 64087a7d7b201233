/*
 * Writes the same two ratio keys, draft-scoped and global; a null ratioType throws at the first !!
 * before either write.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.SharedPreferencesUtil

internal class SaveRatioSelectionRetry(
    private val activity: EditorActivity,
) {
    fun run() {
        SharedPreferencesUtil.putIntAsync(
            "edit_ratio_select" + activity.draftViewModel.draftPath,
            activity.ratioType!!.key
        )
        SharedPreferencesUtil.putIntAsync(
            "edit_ratio_select",
            activity.ratioType!!.key
        )
    }
}
