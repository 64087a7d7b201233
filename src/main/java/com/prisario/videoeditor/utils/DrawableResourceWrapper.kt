/*
 * Adapts a TokenAnimatedDrawable into a Glide Resource: get returns that drawable, while size and
 * recycling go to the delegate resource.
 */
package com.prisario.videoeditor.utils

import com.bumptech.glide.load.engine.Resource

/**
 * Keeps Glide resource bookkeeping intact while exposing a single shared Drawable instance.
 */
class DrawableResourceWrapper(
    private val drawable: TokenAnimatedDrawable,
    private val delegate: Resource<*>
) : Resource<android.graphics.drawable.Drawable> {

    override fun getResourceClass(): Class<android.graphics.drawable.Drawable> {
        return android.graphics.drawable.Drawable::class.java
    }

    override fun get(): com.prisario.videoeditor.utils.TokenAnimatedDrawable {
        return drawable
    }

    override fun getSize(): Int {
        return delegate.getSize()
    }

    override fun recycle() {
        // Tokens are cleared first, so any running animation stops before the delegate is
        // recycled.
        drawable.clearTokens()
        delegate.recycle()
    }
}
