/*
 * A Glide transcoder that keeps the Drawable type but wraps the decoded drawable in a
 * TokenAnimatedDrawable. The wrapper is paired with a delegating resource, so that get, size and
 * recycle still reach the resource Glide decoded.
 */
package com.prisario.videoeditor.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class CachingDrawableTranscoder : ResourceTranscoder<Drawable, Drawable> {
    override fun transcode(
        toTranscode: Resource<Drawable>,
        options: Options
    ): Resource<Drawable> {
        val drawable = toTranscode.get()

        // The second argument is a delegate over toTranscode rather than toTranscode itself, and
        // each of its calls forwards unchanged to it.
        return DrawableResourceWrapper(
            TokenAnimatedDrawable(drawable),
            DelegatingDrawableResource(toTranscode)
        )
    }

    /**
     * Reports Drawable as its class and passes get, size and recycle straight to the wrapped
     * resource.
     */
    class DelegatingDrawableResource(private val originalResource: Resource<Drawable>) :
        Resource<Drawable> {
        override fun getResourceClass(): Class<Drawable> {
            return Drawable::class.java
        }

        override fun get(): Drawable {
            return originalResource.get()
        }

        override fun getSize(): Int {
            return originalResource.size
        }

        override fun recycle() {
            originalResource.recycle()
        }
    }
}
