/*
 * Opens the soft keyboard for the fragment's duration field, taking the InputMethodManager from
 * that field's context and passing 0 as flags.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.view.inputmethod.InputMethodManager

internal class KeyboardShower(private val fragment: EditPhotoFragment) {

    suspend fun show() {
        (fragment.durationEdit?.context
            ?.getSystemService("input_method") as InputMethodManager)
            .showSoftInput(fragment.durationEdit, 0)
    }
}
