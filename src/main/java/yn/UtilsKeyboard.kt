package yn

import android.content.Context
import android.view.View
import toolkit.KeyboardUtils

/** Hides the soft keyboard of a text field, through toolkit.KeyboardUtils. */
object UtilsKeyboard {
    @JvmStatic fun hide(view: View?, context: Context?) = KeyboardUtils.hide(view, context)
}
