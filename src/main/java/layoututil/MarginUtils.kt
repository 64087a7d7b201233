package layoututil

import android.view.View
import android.view.ViewGroup

/** Margin setters for views in margin-aware layouts. */
object MarginUtils {
    /** Sets [view]'s top margin to [px] pixels; views without margin layout params are left alone. */
    @JvmStatic
    fun setTopMargin(view: View?, px: Int) {
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.topMargin = px
        view.layoutParams = lp
    }
}
