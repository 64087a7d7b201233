/*
 * Applies the activity's current ratio together with the selected inner border. It then refreshes
 * the edit-photo page if the pager holds one, hides the loading indicator and runs the callback.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment

internal class EditorActivityApplyRatio(private val activity: EditorActivity, private val callback: () -> Unit) {
    suspend operator fun invoke() {
        activity.showLoadingDelayed()
        // Throws if no ratio has been chosen, so this must only run after ratioType is set.
        val ratioType = activity.ratioType!!
        val innerBorder =
            activity.draftViewModel.getAppearanceSelection().value.innerBorder
        activity.applyThemeRatio(ratioType, innerBorder)
        val fragment = activity.pagerAdapter!!.fragmentMap["activity_editor_edit_photo"]
        if (fragment != null) {
            val cls = EditPhotoFragment::class.java
            if (cls.isInstance(fragment)) {
                cls.cast(fragment).refreshAdapterIfShown()
            } else if (cls.isInstance(fragment)) {
                cls.cast(fragment).refreshAdapterIfShown()
            }
        }
        activity.dismissLoading()
        callback()
    }
}
