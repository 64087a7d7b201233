package com.prisario.videoeditor.utils

import android.graphics.drawable.Animatable
import android.widget.ImageView

/** The receiver's class name without package, for log tags. */
val Any.simpleClassName: String
    get() = javaClass.simpleName

/** The text with the first match of [keyword] (ignoring case) colored [color], as [StringUtils.highlightText] does. */
fun String.highlightText(keyword: String?, color: Int): CharSequence =
    StringUtils.highlightText(this, keyword, color)

/** Starts the image's drawable when it is animated (e.g. an animated vector or GIF icon). */
fun startAnimatedDrawable(view: ImageView) {
    (view.drawable as? Animatable)?.start()
}

/** Log tag for the receiver: its class name without package. */
val Any.logTag: String
    get() = javaClass.simpleName
