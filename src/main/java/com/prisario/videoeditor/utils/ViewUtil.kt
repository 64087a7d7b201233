package com.prisario.videoeditor.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** View tree helpers. */
object ViewUtil {
    /** Every TextView (buttons included) in [root]'s tree, [root] itself first when it is one. */
    @JvmStatic
    fun findTextViews(root: View?): List<TextView> {
        val found = ArrayList<TextView>()
        fun visit(v: View) {
            if (v is TextView) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        if (root != null) visit(root)
        return found
    }

    /** GONE when [gone], else VISIBLE. */
    @JvmStatic
    fun setGone(view: View?, gone: Boolean) {
        view?.visibility = if (gone) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun setBackground(view: View?, background: Drawable?) {
        view?.background = background
    }
}
