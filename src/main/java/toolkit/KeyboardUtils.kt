package toolkit

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard for a text field: show it (focusing the field), hide it, and ask whether it is
 * open for the field. One class serves the callers of every KeyboardUtils name in the tree.
 */
object KeyboardUtils {
    private fun imm(context: Context?): InputMethodManager? =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    @JvmStatic
    fun show(view: View?, context: Context?) {
        if (view == null) return
        view.requestFocus()
        imm(context ?: view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hide(view: View?, context: Context?) {
        if (view == null) return
        imm(context ?: view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** True while [view] is the input method's active target. */
    @JvmStatic
    fun isActive(view: View?, context: Context?): Boolean {
        if (view == null) return false
        return imm(context ?: view.context)?.isActive(view) == true
    }

    @JvmStatic fun showKeyboard(view: View?, context: Context?) = show(view, context)
    @JvmStatic fun hideKeyboard(view: View?, context: Context?) = hide(view, context)
    @JvmStatic fun isKeyboardShown(view: View?, context: Context?): Boolean = isActive(view, context)
    @JvmStatic fun hideSoftInput(view: View?, context: Context?) = hide(view, context)
    @JvmStatic fun isSoftInputShown(view: View?, context: Context?): Boolean = isActive(view, context)
}
