/*
 * Stores the current ratio key asynchronously twice, once per draft path and once as a global
 * default; a null ratioType makes !! throw.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.SharedPreferencesUtil

internal class SaveRatioSelection(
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
