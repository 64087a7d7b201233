package app.utils

import android.content.Context
import android.view.View
import toolkit.KeyboardUtils

/** Shows or hides the soft keyboard of a text field, through toolkit.KeyboardUtils. */
object InputMethodUtils {
    @JvmStatic fun showKeyboard(view: View?, context: Context?) = KeyboardUtils.show(view, context)
    @JvmStatic fun hideKeyboard(view: View?, context: Context?) = KeyboardUtils.hide(view, context)
}
