/*
 * Restores one project's saved editing state from preferences. It writes the saved duration into
 * the caller's ref and appends each text sticker's scale to the caller's list. It also copies the
 * saved text JSON into the tertiary store under the bare project id, then clears four doodle
 * offset keys.
 */
package com.prisario.videoeditor.entity

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.JsonParser
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import java.util.LinkedList
import kotlin.jvm.internal.Ref

internal suspend fun local2CurrentCurrentThread(
    project: Project,
    persistedPagDuration: Ref.ObjectRef<Int?>,
    textStickerList: LinkedList<Float>
) {
    val projectId = project.projectId

    persistedPagDuration.element =
        SharedPreferencesUtil.getIntSuspend(projectId + "key_pag_duration")

    // 读取本地文本涂鸦
    val ref = Ref.ObjectRef<String>()
    ref.element =
        SharedPreferencesUtil.getStringOrEmptySuspend("save_local_text_doodle" + projectId)
    ref.element?.let { text ->
        if (text.isNotEmpty()) {
            try {
                // The text must be a JSON array of objects that each have a numeric "scale". Any
                // failure is caught below. Scales read before the failure stay in the list, and
                // the store update is skipped.
                val arr = JsonParser.parseString(text).asJsonArray
                for (je in arr) {
                    textStickerList.addLast(je.asJsonObject["scale"].asFloat)
                }
                // This runs only once every scale has been read, so a malformed array is never
                // copied.
                SharedPreferencesUtil.tertiaryStore.edit { preferences ->
                    preferences[stringPreferencesKey(projectId)] = text // 更新本地涂鸦
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    SharedPreferencesUtil.getStringOrEmptySuspend("save_local_drawable_doodle" + projectId)

    // These keys are cleared whether or not the text parsed.
    SharedPreferencesUtil.clearKeySuspend("bitmap_doodle_base_x" + projectId)
    SharedPreferencesUtil.clearKeySuspend("bitmap_doodle_base_y" + projectId)
    SharedPreferencesUtil.clearKeySuspend("base_x" + projectId)
    SharedPreferencesUtil.clearKeySuspend("base_y" + projectId)
}
