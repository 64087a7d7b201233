/*
 * Reports true while the stored edit-photo guide count is below 1. A missing key reads as 0, which
 * gives true.
 */
package com.prisario.videoeditor.activity

import android.content.Context

/**
 * 判断指定新手引导是否已展示次数不足，需要展示。
 */
internal class NewbieGuideShownCheck(
    private val activity: EditorActivity
) {
    suspend operator fun invoke(): Boolean =
        activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
            .getInt("activity_editor_edit_photo", 0) < 1
}
