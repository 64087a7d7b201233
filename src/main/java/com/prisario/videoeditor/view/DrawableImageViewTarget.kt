package com.prisario.videoeditor.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import u0.j_2
import v0.b_2

/**
 * Writes every state (placeholder, error, result) straight into the ImageView.
 */
class DrawableImageViewTarget(view: ImageView) :
    j_2<View?>(view), b_2.a_2 {

    override fun a(current: Any?, transition: b_2?) {
        // Throws if the loaded resource is not a Drawable.
        setDrawableResource(current as Drawable, transition)
    }

    override fun d(placeholder: Drawable?) {
        super.d(placeholder)
        (a as ImageView).setImageDrawable(placeholder)
    }

    override fun f(errorDrawable: Drawable?) {
        super.f(errorDrawable)
        (a as ImageView).setImageDrawable(errorDrawable)
    }

    override fun h(placeholder: Drawable?) {
        super.h(placeholder)
        (a as ImageView).setImageDrawable(placeholder)
    }

    fun setDrawableResource(resource: Drawable, transition: b_2?) {
        // A transition may display the resource itself. It is set directly only when there is no
        // transition or the transition declines.
        if (transition == null || !transition.a(resource, this)) {
            (a as ImageView).setImageDrawable(resource)
        }
    }
}
