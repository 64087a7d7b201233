package utils

import android.os.Build
import android.widget.EditText

/** Text field helpers. */
object EditTextUtils {
    /** The field's text, with surrounding whitespace removed when [trim]. */
    @JvmStatic
    fun getText(editText: EditText?, trim: Boolean): String {
        val text = editText?.text?.toString() ?: return ""
        return if (trim) text.trim() else text
    }

    /** Text in [textColor]; cursor and selection handles in [accentColor] where the platform allows. */
    @JvmStatic
    fun applyColors(editText: EditText, textColor: Int, accentColor: Int) {
        editText.setTextColor(textColor)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.textCursorDrawable?.setTint(accentColor)
            editText.textSelectHandle?.setTint(accentColor)
            editText.textSelectHandleLeft?.setTint(accentColor)
            editText.textSelectHandleRight?.setTint(accentColor)
        }
    }
}
