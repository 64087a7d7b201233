/*
 * A null view is skipped; a null background clears the view's background.
 */
package utils

import android.graphics.drawable.Drawable
import android.view.View

/** Sets a view's background. */
object ViewBackgroundUtils {
    @JvmStatic
    fun setBackground(view: View?, background: Drawable?) {
        view?.background = background
    }
}
