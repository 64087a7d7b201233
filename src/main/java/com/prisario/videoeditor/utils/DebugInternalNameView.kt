/*
 * Formats a template id with a loading count for a debug label, colored by whether
 * TemplateIdFilter accepts the id; createView returns null, so binding its result does nothing.
 */
package com.prisario.videoeditor.utils

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import photo.music.video.maker.slideshow.R

object DebugInternalNameView {
    enum class Style {
        THEME,
        MATERIAL,
        BOTTOM,
    }

    fun createView(itemView: View, style: Style): TextView? = null

    fun bindText(view: TextView?, templateId: String?, loadingFlag: Int) {
        if (view == null) return
        view.text = formatName(templateId, loadingFlag)
        view.setTextColor(
            ContextCompat.getColor(
                view.context,
                if (TemplateIdFilter.INSTANCE.isValidId(templateId)) {
                    R.color.colorPrimary
                } else {
                    R.color.white
                },
            ),
        )
    }

    /**
     * A null id gives null; "t1" with flag 2 gives "t1 (2)", with flag 0 just "t1".
     */
    fun formatName(templateId: String?, loadingFlag: Int): String? =
        templateId?.let { name ->
            if (loadingFlag > 0) "$name ($loadingFlag)" else name
        }
}
