/*
 * Displays Glide's drawable results in an ImageView. Placeholder, error and cleared states put
 * their drawable straight onto the view, while a ready resource goes through setDrawableResource.
 * As a Transition.ViewAdapter, it lets a transition read the view's current drawable and write the
 * new one itself.
 */
package com.prisario.videoeditor.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition

class DrawableImageViewTarget(view: ImageView) :
    ViewTarget<ImageView, Drawable>(view), Transition.ViewAdapter {

    override fun onResourceReady(current: Drawable, transition: Transition<in Drawable>?) {
        setDrawableResource(current as Drawable, transition)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        view.setImageDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        view.setImageDrawable(errorDrawable)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        view.setImageDrawable(placeholder)
    }

    fun setDrawableResource(resource: Drawable, transition: Transition<in Drawable>?) {
        // A transition that returns false, or no transition at all, means nothing was drawn, so
        // the resource is set directly.
        if (transition == null || !transition.transition(resource, this)) {
            view.setImageDrawable(resource)
        }
    }

    override fun getCurrentDrawable(): Drawable? = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}
