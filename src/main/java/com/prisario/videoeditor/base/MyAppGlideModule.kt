package com.prisario.videoeditor.base

import android.content.Context
import android.graphics.drawable.Drawable
import app.audio.AudioArtworkLoader
import app.dimen.VideoThemeConfig
import app.network.HttpHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.CachingDrawableTranscoder
import com.prisario.videoeditor.utils.DrawableTranscoder
import com.prisario.videoeditor.utils.TokenAnimatedDrawable
import s0.a_2
import java.io.InputStream
import java.nio.ByteBuffer

class MyAppGlideModule : a_2() {
    override fun a(context: Context, glide: Glide, registry: Registry) {
        super.a(context, glide, registry)
        registry.r(k0.h_2::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(HttpHelper.instance.getClient()))
        registry.d(MusicEntity::class.java, ByteBuffer::class.java, AudioArtworkLoader.AudioArtworkFactory(context))
        // Only one of the two branches applies, depending on the legacy-storage flag.
        if (!VideoThemeConfig.needsLegacyStorage) {
            registry.q(Drawable::class.java, TokenAnimatedDrawable::class.java, DrawableTranscoder())
            registry.q(GifDrawable::class.java, TokenAnimatedDrawable::class.java, CachingDrawableTranscoder())
        }
    }

    override fun b(context: Context, builder: GlideBuilder) {
        super.b(context, builder)
        if (VideoThemeConfig.needsLegacyStorage) {
            val sizeCalculator = i0.i_2.a_2(context).a()
            val memoryCacheSize = sizeCalculator.d()
            val bitmapPoolSize = sizeCalculator.b()
            // Both sizes are halved; for example, 64 MB becomes 32 MB.
            builder.d(i0.g_2((memoryCacheSize * 0.5).toLong()))
            builder.b(h0.k_2((bitmapPoolSize * 0.5).toLong()))
        }
        // 2048.toLong() makes the product a Long. 1024 * 1024 * 2048 = 2,147,483,648 bytes (2
        // GiB), one more than Int can hold.
        builder.c(i0.d_2(context.cacheDir.absolutePath, "image_manager_disk_cache", 1024 * 1024 * 2048.toLong()))
    }
}
