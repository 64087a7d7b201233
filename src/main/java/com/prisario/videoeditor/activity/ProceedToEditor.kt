/*
 * Picks where the select-clip screen goes once loading ends. In add-clip mode it hands the draft
 * back to the editor on a background coroutine and finishes with RESULT_OK. A pending project name
 * or clip title opens the sticker or subtitle editor instead, and is cleared so it applies only
 * once. Otherwise it hands off the prepared session and opens the main editor from the beginning.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.activity.edit.EditStickerActivity
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.entity.DraftDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun SelectClipActivity.proceedToEditor() {
    dismissLoading()
    if (isAddClipMode()) {
        lifecycleScope.launch(Dispatchers.Default) {
            DraftDataRepository.reclaimEditorNativeSlot()
            DraftDataRepository.handoffToEditor()
            // Setting the result and finishing must run back on the main thread.
            withContext(Dispatchers.Main) {
                val result = Intent()
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
        return
    }
    if (projectName != null) {
        val intent = Intent(this, EditStickerActivity::class.java)
        intent.putExtra("group", projectName)
        startActivityForResult(intent, 16)
        projectName = null
        return
    }
    if (clipTitle != null) {
        val intent = Intent(this, EditSubTitleActivity::class.java)
        intent.putExtra("fontEntity", clipTitle)
        startActivityForResult(intent, 16)
        clipTitle = null
        return
    }

    DraftDataRepository.handoffPreparedSessionToEditor()
    val intent = Intent(this, EditorActivity::class.java)
    intent.putExtra("start_preview_from_beginning", true)
    startActivityForResult(intent, 16)
}
