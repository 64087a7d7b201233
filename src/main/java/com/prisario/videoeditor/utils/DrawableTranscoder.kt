/*
 * A Glide transcoder from Drawable to Drawable that wraps the decoded drawable in a
 * TokenAnimatedDrawable and passes the original resource directly to DrawableResourceWrapper.
 */
package com.prisario.videoeditor.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class DrawableTranscoder : ResourceTranscoder<Drawable, Drawable> {
    override fun transcode(
        toTranscode: Resource<Drawable>,
        options: Options
    ): Resource<Drawable> {
        val drawable = toTranscode.get()

        return DrawableResourceWrapper(TokenAnimatedDrawable(drawable), toTranscode)
    }

}
